/*
 * Binds the text, time, rating and media fields of a TJAdapterHelper.ViewHolderCommentProfile and
 * returns an Unbinder that nulls the same four fields. All four lookups are required, so the
 * profile comment layout must contain each id, or bind fails with an error naming the missing
 * field.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderCommentProfile$$ViewBinder<T extends TJAdapterHelper.ViewHolderCommentProfile> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.time, "field 'tv_time'");
    // mv_content is cast to the holder's MediaView type. A view of another class at that id makes
    // castView fail with the quoted description.
    view = finder.findRequiredView(source, 2131820854, "field 'tv_rating'");
    target.tv_rating = finder.castView(view, 2131820854, "field 'tv_rating'");
    view = finder.findRequiredView(source, 2131820822, "field 'mv_content'");
    target.mv_content = finder.castView(view, 2131820822, "field 'mv_content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderCommentProfile> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single-use: the first call clears the fields and the reference, and any further call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.tv_text = null;
      target.tv_time = null;
      target.tv_rating = null;
      target.mv_content = null;
    }
  }
}
