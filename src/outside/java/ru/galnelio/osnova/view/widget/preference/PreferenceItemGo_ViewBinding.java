/*
 * Binds the container and title of a PreferenceItemGo, each by required id and type, and clears
 * both on unbind. Binding fails at once if the layout lacks either view or holds another class
 * under its id. Because unbind nulls the target at its start, calling it a second time throws.
 */
package ru.galnelio.osnova.view.widget.preference;

import ru.elbevik.app.torravo.R;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemGo_ViewBinding implements Unbinder {
  private PreferenceItemGo target;

  public PreferenceItemGo_ViewBinding(PreferenceItemGo target, View source) {
    this.target = target;

    target.rl_container = Utils.findRequiredViewAsType(source, R.id.container, "field 'rl_container'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field 'tv_title'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemGo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_container = null;
    target.tv_title = null;
  }
}
