/*
 * Binds and unbinds the three view fields of an ActionAvatarsListItem.ViewHolder. The constructor
 * looks up the rating text, the avatars widget and the right-hand icon by id, and each must exist
 * with the stated type or the lookup fails. Unbind nulls all three and may run only once per
 * binding.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaAvatars;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class ActionAvatarsListItem$ViewHolder_ViewBinding implements Unbinder {
  private ActionAvatarsListItem.ViewHolder viewHolder;

  public ActionAvatarsListItem$ViewHolder_ViewBinding(ActionAvatarsListItem.ViewHolder target,
      View source) {
    this.viewHolder = target;

    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'tv_rating'", OsnovaTextView.class);
    target.a_avatars = Utils.findRequiredViewAsType(source, R.id.avatars, "field 'a_avatars'", OsnovaAvatars.class);
    target.iv_icon_right = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iv_icon_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActionAvatarsListItem.ViewHolder target = this.viewHolder;
    // A null holder here means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    target.tv_rating = null;
    target.a_avatars = null;
    target.iv_icon_right = null;
  }
}
