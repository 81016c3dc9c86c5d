/*
 * Binds the fl_spacer FrameLayout of a TJAdapterHelper.ViewHolderSpace to R.id.spacer and returns
 * an Unbinder that clears it. The lookup is required, so the spacer layout must contain that id.
 * The view must also be a FrameLayout, or castView fails.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderSpace$$ViewBinder<T extends TJAdapterHelper.ViewHolderSpace> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.spacer, "field 'fl_spacer'");
    target.fl_spacer = finder.castView(view, R.id.spacer, "field 'fl_spacer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderSpace> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single-use: a second call finds target null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.fl_spacer = null;
    }
  }
}
