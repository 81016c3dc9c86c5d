/*
 * Wires OsnovaToolbarActivity's view fields from a root view and clears them again. The
 * constructor fills all five fields: three lookups also check the view type and two are plain
 * findViewById, and none of them fails when the view is missing, leaving that field null. unbind
 * releases the activity, nulls the fields and may be called only once.
 */
package ru.galnelio.osnova.view.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTabLayout;
import ru.elbevik.app.torravo.R;

public class OsnovaToolbarActivity_ViewBinding implements Unbinder {
  private OsnovaToolbarActivity target;

  public OsnovaToolbarActivity_ViewBinding(OsnovaToolbarActivity target, View source) {
    this.target = target;

    target.mToolbarTabs = Utils.findOptionalViewAsType(source, R.id.toolbar_tabs, "field 'mToolbarTabs'", OsnovaTabLayout.class);
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarDropShadow = source.findViewById(R.id.dropshadow_to_down_body);
    target.mStatusBarBackgroundReplacer = source.findViewById(R.id.statusBarBackgroundReplacer);
    target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OsnovaToolbarActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTabs = null;
    target.mToolbar = null;
    target.mToolbarDropShadow = null;
    target.mStatusBarBackgroundReplacer = null;
    target.mProgressBar = null;
  }
}
