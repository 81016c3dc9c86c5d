/*
 * Binds five views of a TJAdapterHelper.ViewHolderNotification (avatar, text, type icon, outer
 * container and clickable area) and returns an Unbinder that nulls each one. All lookups are
 * required. The notification layout, which createViewHolder inflates for both RATE and REPLY rows,
 * must therefore contain every id. The avatar id is the same one the comment and tweet binders
 * look up.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TJAdapterHelper$ViewHolderNotification$$ViewBinder<T extends TJAdapterHelper.ViewHolderNotification> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, 2131820821, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, 2131820821, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, 2131820906, "field 'iv_notify_type_icon'");
    target.iv_notify_type_icon = finder.castView(view, 2131820906, "field 'iv_notify_type_icon'");
    // fl_notify_container and ll_notify_clickable are cast to FrameLayout and LinearLayout. A view
    // of a different class at either id makes castView fail with the quoted description.
    view = finder.findRequiredView(source, 2131820904, "field 'fl_notify_container'");
    target.fl_notify_container = finder.castView(view, 2131820904, "field 'fl_notify_container'");
    view = finder.findRequiredView(source, 2131820905, "field 'll_notify_clickable'");
    target.ll_notify_clickable = finder.castView(view, 2131820905, "field 'll_notify_clickable'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TJAdapterHelper.ViewHolderNotification> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws if already unbound, since target is nulled after the first call.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.iv_avatar = null;
      target.text = null;
      target.iv_notify_type_icon = null;
      target.fl_notify_container = null;
      target.ll_notify_clickable = null;
    }
  }
}
