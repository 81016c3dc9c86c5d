/*
 * Looks up the two containers OsnovaBottomTabs needs in its inflated body and assigns them to its
 * fields; unbind clears them and may run only once.
 */
package ru.galnelio.osnova.view.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class OsnovaBottomTabs_ViewBinding implements Unbinder {
  private OsnovaBottomTabs target;

  public OsnovaBottomTabs_ViewBinding(OsnovaBottomTabs target, View source) {
    this.target = target;

    target.ll_body = Utils.findRequiredViewAsType(source, R.id.osnova_common_vc_bottom_tab_body, "field 'll_body'", LinearLayout.class);
    target.ll_items = Utils.findRequiredViewAsType(source, R.id.osnova_common_vc_bottom_tab_items, "field 'll_items'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OsnovaBottomTabs target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.ll_items = null;
  }
}
