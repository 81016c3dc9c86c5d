/*
 * Butter Knife binder for UpdateAppActivity. bind looks up the icon and button views in the source
 * and assigns them to the target's fields, then returns an unbinder that nulls those fields once.
 * findRequiredView throws when a view is absent, so the layout must contain both ids.
 */
package ru.elbevik.app.torravo.view.activity;

import android.support.v7.preference.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class UpdateAppActivity$$ViewBinder<T extends UpdateAppActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups. A subclass can override createUnbinder to clear more fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, com.facebook.R.id.button, "field 'btn_button'");
    target.btn_button = finder.castView(view, com.facebook.R.id.button, "field 'btn_button'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UpdateAppActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.iv_icon = null;
      target.btn_button = null;
    }
  }
}
