/*
 * Binds five fields of the trial activity, club_trial, club_progress, fl_rules, tv_rules_text and
 * fl_container, by looking up each view through the Finder and casting it to the field's type. The
 * returned unbinder sets the same five fields back to null and then drops its reference to the
 * activity. After that, a second unbind call throws.
 */
package ru.elbevik.app.torravo.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PurchaseTrialActivity$$ViewBinder<T extends PurchaseTrialActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps: a required lookup, then a cast that carries the field name for
    // error messages.
    view = finder.findRequiredView(source, 2131820740, "field 'club_trial'");
    target.club_trial = finder.castView(view, 2131820740, "field 'club_trial'");
    view = finder.findRequiredView(source, 2131820738, "field 'club_progress'");
    target.club_progress = finder.castView(view, 2131820738, "field 'club_progress'");
    view = finder.findRequiredView(source, 2131820736, "field 'fl_rules'");
    target.fl_rules = finder.castView(view, 2131820736, "field 'fl_rules'");
    view = finder.findRequiredView(source, 2131820737, "field 'tv_rules_text'");
    target.tv_rules_text = finder.castView(view, 2131820737, "field 'tv_rules_text'");
    // fl_container is the view whose width PurchaseTrialActivity changes with the orientation.
    view = finder.findRequiredView(source, 2131820690, "field 'fl_container'");
    target.fl_container = finder.castView(view, 2131820690, "field 'fl_container'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PurchaseTrialActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // If the bindings were already cleared, this throws instead of touching the activity a
      // second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * This clears exactly the fields that bind assigned, so the activity keeps no view references
     * after unbinding.
     */
    protected void unbindViews(T target) {
      target.club_trial = null;
      target.club_progress = null;
      target.fl_rules = null;
      target.tv_rules_text = null;
      target.fl_container = null;
    }
  }
}
