/*
 * Assigns the container, title and summary views of a PreferenceItemList from an inflated view and
 * releases them on unbind. Each lookup must find its id with the expected class, or binding fails
 * at once. unbind keeps a local copy of the target, nulls the field, and then clears the view
 * fields through the copy, so a repeated call throws.
 */
package ru.galnelio.osnova.view.widget.preference;

import ru.elbevik.app.torravo.R;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemList_ViewBinding implements Unbinder {
  private PreferenceItemList target;

  public PreferenceItemList_ViewBinding(PreferenceItemList target, View source) {
    this.target = target;

    target.rl_container = Utils.findRequiredViewAsType(source, R.id.container, "field 'rl_container'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field 'tv_title'", OsnovaTextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.summary, "field 'tv_summary'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_container = null;
    target.tv_title = null;
    target.tv_summary = null;
  }
}
