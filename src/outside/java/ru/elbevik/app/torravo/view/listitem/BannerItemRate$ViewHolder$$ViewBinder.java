package ru.elbevik.app.torravo.view.listitem;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

/**
 * Fills the seven view fields of a BannerItemRate holder, the club-like set plus the no button and
 * its title, and returns an unbinder that nulls them. bind looks up each id as a required view,
 * casts it to the field's type and assigns it. unbind is allowed once; a second call throws, and
 * after the first the holder is released.
 */
public class BannerItemRate$ViewHolder$$ViewBinder<T extends BannerItemRate.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id or a view of the wrong type fails with the quoted field name; tv_title is bound
    // from the title id.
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
    view = finder.findRequiredView(source, R.id.fl_no, "field 'fl_no'");
    target.fl_no = (FrameLayout) finder.castView(view, R.id.fl_no, "field 'fl_no'");
    view = finder.findRequiredView(source, R.id.tvtj_no_title, "field 'tvtj_no_title'");
    target.tvtj_no_title = (TextViewTJ) finder.castView(view, R.id.tvtj_no_title, "field 'tvtj_no_title'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an unbinder whose clearFields clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BannerItemRate.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target below is what makes a repeated unbind fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Has to mirror bind: all seven assigned fields are nulled.
     */
    protected void clearFields(T target) {
      target.rl_body = null;
      target.tv_title = null;
      target.rl_buttonContainer = null;
      target.fl_yes = null;
      target.tvtj_yes_title = null;
      target.fl_no = null;
      target.tvtj_no_title = null;
    }
  }
}
