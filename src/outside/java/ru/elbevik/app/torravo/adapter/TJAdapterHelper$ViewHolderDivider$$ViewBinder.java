/*
 * Binds the fl_divider field of a TJAdapterHelper.ViewHolderDivider to a required view and returns
 * an Unbinder that clears it. A missing id makes bind fail.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderDivider$$ViewBinder<T extends TJAdapterHelper.ViewHolderDivider> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, 2131820894, "field 'fl_divider'");
    // Assigned without castView because the holder declares fl_divider as a plain View, so any
    // view class at this id fits.
    target.fl_divider = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderDivider> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference after clearing lets later unbind calls throw instead of repeating
      // the work.
      target = null;
    }

    protected void unbindViews(T target) {
      target.fl_divider = null;
    }
  }
}
