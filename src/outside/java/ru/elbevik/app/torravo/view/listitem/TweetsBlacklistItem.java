/*
 * Contract for rows in the tweet blacklist settings list: a view type and a bind step.
 */
package ru.elbevik.app.torravo.view.listitem;

import ru.elbevik.app.torravo.adapter.TweetsSettingsAdapter;

public interface TweetsBlacklistItem {
    int getViewType();

    void bind(TweetsSettingsAdapter.ViewHolder viewHolder, int position);
}
