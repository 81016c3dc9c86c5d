/*
 * Looks up each view of a ProfileCommentListItem.ViewHolder in the inflated row by id and stores
 * it in the holder's public fields, then sets those fields back to null on unbind. The source view
 * must contain every listed id, because each lookup is required. Each binding can be unbound only
 * once.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class ProfileCommentListItem$ViewHolder_ViewBinding implements Unbinder {
  private ProfileCommentListItem.ViewHolder target;

  public ProfileCommentListItem$ViewHolder_ViewBinding(ProfileCommentListItem.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.fl_paper_container = Utils.findRequiredViewAsType(source, R.id.paper_container, "field 'fl_paper_container'", FrameLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field 'tv_title'", OsnovaTextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", OsnovaTextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, com.facebook.R.id.time, "field 'tv_time'", OsnovaTextView.class);
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.work, "field 'tv_work'", OsnovaTextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, com.facebook.R.id.text, "field 'tv_text'", OsnovaTextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'tv_rating'", OsnovaTextView.class);
  }

  @Override
  public void unbind() {
    ProfileCommentListItem.ViewHolder target = this.target;
    // A second unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.fl_paper_container = null;
    target.tv_title = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_work = null;
    target.tv_text = null;
    target.tv_rating = null;
  }
}
