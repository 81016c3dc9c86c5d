/*
 * Wires the seven view fields of a first-level comment holder to views found by id in the row, and
 * clears them on unbind. The media holder's binding runs this constructor before binding its own
 * field, and its unbind ends by calling this one.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class CommentLevelOneListItem$ViewHolder_ViewBinding implements Unbinder {
  private CommentLevelOneListItem.ViewHolder target;

  public CommentLevelOneListItem$ViewHolder_ViewBinding(CommentLevelOneListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the inflated layout must contain all seven views.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", OsnovaTextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, com.facebook.R.id.time, "field 'tv_time'", OsnovaTextView.class);
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.work, "field 'tv_work'", OsnovaTextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, com.facebook.R.id.text, "field 'tv_text'", OsnovaTextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'tv_rating'", OsnovaTextView.class);
    target.iv_pin = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.pin, "field 'iv_pin'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentLevelOneListItem.ViewHolder target = this.target;
    // A second call throws here, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_work = null;
    target.tv_text = null;
    target.tv_rating = null;
    target.iv_pin = null;
  }
}
