/*
 * Extends the level-two comment binding with the media view: the constructor binds all base fields
 * through super, then looks up the media view. unbind clears mv_media and its own target before
 * the base unbind clears the rest, so a second call fails at the first check.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class CommentLevelTwoMediaListItem$ViewHolderMedia_ViewBinding extends CommentLevelTwoListItem$ViewHolder_ViewBinding {
  private CommentLevelTwoMediaListItem.ViewHolderMedia target;

  public CommentLevelTwoMediaListItem$ViewHolderMedia_ViewBinding(
      CommentLevelTwoMediaListItem.ViewHolderMedia target, View source) {
    super(target, source);

    this.target = target;

    target.mv_media = Utils.findRequiredViewAsType(source, R.id.media, "field 'mv_media'", OsnovaMediaView.class);
  }

  @Override
  public void unbind() {
    CommentLevelTwoMediaListItem.ViewHolderMedia target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mv_media = null;

    super.unbind();
  }
}
