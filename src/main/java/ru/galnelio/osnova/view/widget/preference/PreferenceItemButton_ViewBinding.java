/*
 * Fills the frame and title fields of a PreferenceItemButton from a given view and clears them on
 * unbind. Both lookups are required and typed, so binding fails at once if either id is absent or
 * belongs to another class. Calling unbind twice throws IllegalStateException, because the first
 * call nulls the target.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class PreferenceItemButton_ViewBinding implements Unbinder {
  private PreferenceItemButton target;

  public PreferenceItemButton_ViewBinding(PreferenceItemButton target, View source) {
    this.target = target;

    target.fl_button = Utils.findRequiredViewAsType(source, R.id.button, "field 'fl_button'", FrameLayout.class);
    target.tv_button_title = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.button_title, "field 'tv_button_title'", TextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_button = null;
    target.tv_button_title = null;
  }
}
