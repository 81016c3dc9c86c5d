/*
 * Binds the single rl_add field of a TJAdapterHelper.ViewHolderCommentAddHeader to the R.id.add
 * view and returns an Unbinder that clears it. The lookup is required, so a layout without that id
 * makes bind fail rather than leave the field null. Unbinding a second time throws
 * IllegalStateException.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderCommentAddHeader$$ViewBinder<T extends TJAdapterHelper.ViewHolderCommentAddHeader> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.add, "field 'rl_add'");
    target.rl_add = finder.castView(view, R.id.add, "field 'rl_add'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderCommentAddHeader> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls the field, then drops the holder so later calls hit the guard.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.rl_add = null;
    }
  }
}
