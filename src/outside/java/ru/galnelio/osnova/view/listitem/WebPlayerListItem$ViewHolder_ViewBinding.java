/*
 * Binds the web player holder's single field to the view with the webplayer id, and unbind nulls
 * that field. Because unbind clears the holder first, it can run only once; a repeat call throws.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.webplayer.WebPlayerView;
import ru.elbevik.app.torravo.R;

public class WebPlayerListItem$ViewHolder_ViewBinding implements Unbinder {
  private WebPlayerListItem.ViewHolder holder;

  public WebPlayerListItem$ViewHolder_ViewBinding(WebPlayerListItem.ViewHolder target, View source) {
    this.holder = target;

    target.webPlayerView = Utils.findRequiredViewAsType(source, R.id.webplayer, "field 'webPlayerView'", WebPlayerView.class);
  }

  @Override
  public void unbind() {
    WebPlayerListItem.ViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.webPlayerView = null;
  }
}
