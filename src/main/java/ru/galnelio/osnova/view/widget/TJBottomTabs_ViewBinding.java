/*
 * Looks up the four bottom-tab containers and their icon images in a given view tree and stores
 * them in the fields of a TJBottomTabs, then clears those same fields on unbind. The constructor
 * does every lookup at once, so the target's fields are filled before it returns, and unbind may
 * run only once per binding instance.
 */
package ru.galnelio.osnova.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class TJBottomTabs_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private TJBottomTabs target;

  public TJBottomTabs_ViewBinding(TJBottomTabs target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view is not of the given
    // class, ButterKnife throws and names the field from the quoted description.
    target.rl_tab_timeline = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_timeline, "field 'rl_tab_timeline'", RelativeLayout.class);
    target.iv_tab_timeline_icon = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_timeline_icon, "field 'iv_tab_timeline_icon'", ImageView.class);
    target.rl_tab_pro = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_pro, "field 'rl_tab_pro'", RelativeLayout.class);
    target.iv_tab_pro_icon = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_pro_icon, "field 'iv_tab_pro_icon'", ImageView.class);
    target.rl_tab_tweets = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_tweets, "field 'rl_tab_tweets'", RelativeLayout.class);
    target.iv_tab_tweets_icon = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_tweets_icon, "field 'iv_tab_tweets_icon'", ImageView.class);
    target.rl_tab_profile = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_profile, "field 'rl_tab_profile'", RelativeLayout.class);
    target.iv_tab_profile_icon = Utils.findRequiredViewAsType(source, R.id.tj_bottom_tab_profile_icon, "field 'iv_tab_profile_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TJBottomTabs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind hits the check above and throws.
    this.target = null;

    target.rl_tab_timeline = null;
    target.iv_tab_timeline_icon = null;
    target.rl_tab_pro = null;
    target.iv_tab_pro_icon = null;
    target.rl_tab_tweets = null;
    target.iv_tab_tweets_icon = null;
    target.rl_tab_profile = null;
    target.iv_tab_profile_icon = null;
  }
}
