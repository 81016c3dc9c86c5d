/*
 * Extends the parent binding so it also looks up the media view of ViewHolderMedia. The parent
 * constructor first binds all shared fields.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class ProfileCommentMediaListItem$ViewHolderMedia_ViewBinding extends ProfileCommentListItem$ViewHolder_ViewBinding {
  private ProfileCommentMediaListItem.ViewHolderMedia target;

  public ProfileCommentMediaListItem$ViewHolderMedia_ViewBinding(ProfileCommentMediaListItem.ViewHolderMedia target,
      View source) {
    super(target, source);

    this.target = target;

    target.mv_media = Utils.findRequiredViewAsType(source, R.id.media, "field 'mv_media'", OsnovaMediaView.class);
  }

  @Override
  public void unbind() {
    ProfileCommentMediaListItem.ViewHolderMedia target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This subclass keeps its own target, so a repeat unbind throws here first.
    this.target = null;

    target.mv_media = null;

    // The parent then clears the shared fields and its own target.
    super.unbind();
  }
}
