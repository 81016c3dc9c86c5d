/*
 * Binds the entry fragment's six view fields to views found by id in a source view, and releases
 * them again. The constructor looks up each view as its declared type and stores it on the target;
 * unbind clears the target reference first and then nulls each field, so a second unbind call
 * throws.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.CustomNestedScrollView;
import ru.galnelio.osnova.view.widget.CustomWebView;
import ru.galnelio.osnova.view.widget.EntrySingleBottomBar;
import ru.galnelio.osnova.view.widget.LinearLayoutList;
import ru.elbevik.app.torravo.R;

public class BaseEntrySingleFragment_ViewBinding implements Unbinder {
    private BaseEntrySingleFragment target;

    public BaseEntrySingleFragment_ViewBinding(BaseEntrySingleFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or has
        // another type, so the layout must contain all six views.
        target.fl_placeholder_entry_single = Utils.findRequiredViewAsType(source, R.id.placeholder_entry_single, "field 'fl_placeholder_entry_single'", FrameLayout.class);
        target.wv_webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'wv_webview'", CustomWebView.class);
        target.lll_footer_list = Utils.findRequiredViewAsType(source, R.id.footer_list, "field 'lll_footer_list'", LinearLayoutList.class);
        target.sv_container = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'sv_container'", CustomNestedScrollView.class);
        target.bb_bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bb_bottom_bar'", EntrySingleBottomBar.class);
        target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'fl_ad_container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseEntrySingleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes a repeated unbind hit the check
        // above.
        this.target = null;

        target.fl_placeholder_entry_single = null;
        target.wv_webview = null;
        target.lll_footer_list = null;
        target.sv_container = null;
        target.bb_bottom_bar = null;
        target.fl_ad_container = null;
    }
}
