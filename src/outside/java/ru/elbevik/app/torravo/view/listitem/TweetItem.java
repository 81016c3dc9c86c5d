/*
 * Contract for tweet list rows: view type, backing tweet, and binding into the shared ViewHolder.
 */
package ru.elbevik.app.torravo.view.listitem;

import ru.elbevik.app.torravo.adapter.TweetAdapter;

import torravo.sdk.api.model.TJTweet;

public interface TweetItem {
    int getViewType();

    TJTweet getTweet();

    void bind(TweetAdapter.ViewHolder viewHolder, int position);
}
