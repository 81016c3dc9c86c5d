/*
 * Connects the view fields of a ProfileFragment to the views in its layout and releases them
 * later. The constructor resolves seventeen views by id and expected class, among them a
 * scrollable container, a tab strip with its pager, a pull-to-refresh wrapper and a state view.
 * Any lookup that finds no view, or a view of the wrong class, throws, so the layout must hold
 * every one of them. unbind drops each reference so the views can be collected while the fragment
 * object lives on. It may be called only once.
 */
package ru.galnelio.osnova.view.fragment;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;
import ru.noties.scrollable.ScrollableLayout;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * source is the root whose subtree is searched. target is kept because unbind needs it later.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.sl_scrollable_layout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'sl_scrollable_layout'", ScrollableLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'tv_rating'", OsnovaTextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", OsnovaTextView.class);
    target.ll_social_icons_container = Utils.findRequiredViewAsType(source, R.id.social_icons_container, "field 'll_social_icons_container'", LinearLayout.class);
    target.iv_vk_icon = Utils.findRequiredViewAsType(source, R.id.vk_icon, "field 'iv_vk_icon'", ImageView.class);
    target.iv_tw_icon = Utils.findRequiredViewAsType(source, R.id.tw_icon, "field 'iv_tw_icon'", ImageView.class);
    target.iv_fb_icon = Utils.findRequiredViewAsType(source, R.id.fb_icon, "field 'iv_fb_icon'", ImageView.class);
    target.iv_gplus_icon = Utils.findRequiredViewAsType(source, R.id.gplus_icon, "field 'iv_gplus_icon'", ImageView.class);
    target.tl_tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tl_tabs'", TabLayout.class);
    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vp_viewpager'", ViewPager.class);
    target.rl_profile_container = Utils.findRequiredViewAsType(source, R.id.profile_container, "field 'rl_profile_container'", RelativeLayout.class);
    target.ib_close = Utils.findRequiredViewAsType(source, R.id.close, "field 'ib_close'", ImageButton.class);
    target.ib_settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'ib_settings'", ImageButton.class);
    // Field names and ids need not match: this field takes the view with id refresh. Renaming
    // either side must be mirrored here.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.sv_state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'sv_state_view'", StateView.class);
    target.ll_badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'll_badge'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Copying target into a local and nulling the field first makes a repeated call fail fast with
    // this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here. A field added there must also be added to
    // this list.
    target.sl_scrollable_layout = null;
    target.iv_avatar = null;
    target.tv_rating = null;
    target.tv_name = null;
    target.ll_social_icons_container = null;
    target.iv_vk_icon = null;
    target.iv_tw_icon = null;
    target.iv_fb_icon = null;
    target.iv_gplus_icon = null;
    target.tl_tabs = null;
    target.vp_viewpager = null;
    target.rl_profile_container = null;
    target.ib_close = null;
    target.ib_settings = null;
    target.mSwipeRefreshLayout = null;
    target.sv_state_view = null;
    target.ll_badge = null;
  }
}
