/*
 * Provides the single StorageTweets, whose storages are named tweets-<tag> and hold TJTweet
 * objects; getInstance keeps only the context from the call that created it.
 */
package ru.elbevik.app.torravo.data;

import android.content.Context;

import torravo.sdk.api.model.TJTweet;

public class StorageTweets extends DataStorageArrayList<TJTweet>{
    private static StorageTweets instance;

    private StorageTweets(Context context) {
        super(context);
    }

    @Override
    public String getStorageName() {
        return "tweets";
    }

    public static StorageTweets getInstance(Context context) {
        if (instance == null) {
            instance = new StorageTweets(context);
        }
        return instance;
    }

}
