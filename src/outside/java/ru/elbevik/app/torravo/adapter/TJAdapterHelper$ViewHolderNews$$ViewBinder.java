/*
 * Binds the cover ImageView and title TextView of a TJAdapterHelper.ViewHolderNews and returns an
 * Unbinder that nulls them. Both are required lookups, so a news layout missing either id makes
 * bind fail instead of leaving a null field.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderNews$$ViewBinder<T extends TJAdapterHelper.ViewHolderNews> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, 2131820903, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, 2131820903, "field 'iv_cover'");
    // Each lookup searches only within source, so sharing R.id.title with the error-message holder
    // causes no clash between the two layouts.
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title, "field 'tv_title'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderNews> implements Unbinder {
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
      target.iv_cover = null;
      target.tv_title = null;
    }
  }
}
