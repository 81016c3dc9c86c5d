/*
 * Title row of the tweet blacklist settings list; only its TITLE view type sets it apart, since
 * bind leaves the holder untouched.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;

import ru.elbevik.app.torravo.adapter.TweetsSettingsAdapter;

public class TweetsBlacklistItemTitle implements TweetsBlacklistItem {

    private final Context context;

    public TweetsBlacklistItemTitle(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return TweetsSettingsAdapter.TYPE.TITLE.ordinal();
    }

    @Override
    public void bind(TweetsSettingsAdapter.ViewHolder viewHolder, int position) {

    }
}
