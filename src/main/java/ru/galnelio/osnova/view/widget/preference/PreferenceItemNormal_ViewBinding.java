/*
 * Assigns the title and summary text views of a PreferenceItemNormal from an inflated view and
 * releases them again. Each lookup is required and checked against OsnovaTextView, so a missing id
 * or a view of another class fails during binding. The target reference is cleared before the
 * fields, so a repeated unbind throws rather than running twice.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemNormal_ViewBinding implements Unbinder {
  private PreferenceItemNormal target;

  public PreferenceItemNormal_ViewBinding(PreferenceItemNormal target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", OsnovaTextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.summary, "field 'tv_summary'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemNormal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_summary = null;
  }
}
