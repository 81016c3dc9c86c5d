/*
 * Looks up a placeholder, web view, footer list, scroll container and bottom bar in an inflated
 * layout and assigns them to EntrySingleFragment fields. Unbind nulls those fields and allows only
 * one call.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.CustomNestedScrollView;
import ru.galnelio.osnova.view.widget.CustomWebView;
import ru.galnelio.osnova.view.widget.EntrySingleBottomBar;
import ru.galnelio.osnova.view.widget.LinearLayoutList;
import ru.elbevik.app.torravo.R;

public class EntrySingleFragment_ViewBinding implements Unbinder {
  private EntrySingleFragment target;

  public EntrySingleFragment_ViewBinding(EntrySingleFragment target, View source) {
    this.target = target;

    target.ll_placeholder_entry_single = Utils.findRequiredViewAsType(source, R.id.placeholder_entry_single, "field 'll_placeholder_entry_single'", LinearLayout.class);
    target.wv_webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'wv_webview'", CustomWebView.class);
    target.lll_footer_list = Utils.findRequiredViewAsType(source, R.id.footer_list, "field 'lll_footer_list'", LinearLayoutList.class);
    // Unlike the other lookups, this id comes from the com.facebook R class, so that resource must
    // hold the scroll container for this layout.
    target.sv_container = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'sv_container'", CustomNestedScrollView.class);
    target.bb_bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bb_bottom_bar'", EntrySingleBottomBar.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the binding's reference is cleared before the fields are
    // reset, so any later unbind hits the exception.
    EntrySingleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_placeholder_entry_single = null;
    target.wv_webview = null;
    target.lll_footer_list = null;
    target.sv_container = null;
    target.bb_bottom_bar = null;
  }
}
