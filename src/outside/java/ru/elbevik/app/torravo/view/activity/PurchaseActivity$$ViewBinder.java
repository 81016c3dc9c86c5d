/*
 * Connects each of the ten view fields of PurchaseActivity to the view with the matching resource
 * id, and later releases them. bind looks up every required view through the Finder, casts it to
 * the declared field type and assigns it to the target. It then returns an InnerUnbinder that
 * holds the same target, and calling unbind on that object nulls all ten fields and works only
 * once.
 */
package ru.elbevik.app.torravo.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class PurchaseActivity$$ViewBinder<T extends PurchaseActivity> implements  ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first and returned after all ten assignments. A missing id makes
    // findRequiredView throw, so the layout must hold every view below, and the quoted field name
    // is used in that error message.
    Unbinder unbinder = createUnbinder(target);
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
   * Overridable factory: a subclass binder can return its own InnerUnbinder whose clearViews also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PurchaseActivity> implements
          Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      // Dropping the reference releases the activity and makes any later unbind call fail.
      target = null;
    }

    protected void clearViews(T target) {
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
