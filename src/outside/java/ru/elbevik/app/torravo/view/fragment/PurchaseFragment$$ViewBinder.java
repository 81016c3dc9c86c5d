/*
 * Binds the ten view fields of PurchaseFragment to views in a layout and later clears them again.
 * bind looks up each id through the Finder, casts the view to the field's type and stores it on
 * the target. It then returns an InnerUnbinder that holds that target. unbind sets the same ten
 * fields back to null and drops the target, so each binding can be released once.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PurchaseFragment$$ViewBinder<T extends PurchaseFragment> implements ViewBinder<T> {

  /**
   * Every lookup uses findRequiredView, so a layout missing any of the ten ids fails during bind
   * instead of leaving a null field. The quoted field name goes into the finder's error text.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. A subclass that overrides createUnbinder
    // therefore gets its own unbinder type back from bind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131820728, "field 'club_month'");
    target.club_month = finder.castView(view, 2131820728, "field 'club_month'");
    view = finder.findRequiredView(source, 2131820724, "field 'club_3month'");
    target.club_3month = finder.castView(view, 2131820724, "field 'club_3month'");
    view = finder.findRequiredView(source, 2131820732, "field 'club_12month'");
    target.club_12month = finder.castView(view, 2131820732, "field 'club_12month'");
    view = finder.findRequiredView(source, 2131820738, "field 'club_progress'");
    target.club_progress = finder.castView(view, 2131820738, "field 'club_progress'");
    view = finder.findRequiredView(source, 2131820736, "field 'fl_rules'");
    target.fl_rules = finder.castView(view, 2131820736, "field 'fl_rules'");
    view = finder.findRequiredView(source, 2131820737, "field 'tv_rules_text'");
    target.tv_rules_text = finder.castView(view, 2131820737, "field 'tv_rules_text'");
    view = finder.findRequiredView(source, 2131820731, "field 'tv_price_month'");
    target.tv_price_month = finder.castView(view, 2131820731, "field 'tv_price_month'");
    view = finder.findRequiredView(source, 2131820727, "field 'tv_price_3month'");
    target.tv_price_3month = finder.castView(view, 2131820727, "field 'tv_price_3month'");
    view = finder.findRequiredView(source, 2131820735, "field 'tv_price_12month'");
    target.tv_price_12month = finder.castView(view, 2131820735, "field 'tv_price_12month'");
    view = finder.findRequiredView(source, 2131820690, "field 'fl_container'");
    target.fl_container = finder.castView(view, 2131820690, "field 'fl_container'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PurchaseFragment> implements Unbinder {
    /**
     * Set to null by unbind. A null target marks the bindings as already released.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, in the same order. Protected so a subclass
     * unbinder can extend the list.
     */
    protected void unbindViews(T target) {
      target.club_month = null;
      target.club_3month = null;
      target.club_12month = null;
      target.club_progress = null;
      target.fl_rules = null;
      target.tv_rules_text = null;
      target.tv_price_month = null;
      target.tv_price_3month = null;
      target.tv_price_12month = null;
      target.fl_container = null;
    }
  }
}
