/*
 * Looks up the login screen's views inside a source view by resource id and stores each one in a
 * field of the given AuthFragment. unbind then clears those fields. The constructor must run
 * first, and unbind works only once: it drops its fragment reference, so a second call throws.
 */
package ru.galnelio.osnova.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import ru.elbevik.app.torravo.R;

public class AuthFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  private AuthFragment target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong class fails here instead of
   * leaving a null field; the quoted string names the field in that error.
   */
  public AuthFragment_ViewBinding(AuthFragment target, View source) {
    this.target = target;

    target.rl_vk = Utils.findRequiredViewAsType(source, R.id.vk, "field 'rl_vk'", RelativeLayout.class);
    target.rl_tw = Utils.findRequiredViewAsType(source, R.id.tw, "field 'rl_tw'", RelativeLayout.class);
    target.rl_fb = Utils.findRequiredViewAsType(source, R.id.fb, "field 'rl_fb'", RelativeLayout.class);
    target.ll_gplus_qr_container = Utils.findRequiredViewAsType(source, R.id.gplus_qr_container, "field 'll_gplus_qr_container'", LinearLayout.class);
    // Plain lookup with no cast, so the divider is kept as a generic View.
    target.v_gplus_qr_divider = Utils.findRequiredView(source, R.id.gplus_qr_divider, "field 'v_gplus_qr_divider'");
    target.rl_gplus = Utils.findRequiredViewAsType(source, R.id.gplus, "field 'rl_gplus'", RelativeLayout.class);
    target.tv_gplus_text = Utils.findRequiredViewAsType(source, R.id.gplus_text, "field 'tv_gplus_text'", TextView.class);
    target.rl_qr = Utils.findRequiredViewAsType(source, R.id.qr, "field 'rl_qr'", RelativeLayout.class);
    target.tv_qr_text = Utils.findRequiredViewAsType(source, R.id.qr_text, "field 'tv_qr_text'", TextView.class);
    target.tlb_login = Utils.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'tlb_login'", TwitterLoginButton.class);
    target.ib_settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'ib_settings'", ImageButton.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb_progress'", ProgressBar.class);
    target.fl_overlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'fl_overlay'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind hit the check above.
    this.target = null;

    // Nulling every field lets the fragment release its views, so none may be used after unbind.
    target.rl_vk = null;
    target.rl_tw = null;
    target.rl_fb = null;
    target.ll_gplus_qr_container = null;
    target.v_gplus_qr_divider = null;
    target.rl_gplus = null;
    target.tv_gplus_text = null;
    target.rl_qr = null;
    target.tv_qr_text = null;
    target.tlb_login = null;
    target.ib_settings = null;
    target.pb_progress = null;
    target.fl_overlay = null;
  }
}
