/*
 * Fills WebVideoActivity's player and progress bar fields from the root view and clears them on
 * unbind. Both lookups are required, so a layout missing either id, or holding a view of another
 * type there, fails at bind time rather than leaving a null field; a second unbind throws because
 * the target is already cleared.
 */
package ru.galnelio.osnova.view.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.webplayer.WebPlayerWebView;
import ru.elbevik.app.torravo.R;

public class WebVideoActivity_ViewBinding implements Unbinder {
  private WebVideoActivity target;

  public WebVideoActivity_ViewBinding(WebVideoActivity target, View source) {
    this.target = target;

    target.webPlayerWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webPlayerWebView'", WebPlayerWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webPlayerWebView = null;
    target.progressBar = null;
  }
}
