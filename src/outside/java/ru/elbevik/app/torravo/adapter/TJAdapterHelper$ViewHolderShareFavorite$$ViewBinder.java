/*
 * Binds the share and favorite containers and the favorite icon of a
 * TJAdapterHelper.ViewHolderShareFavorite and returns an Unbinder that nulls them. All three
 * lookups are required, so the layout must contain every id, or bind fails naming the missing
 * field.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderShareFavorite$$ViewBinder<T extends TJAdapterHelper.ViewHolderShareFavorite> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, 2131820748, "field 'rl_share'");
    target.rl_share = finder.castView(view, 2131820748, "field 'rl_share'");
    view = finder.findRequiredView(source, 2131820915, "field 'rl_favorite'");
    target.rl_favorite = finder.castView(view, 2131820915, "field 'rl_favorite'");
    // The icon is cast to ImageView while both containers are cast to RelativeLayout, matching the
    // holder's field types. A mismatch fails in castView.
    view = finder.findRequiredView(source, 2131820923, "field 'iv_favorite_icon'");
    target.iv_favorite_icon = finder.castView(view, 2131820923, "field 'iv_favorite_icon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderShareFavorite> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Calling unbind again after the first call throws, because target is then null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.rl_share = null;
      target.rl_favorite = null;
      target.iv_favorite_icon = null;
    }
  }
}
