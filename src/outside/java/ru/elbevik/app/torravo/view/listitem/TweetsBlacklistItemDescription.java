/*
 * Description row of the tweet blacklist settings list; only its DESCRIPTION view type sets it
 * apart, since bind leaves the holder untouched.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;

import ru.elbevik.app.torravo.adapter.TweetsSettingsAdapter;

public class TweetsBlacklistItemDescription implements TweetsBlacklistItem {

    private final Context context;

    public TweetsBlacklistItemDescription(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return TweetsSettingsAdapter.TYPE.DESCRIPTION.ordinal();
    }

    @Override
    public void bind(TweetsSettingsAdapter.ViewHolder viewHolder, int position) {

    }
}
