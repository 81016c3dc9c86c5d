/*
 * Binds the icon, name and title-container fields of a TJAdapterHelper.ViewHolderCommentsHeader
 * and returns an Unbinder that clears them. Each lookup is required, so every id must exist in the
 * header layout, or bind fails naming the field. The unbinder keeps the holder only until its
 * first unbind.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderCommentsHeader$$ViewBinder<T extends TJAdapterHelper.ViewHolderCommentsHeader> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, 2131820892, "field 'iv_comments_header_icon'");
    target.iv_comments_header_icon = finder.castView(view, 2131820892, "field 'iv_comments_header_icon'");
    view = finder.findRequiredView(source, 2131820893, "field 'tv_comments_header_name'");
    // tv_comments_header_name is declared as TextViewTJ on the holder, so the view at this id must
    // be of that class for the cast to succeed.
    target.tv_comments_header_name = finder.castView(view, 2131820893, "field 'tv_comments_header_name'");
    view = finder.findRequiredView(source, 2131820891, "field 'rl_comments_header_title_conntainer'");
    target.rl_comments_header_title_conntainer = finder.castView(view, 2131820891, "field 'rl_comments_header_title_conntainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderCommentsHeader> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws because target was nulled by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.iv_comments_header_icon = null;
      target.tv_comments_header_name = null;
      target.rl_comments_header_title_conntainer = null;
    }
  }
}
