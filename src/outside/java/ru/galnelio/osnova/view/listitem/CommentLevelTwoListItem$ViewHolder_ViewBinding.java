/*
 * Looks up each widget of a level-two comment row in an inflated view and stores it in the
 * matching public field of CommentLevelTwoListItem.ViewHolder, then clears those fields again in
 * unbind. All lookups happen in the constructor, so the row layout must contain every listed id,
 * and unbind works once per instance.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class CommentLevelTwoListItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null so that a second unbind call is detected and
   * rejected.
   */
  private CommentLevelTwoListItem.ViewHolder target;

  public CommentLevelTwoListItem$ViewHolder_ViewBinding(CommentLevelTwoListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is absent or the view has
    // another type, so binding stops at the first missing widget.
    target.ll_replycontainer = Utils.findRequiredViewAsType(source, R.id.reply_container, "field 'll_replycontainer'", LinearLayout.class);
    target.tv_reply_name = Utils.findRequiredViewAsType(source, R.id.reply_name, "field 'tv_reply_name'", OsnovaTextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", OsnovaTextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'tv_time'", OsnovaTextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv_text'", OsnovaTextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'tv_rating'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    CommentLevelTwoListItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_replycontainer = null;
    target.tv_reply_name = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_text = null;
    target.tv_rating = null;
  }
}
