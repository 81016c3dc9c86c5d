/*
 * Connects a billing fragment's fields to views in an inflated layout and later releases them. The
 * constructor looks up each id in the source view through Utils.findRequiredViewAsType and assigns
 * the result to the target's field. That call fails when a view is missing or has another type,
 * and the quoted field name is used in the error message. The views form an overlay with a
 * progress bar, a text view, a buttons container, and rules and help frames. They also include
 * three plan buttons (month3, month1, month12), each with a name container, a name, a price
 * container and a price. unbind nulls every field and can only succeed once per binding.
 */
package ru.galnelio.osnova.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class BaseBillingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards, which marks the binding as spent.
   */
  private BaseBillingFragment target;

  /**
   * source must already hold every id below, so this runs after the fragment's layout is inflated.
   */
  public BaseBillingFragment_ViewBinding(BaseBillingFragment target, View source) {
    this.target = target;

    // The fields are assigned directly, so they must be visible from this package, not private.
    target.fl_overlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'fl_overlay'", FrameLayout.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb_progress'", ProgressBar.class);
    target.ll_buttons_container = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'll_buttons_container'", LinearLayout.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv_text'", OsnovaTextView.class);
    // The plan entries are bound in the order month3, month1, month12, each as a button frame,
    // then its name container and name, then its price container and price.
    target.fl_month3_button = Utils.findRequiredViewAsType(source, R.id.month3_button, "field 'fl_month3_button'", FrameLayout.class);
    target.fl_month3_name_container = Utils.findRequiredViewAsType(source, R.id.month3_name_container, "field 'fl_month3_name_container'", FrameLayout.class);
    target.tv_month3_name = Utils.findRequiredViewAsType(source, R.id.month3_name, "field 'tv_month3_name'", OsnovaTextView.class);
    target.fl_month3_price_container = Utils.findRequiredViewAsType(source, R.id.month3_price_container, "field 'fl_month3_price_container'", FrameLayout.class);
    target.tv_month3_price = Utils.findRequiredViewAsType(source, R.id.month3_price, "field 'tv_month3_price'", OsnovaTextView.class);
    target.fl_month1_button = Utils.findRequiredViewAsType(source, R.id.month1_button, "field 'fl_month1_button'", FrameLayout.class);
    target.fl_month1_name_container = Utils.findRequiredViewAsType(source, R.id.month1_name_container, "field 'fl_month1_name_container'", FrameLayout.class);
    target.tv_month1_name = Utils.findRequiredViewAsType(source, R.id.month1_name, "field 'tv_month1_name'", OsnovaTextView.class);
    target.fl_month1_price_container = Utils.findRequiredViewAsType(source, R.id.month1_price_container, "field 'fl_month1_price_container'", FrameLayout.class);
    target.tv_month1_price = Utils.findRequiredViewAsType(source, R.id.month1_price, "field 'tv_month1_price'", OsnovaTextView.class);
    target.fl_month12_button = Utils.findRequiredViewAsType(source, R.id.month12_button, "field 'fl_month12_button'", FrameLayout.class);
    target.fl_month12_name_container = Utils.findRequiredViewAsType(source, R.id.month12_name_container, "field 'fl_month12_name_container'", FrameLayout.class);
    target.tv_month12_name = Utils.findRequiredViewAsType(source, R.id.month12_name, "field 'tv_month12_name'", OsnovaTextView.class);
    target.fl_month12_price_container = Utils.findRequiredViewAsType(source, R.id.month12_price_container, "field 'fl_month12_price_container'", FrameLayout.class);
    target.tv_month12_price = Utils.findRequiredViewAsType(source, R.id.month12_price, "field 'tv_month12_price'", OsnovaTextView.class);
    // The rules and help frames are the last required views; a missing one fails the whole binding
    // the same way as the others.
    target.fl_rules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'fl_rules'", FrameLayout.class);
    target.fl_help = Utils.findRequiredViewAsType(source, R.id.help, "field 'fl_help'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    BaseBillingFragment target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so the binding itself no longer refers
    // to the fragment.
    this.target = null;

    // Nulling each view field lets the fragment drop its references to the old view tree; the
    // field list matches the constructor's field list.
    target.fl_overlay = null;
    target.pb_progress = null;
    target.ll_buttons_container = null;
    target.tv_text = null;
    target.fl_month3_button = null;
    target.fl_month3_name_container = null;
    target.tv_month3_name = null;
    target.fl_month3_price_container = null;
    target.tv_month3_price = null;
    target.fl_month1_button = null;
    target.fl_month1_name_container = null;
    target.tv_month1_name = null;
    target.fl_month1_price_container = null;
    target.tv_month1_price = null;
    target.fl_month12_button = null;
    target.fl_month12_name_container = null;
    target.tv_month12_name = null;
    target.fl_month12_price_container = null;
    target.tv_month12_price = null;
    target.fl_rules = null;
    target.fl_help = null;
  }
}
