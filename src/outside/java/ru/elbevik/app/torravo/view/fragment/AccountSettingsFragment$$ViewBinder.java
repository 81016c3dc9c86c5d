/*
 * Binds the settings fragment's single list field to the view with id android.R.id.list, and
 * clears it again on unbind. The unbinder returned from createUnbinder allows one unbind; a second
 * call throws IllegalStateException.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AccountSettingsFragment$$ViewBinder<T extends ru.elbevik.app.torravo.view.fragment.AccountSettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is required, so a layout without android.R.id.list makes binding fail.
    view = finder.findRequiredView(source, android.R.id.list, "field 'rv_list'");
    target.rv_list = finder.castView(view, android.R.id.list, "field 'rv_list'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.view.fragment.AccountSettingsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, which is what makes this check reject a second
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.rv_list = null;

    }
  }
}
