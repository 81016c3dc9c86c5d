/*
 * Binds the five view fields of a PurchaseTrialFragment to views found in a source by resource id,
 * and returns an Unbinder that later nulls those same fields. bind looks up each required view,
 * casts it to the field's declared type and stores it on the target. The returned InnerUnbinder
 * keeps the target until unbind is called once.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PurchaseTrialFragment$$ViewBinder<T extends PurchaseTrialFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first from the same target that is filled below; createUnbinder is
    // protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup carries the quoted field name so Finder can describe which binding
    // failed; the cast repeats the id and text for the same purpose.
    view = finder.findRequiredView(source, 2131820740, "field 'club_trial'");
    target.club_trial = (FrameLayout) finder.castView(view, 2131820740, "field 'club_trial'");
    view = finder.findRequiredView(source, 2131820738, "field 'club_progress'");
    target.club_progress = (FrameLayout) finder.castView(view, 2131820738, "field 'club_progress'");
    view = finder.findRequiredView(source, 2131820736, "field 'fl_rules'");
    target.fl_rules = (FrameLayout) finder.castView(view, 2131820736, "field 'fl_rules'");
    view = finder.findRequiredView(source, 2131820737, "field 'tv_rules_text'");
    target.tv_rules_text = (TextView) finder.castView(view, 2131820737, "field 'tv_rules_text'");
    view = finder.findRequiredView(source, 2131820690, "field 'fl_container'");
    target.fl_container = (FrameLayout) finder.castView(view, 2131820690, "field 'fl_container'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PurchaseTrialFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, so each Unbinder can be used only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the fields bind set; a field added to bind needs a matching line here.
     */
    protected void clearFields(T target) {
      target.club_trial = null;
      target.club_progress = null;
      target.fl_rules = null;
      target.tv_rules_text = null;
      target.fl_container = null;
    }
  }
}
