/*
 * Connects a PreferenceItemButtonSubtitle to the views of an inflated layout and releases them
 * later. The constructor looks up the frame, title and summary by id. Each lookup is required and
 * cast to its expected class, so a missing id or a wrong type fails when binding rather than on
 * first use. unbind clears the target reference first, so a second call throws instead of nulling
 * the fields twice.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemButtonSubtitle_ViewBinding implements Unbinder {
  private PreferenceItemButtonSubtitle target;

  public PreferenceItemButtonSubtitle_ViewBinding(PreferenceItemButtonSubtitle target, View source) {
    this.target = target;

    target.fl_button = Utils.findRequiredViewAsType(source, R.id.button, "field 'fl_button'", FrameLayout.class);
    target.tv_button_title = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.button_title, "field 'tv_button_title'", OsnovaTextView.class);
    target.tv_button_summary = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.summary, "field 'tv_button_summary'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemButtonSubtitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_button = null;
    target.tv_button_title = null;
    target.tv_button_summary = null;
  }
}
