/*
 * Attaches and detaches the sixteen views of a PreferenceItemSocial. The constructor looks up each
 * view in the inflated source by id, checks its type and stores it into the target's
 * package-visible field. unbind later nulls those same fields so the item no longer holds the view
 * tree. The binding is single-use: after unbind the target reference is cleared and a second
 * unbind fails.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class PreferenceItemSocial_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is how a repeated unbind is detected.
   */
  private PreferenceItemSocial target;

  public PreferenceItemSocial_ViewBinding(PreferenceItemSocial target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a required view is missing from the
    // layout or has another type, so every id here must exist in the inflated layout.
    target.ll_vk_container = Utils.findRequiredViewAsType(source, R.id.vk_container, "field 'll_vk_container'", LinearLayout.class);
    target.ll_tw_container = Utils.findRequiredViewAsType(source, R.id.tw_container, "field 'll_tw_container'", LinearLayout.class);
    target.ll_fb_container = Utils.findRequiredViewAsType(source, R.id.fb_container, "field 'll_fb_container'", LinearLayout.class);
    target.ll_gplus_container = Utils.findRequiredViewAsType(source, R.id.gplus_container, "field 'll_gplus_container'", LinearLayout.class);
    target.ll_vk = Utils.findRequiredViewAsType(source, R.id.vk, "field 'll_vk'", LinearLayout.class);
    target.ll_tw = Utils.findRequiredViewAsType(source, R.id.tw, "field 'll_tw'", LinearLayout.class);
    target.ll_fb = Utils.findRequiredViewAsType(source, R.id.fb, "field 'll_fb'", LinearLayout.class);
    target.ll_gplus = Utils.findRequiredViewAsType(source, R.id.gplus, "field 'll_gplus'", LinearLayout.class);
    target.iv_vk_icon = Utils.findRequiredViewAsType(source, R.id.vk_icon, "field 'iv_vk_icon'", ImageView.class);
    target.tv_vk_title = Utils.findRequiredViewAsType(source, R.id.vk_title, "field 'tv_vk_title'", OsnovaTextView.class);
    target.iv_tw_icon = Utils.findRequiredViewAsType(source, R.id.tw_icon, "field 'iv_tw_icon'", ImageView.class);
    target.tv_tw_title = Utils.findRequiredViewAsType(source, R.id.tw_title, "field 'tv_tw_title'", OsnovaTextView.class);
    target.iv_fb_icon = Utils.findRequiredViewAsType(source, R.id.fb_icon, "field 'iv_fb_icon'", ImageView.class);
    target.tv_fb_title = Utils.findRequiredViewAsType(source, R.id.fb_title, "field 'tv_fb_title'", OsnovaTextView.class);
    target.iv_gplus_icon = Utils.findRequiredViewAsType(source, R.id.gplus_icon, "field 'iv_gplus_icon'", ImageView.class);
    target.tv_gplus_title = Utils.findRequiredViewAsType(source, R.id.gplus_title, "field 'tv_gplus_title'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemSocial target = this.target;
    // Clearing this.target before nulling the fields means any later call hits this check and
    // throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all sixteen fields, the same set the constructor assigned, releasing the references to
    // the views.
    target.ll_vk_container = null;
    target.ll_tw_container = null;
    target.ll_fb_container = null;
    target.ll_gplus_container = null;
    target.ll_vk = null;
    target.ll_tw = null;
    target.ll_fb = null;
    target.ll_gplus = null;
    target.iv_vk_icon = null;
    target.tv_vk_title = null;
    target.iv_tw_icon = null;
    target.tv_tw_title = null;
    target.iv_fb_icon = null;
    target.tv_fb_title = null;
    target.iv_gplus_icon = null;
    target.tv_gplus_title = null;
  }
}
