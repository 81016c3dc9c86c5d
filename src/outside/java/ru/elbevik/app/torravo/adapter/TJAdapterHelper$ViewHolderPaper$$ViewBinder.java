/*
 * Binds nine views of a TJAdapterHelper.ViewHolderPaper and returns an Unbinder that nulls them.
 * Every lookup uses findOptionalView with no description, so an id absent from the layout just
 * leaves that field null. createViewHolder builds this holder from two layouts, PAPER and
 * PAPER_BIG, so code using it must null-check any field that one of them may lack. Unbinding works
 * once.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderPaper$$ViewBinder<T extends TJAdapterHelper.ViewHolderPaper> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // A null description is enough for optional lookups because a missing view is not reported.
    // castView still receives a description, so a wrong view class is reported by field name.
    view = finder.findOptionalView(source, 2131820895, null);
    target.iv_image = finder.castView(view, 2131820895, "field 'iv_image'");
    view = finder.findOptionalView(source, 2131820896, null);
    target.tv_title = finder.castView(view, 2131820896, "field 'tv_title'");
    view = finder.findOptionalView(source, 2131820899, null);
    target.tv_cm = finder.castView(view, 2131820899, "field 'tv_cm'");
    view = finder.findOptionalView(source, 2131820901, null);
    target.tv_wt = finder.castView(view, 2131820901, "field 'tv_wt'");
    view = finder.findOptionalView(source, 2131820898, null);
    target.ll_comments_count = finder.castView(view, 2131820898, "field 'll_comments_count'");
    view = finder.findOptionalView(source, 2131820897, null);
    target.tv_subtitle = finder.castView(view, 2131820897, "field 'tv_subtitle'");
    view = finder.findOptionalView(source, 2131820876, null);
    target.fl_border = finder.castView(view, 2131820876, "field 'fl_border'");
    view = finder.findOptionalView(source, 2131820883, null);
    target.ll_domain = finder.castView(view, 2131820883, "field 'll_domain'");
    view = finder.findOptionalView(source, 2131820884, null);
    target.tv_domain_text = finder.castView(view, 2131820884, "field 'tv_domain_text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderPaper> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls all nine fields, then forgets the holder so a repeated call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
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
