/*
 * Fills the five view fields of a BannerItemClubLike holder from its view tree and returns an
 * unbinder that nulls them again. bind looks up each one by id as a required view, casts it to the
 * field's type and assigns it, in a fixed order. unbind may run once, after which the holder is
 * released.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class BannerItemClubLike$ViewHolder$$ViewBinder<T extends BannerItemClubLike.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted field name if its id is missing or the view has another
    // type; tv_title is bound from the plain title id.
    view = finder.findRequiredView(source, R.id.rl_body, "field 'rl_body'");
    target.rl_body = (RelativeLayout) finder.castView(view, R.id.rl_body, "field 'rl_body'");
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title'");
    target.tv_title = (TextViewTJ) finder.castView(view, R.id.title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_buttonContainer, "field 'rl_buttonContainer'");
    target.rl_buttonContainer = (RelativeLayout) finder.castView(view, R.id.rl_buttonContainer, "field 'rl_buttonContainer'");
    view = finder.findRequiredView(source, R.id.fl_yes, "field 'fl_yes'");
    target.fl_yes = (FrameLayout) finder.castView(view, R.id.fl_yes, "field 'fl_yes'");
    view = finder.findRequiredView(source, R.id.tvtj_yes_title, "field 'tvtj_yes_title'");
    target.tvtj_yes_title = (TextViewTJ) finder.castView(view, R.id.tvtj_yes_title, "field 'tvtj_yes_title'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BannerItemClubLike.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after clearing, so calling unbind twice throws rather than silently
      // repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must null every field that bind sets, here all five.
     */
    protected void clearFields(T target) {
      target.rl_body = null;
      target.tv_title = null;
      target.rl_buttonContainer = null;
      target.fl_yes = null;
      target.tvtj_yes_title = null;
    }
  }
}
