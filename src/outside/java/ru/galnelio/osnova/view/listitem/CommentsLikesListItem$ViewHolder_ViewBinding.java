/*
 * Binds the avatar, action icon and name views of a liker row to the CommentsLikesListItem holder
 * by id, and clears them again in unbind. A second unbind throws.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class CommentsLikesListItem$ViewHolder_ViewBinding implements Unbinder {
  private CommentsLikesListItem.ViewHolder target;

  public CommentsLikesListItem$ViewHolder_ViewBinding(CommentsLikesListItem.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, throws an exception naming the field.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_action = Utils.findRequiredViewAsType(source, R.id.action, "field 'iv_action'", ImageView.class);
    // The text view must be declared as an OsnovaTextView in the layout for this cast to succeed.
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv_text'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    CommentsLikesListItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.iv_action = null;
    target.tv_text = null;
  }
}
