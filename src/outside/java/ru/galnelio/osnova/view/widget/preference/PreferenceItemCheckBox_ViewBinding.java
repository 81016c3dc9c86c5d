/*
 * Binds the container, checkbox, title and summary views of a PreferenceItemCheckBox from an
 * inflated layout and clears them on unbind. Each lookup is required and typed, so an absent id or
 * a view of another class fails when binding. The checkbox and title ids come from com.facebook.R,
 * while the container and summary use the app's R class, so the inflated layout must carry views
 * under all four of those ids. unbind nulls the target first, so a second call throws.
 */
package ru.galnelio.osnova.view.widget.preference;

import ru.elbevik.app.torravo.R;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemCheckBox_ViewBinding implements Unbinder {
  private PreferenceItemCheckBox target;

  public PreferenceItemCheckBox_ViewBinding(PreferenceItemCheckBox target, View source) {
    this.target = target;

    target.rl_container = Utils.findRequiredViewAsType(source, R.id.container, "field 'rl_container'", RelativeLayout.class);
    target.cb_checkbox = Utils.findRequiredViewAsType(source, com.facebook.R.id.checkbox, "field 'cb_checkbox'", AppCompatCheckBox.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field 'tv_title'", OsnovaTextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.summary, "field 'tv_summary'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemCheckBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_container = null;
    target.cb_checkbox = null;
    target.tv_title = null;
    target.tv_summary = null;
  }
}
