/*
 * Fills the six view fields of a DTFBottomTabs from its inflated layout and clears them again on
 * unbind. The constructor looks up each view by id and expected class. A missing view or a wrong
 * class makes it throw instead of leaving a null field, so the layout must contain all six.
 */
package ru.galnelio.osnova.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class DTFBottomTabs_ViewBinding implements Unbinder {
  private DTFBottomTabs target;

  public DTFBottomTabs_ViewBinding(DTFBottomTabs target, View source) {
    this.target = target;

    target.rl_tab_timeline = Utils.findRequiredViewAsType(source, R.id.dtf_bottom_tab_timeline, "field 'rl_tab_timeline'", RelativeLayout.class);
    target.iv_tab_timeline_icon = Utils.findRequiredViewAsType(source, R.id.dtf_bottom_tab_timeline_icon, "field 'iv_tab_timeline_icon'", ImageView.class);
    target.rl_tab_pro = Utils.findRequiredViewAsType(source, R.id.dtf_bottom_tab_pro, "field 'rl_tab_pro'", RelativeLayout.class);
    target.iv_tab_pro_icon = Utils.findRequiredViewAsType(source, R.id.dtf_bottom_tab_pro_icon, "field 'iv_tab_pro_icon'", ImageView.class);
    target.rl_tab_profile = Utils.findRequiredViewAsType(source, R.id.dtf_bottom_tab_profile, "field 'rl_tab_profile'", RelativeLayout.class);
    target.iv_tab_profile_icon = Utils.findRequiredViewAsType(source, R.id.dtf_bottom_tab_profile_icon, "field 'iv_tab_profile_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DTFBottomTabs target = this.target;
    // unbind works only once. target is nulled before the fields are cleared, so a second call
    // throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_tab_timeline = null;
    target.iv_tab_timeline_icon = null;
    target.rl_tab_pro = null;
    target.iv_tab_pro_icon = null;
    target.rl_tab_profile = null;
    target.iv_tab_profile_icon = null;
  }
}
