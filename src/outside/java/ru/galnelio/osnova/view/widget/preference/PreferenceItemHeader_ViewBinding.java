/*
 * Binds the single title text view of a PreferenceItemHeader through a required, typed lookup and
 * clears it on unbind. A second unbind throws IllegalStateException, because the first one already
 * set the target to null.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemHeader_ViewBinding implements Unbinder {
  private PreferenceItemHeader target;

  public PreferenceItemHeader_ViewBinding(PreferenceItemHeader target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
