/*
 * Binds the four optional layout containers of a LayoutView from whichever media layout its init
 * just inflated, and nulls them on unbind.
 */
package ru.galnelio.osnova.view.widget.medaview;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class LayoutView_ViewBinding implements Unbinder {
  private LayoutView target;

  public LayoutView_ViewBinding(LayoutView target, View source) {
    this.target = target;

    // Optional lookups give null for ids the inflated layout lacks, which is why LayoutView checks
    // each container before adding an item to it.
    target.fl_layout_container_1 = Utils.findOptionalViewAsType(source, R.id.layout_container_1, "field 'fl_layout_container_1'", FrameLayout.class);
    target.fl_layout_container_2 = Utils.findOptionalViewAsType(source, R.id.layout_container_2, "field 'fl_layout_container_2'", FrameLayout.class);
    target.fl_layout_container_3 = Utils.findOptionalViewAsType(source, R.id.layout_container_3, "field 'fl_layout_container_3'", FrameLayout.class);
    target.fl_layout_container_4 = Utils.findOptionalViewAsType(source, R.id.layout_container_4, "field 'fl_layout_container_4'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LayoutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, since target is cleared here first.
    this.target = null;

    target.fl_layout_container_1 = null;
    target.fl_layout_container_2 = null;
    target.fl_layout_container_3 = null;
    target.fl_layout_container_4 = null;
  }
}
