/*
 * Connects EntrySingleActivity's toolbar views to the inflated layout: the constructor resolves
 * three required ids on top of the parent binding, and unbind sets the activity fields to null so
 * they stop pointing at those views.
 */
package ru.galnelio.osnova.view.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.tablayout.OsnovaTabLayout;
import ru.elbevik.app.torravo.R;

public class EntrySingleActivity_ViewBinding extends OsnovaToolbarActivity_ViewBinding {
  private EntrySingleActivity target;

  public EntrySingleActivity_ViewBinding(EntrySingleActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mToolbarTabs = Utils.findRequiredViewAsType(source, R.id.toolbar_tabs, "field 'mToolbarTabs'", OsnovaTabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The shadow view is looked up without a type check, as a plain View.
    target.mToolbarDropShadow = Utils.findRequiredView(source, R.id.dropshadow_to_down_body, "field 'mToolbarDropShadow'");
  }

  @Override
  public void unbind() {
    EntrySingleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null here makes any later unbind hit the check above.
    this.target = null;

    target.mToolbarTabs = null;
    target.mToolbar = null;
    target.mToolbarDropShadow = null;

    super.unbind();
  }
}
