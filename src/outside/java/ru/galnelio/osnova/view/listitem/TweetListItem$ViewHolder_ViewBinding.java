/*
 * Wires a tweet row's view holder to its layout: the constructor looks up each required child view
 * by id in the source view and stores it, cast to the declared widget type, in the matching holder
 * field, and unbind releases them all. The instance keeps the holder until unbind, so unbind can
 * run only once; a second call throws.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.TouchImageView;
import ru.elbevik.app.torravo.R;

public class TweetListItem$ViewHolder_ViewBinding implements Unbinder {
  private TweetListItem.ViewHolder holder;

  /**
   * Each lookup fails with an error naming the field if the id is absent or has another type, so
   * the layout must contain all nine views.
   */
  public TweetListItem$ViewHolder_ViewBinding(TweetListItem.ViewHolder target, View source) {
    this.holder = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.date, "field 'tv_date'", OsnovaTextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", TouchImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", OsnovaTextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.username, "field 'tv_username'", OsnovaTextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv_text'", OsnovaTextView.class);
    target.tv_retweet_count = Utils.findRequiredViewAsType(source, R.id.retweet_count, "field 'tv_retweet_count'", OsnovaTextView.class);
    target.tv_likes_count = Utils.findRequiredViewAsType(source, R.id.likes_count, "field 'tv_likes_count'", OsnovaTextView.class);
    target.ll_retweet = Utils.findRequiredViewAsType(source, R.id.retweet, "field 'll_retweet'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.like, "field 'll_like'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TweetListItem.ViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing holder before the fields makes any later unbind hit the check above.
    holder = null;

    target.tv_date = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_username = null;
    target.tv_text = null;
    target.tv_retweet_count = null;
    target.tv_likes_count = null;
    target.ll_retweet = null;
    target.ll_like = null;
  }
}
