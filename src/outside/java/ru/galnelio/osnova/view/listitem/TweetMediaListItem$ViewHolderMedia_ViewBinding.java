/*
 * Extends the tweet binding with the media view: the parent constructor binds the nine shared
 * fields first, then mv_media is looked up by the media id.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class TweetMediaListItem$ViewHolderMedia_ViewBinding extends TweetListItem$ViewHolder_ViewBinding {
  private TweetMediaListItem.ViewHolderMedia holder;

  public TweetMediaListItem$ViewHolderMedia_ViewBinding(TweetMediaListItem.ViewHolderMedia target,
      View source) {
    super(target, source);

    this.holder = target;

    target.mv_media = Utils.findRequiredViewAsType(source, R.id.media, "field 'mv_media'", OsnovaMediaView.class);
  }

  /**
   * Clears its own holder and field before delegating, so a second unbind throws here before it
   * reaches the parent.
   */
  @Override
  public void unbind() {
    TweetMediaListItem.ViewHolderMedia target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.mv_media = null;

    super.unbind();
  }
}
