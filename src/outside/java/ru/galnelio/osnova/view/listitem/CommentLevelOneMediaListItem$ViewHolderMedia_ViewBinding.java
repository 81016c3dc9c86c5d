/*
 * Adds the media view to the first-level binding. The parent constructor binds the seven shared
 * fields before mv_media is bound, and unbind clears mv_media before it delegates.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class CommentLevelOneMediaListItem$ViewHolderMedia_ViewBinding
    extends CommentLevelOneListItem$ViewHolder_ViewBinding {
  private CommentLevelOneMediaListItem.ViewHolderMedia target;

  public CommentLevelOneMediaListItem$ViewHolderMedia_ViewBinding(
      CommentLevelOneMediaListItem.ViewHolderMedia target, View source) {
    super(target, source);

    // Keeps its own reference, because the parent's target field is private; this one drives the
    // double-unbind check below.
    this.target = target;

    target.mv_media = Utils.findRequiredViewAsType(source, R.id.media, "field 'mv_media'", OsnovaMediaView.class);
  }

  @Override
  public void unbind() {
    CommentLevelOneMediaListItem.ViewHolderMedia target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mv_media = null;

    // Runs after this class's own check, so a second unbind throws here before the parent is
    // reached.
    super.unbind();
  }
}
