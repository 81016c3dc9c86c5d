/*
 * Looks up the share and favorite layouts and the favorite icon by id in the row view and stores
 * them in the holder's fields; unbind nulls the same three fields.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class ShareFavoriteListItem$ViewHolder_ViewBinding implements Unbinder {
  private ShareFavoriteListItem.ViewHolder target;

  public ShareFavoriteListItem$ViewHolder_ViewBinding(ShareFavoriteListItem.ViewHolder target,
      View source) {
    this.target = target;

    target.rl_share = Utils.findRequiredViewAsType(source, R.id.share, "field 'rl_share'", RelativeLayout.class);
    target.rl_favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'rl_favorite'", RelativeLayout.class);
    target.iv_favorite_icon = Utils.findRequiredViewAsType(source, R.id.favorite_icon, "field 'iv_favorite_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareFavoriteListItem.ViewHolder target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_share = null;
    target.rl_favorite = null;
    target.iv_favorite_icon = null;
  }
}
