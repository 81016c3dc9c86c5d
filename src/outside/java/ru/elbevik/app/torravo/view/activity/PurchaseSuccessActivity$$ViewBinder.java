/*
 * Binds the activity's fl_enter field to the view found in the source through the Finder, and
 * returns an unbinder that later sets that field back to null. The unbinder holds the target until
 * unbind runs, and it can be used only once.
 */
package ru.elbevik.app.torravo.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PurchaseSuccessActivity$$ViewBinder<T extends PurchaseSuccessActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field, so a failed lookup or cast can report which binding
    // was at fault.
    view = finder.findRequiredView(source, 2131820739, "field 'fl_enter'");
    target.fl_enter = finder.castView(view, 2131820739, "field 'fl_enter'");
    return unbinder;
  }

  /**
   * This is protected so a subclass can return its own InnerUnbinder that clears more fields in
   * unbindViews.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PurchaseSuccessActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final, so the null check and the clearing of target always wrap whatever
     * unbindViews does.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Nulling target releases the activity and makes any second unbind call throw instead of
      // clearing the fields again.
      target = null;
    }

    protected void unbindViews(T target) {
      target.fl_enter = null;
    }
  }
}
