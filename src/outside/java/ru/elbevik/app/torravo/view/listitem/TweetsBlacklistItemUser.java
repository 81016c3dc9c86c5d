/*
 * Binds one blocked user in the tweet blacklist settings list: rounded avatar, display name and
 * screen name. It also tags the row container and block button with the adapter position, so a
 * click handler reading either tag can tell which row was tapped.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;

import ru.elbevik.app.torravo.adapter.TweetsSettingsAdapter;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.widget.RoundedTransformation;

import torravo.sdk.api.model.TJTweetBlacklistItem;

public class TweetsBlacklistItemUser implements TweetsBlacklistItem {

    TJTweetBlacklistItem item;
    private final Context context;

    public TweetsBlacklistItemUser(Context context, TJTweetBlacklistItem item) {
        this.item = item;
        this.context = context;
    }

    @Override
    public int getViewType() {
        return TweetsSettingsAdapter.TYPE.USER.ordinal();
    }

    public TJTweetBlacklistItem getItem() {
        return item;
    }

    @Override
    public void bind(TweetsSettingsAdapter.ViewHolder viewHolder, int position) {
        // Same rounded avatar loading as the tweet rows, with one resource as both placeholder and
        // error image.
        PicassoCustomCache.getPicasso(context)
                .load(getItem().profile_image_url)
                .transform(new RoundedTransformation(4, 0))
                .error(2131689587)
                .placeholder(2131689587)
                .into(viewHolder.iv_avatar);

        viewHolder.tv_name.setText(getItem().name);
        viewHolder.tv_screen_name.setText(getItem().screen_name);

        // Tags are set on every bind because a recycled holder would otherwise keep a previous
        // row's position.
        viewHolder.rl_user_container.setTag(position);
        viewHolder.fl_block.setTag(position);
    }
}
