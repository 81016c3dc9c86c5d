/*
 * Connects the two child views from the inflated layout to WebPlayerView's fields by resource id,
 * and clears them again on unbind.
 */
package ru.galnelio.osnova.view.widget.webplayer;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class WebPlayerView_ViewBinding implements Unbinder {
  private WebPlayerView target;

  public WebPlayerView_ViewBinding(WebPlayerView target, View source) {
    this.target = target;

    // Fails at once if a view with this id is missing or has a different type.
    target.mWebPlayerWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebPlayerWebView'", WebPlayerWebView.class);
    target.mProgresBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgresBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebPlayerView target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebPlayerWebView = null;
    target.mProgresBar = null;
  }
}
