/*
 * Binds the title and text TextViews of a TJAdapterHelper.ViewHolderErrorMessage by R.id.title and
 * R.id.text and returns an Unbinder that nulls both. Both lookups are required, so the error
 * layout must have both ids. Unbinding twice throws IllegalStateException.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderErrorMessage$$ViewBinder<T extends TJAdapterHelper.ViewHolderErrorMessage> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the error
    // names the holder field that could not be bound.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderErrorMessage> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.title = null;
      target.text = null;
    }
  }
}
