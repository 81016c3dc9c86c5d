/*
 * Binds the LinearLayout that holds a PreferenceBlock's preference rows, found by a required id
 * and type, and clears it on unbind. After unbind the target is null, so a second unbind throws
 * IllegalStateException instead of passing silently.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class PreferenceBlock_ViewBinding implements Unbinder {
  private PreferenceBlock target;

  public PreferenceBlock_ViewBinding(PreferenceBlock target, View source) {
    this.target = target;

    target.ll_preferences_container = Utils.findRequiredViewAsType(source, R.id.preferences_container, "field 'll_preferences_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PreferenceBlock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_preferences_container = null;
  }
}
