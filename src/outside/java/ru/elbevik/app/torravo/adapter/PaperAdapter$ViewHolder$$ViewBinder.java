/*
 * Binds the views of a PaperAdapter row holder for ButterKnife: bind looks up nine ids in the
 * row's view source, casts each view to its field type and stores it on the holder, then returns
 * an unbinder that later nulls the same nine fields. Calls go in the order bind then unbind, once
 * each.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

public class PaperAdapter$ViewHolder$$ViewBinder<T extends PaperAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Every lookup here is optional, so a row layout that lacks one of these ids leaves the
    // matching field null instead of failing; code that fills the row has to check each field for
    // null.
    view = finder.findOptionalView(source, R.id.iv_image, null);
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findOptionalView(source, R.id.tv_title, null);
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findOptionalView(source, R.id.tv_cm, null);
    target.tv_cm = finder.castView(view, R.id.tv_cm, "field 'tv_cm'");
    view = finder.findOptionalView(source, R.id.tv_wt, null);
    target.tv_wt = finder.castView(view, R.id.tv_wt, "field 'tv_wt'");
    view = finder.findOptionalView(source, R.id.ll_comments_count, null);
    target.ll_comments_count = finder.castView(view, R.id.ll_comments_count, "field 'll_comments_count'");
    view = finder.findOptionalView(source, R.id.tv_subtitle, null);
    target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    view = finder.findOptionalView(source, R.id.fl_border, null);
    target.fl_border = finder.castView(view, R.id.fl_border, "field 'fl_border'");
    view = finder.findOptionalView(source, R.id.ll_domain, null);
    target.ll_domain = finder.castView(view, R.id.ll_domain, "field 'll_domain'");
    view = finder.findOptionalView(source, R.id.tv_domain_text, null);
    target.tv_domain_text = finder.castView(view, R.id.tv_domain_text, "field 'tv_domain_text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PaperAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after clearing, so a second unbind on the same unbinder throws
      // rather than clearing twice.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.target);
      this.target = null;
    }

    /**
     * Must list the same fields that bind sets, so that no holder keeps a view reference after
     * unbinding.
     */
    protected void clearViews(T target) {
      target.iv_image = null;
      target.tv_title = null;
      target.tv_cm = null;
      target.tv_wt = null;
      target.ll_comments_count = null;
      target.tv_subtitle = null;
      target.fl_border = null;
      target.ll_domain = null;
      target.tv_domain_text = null;
    }
  }
}
