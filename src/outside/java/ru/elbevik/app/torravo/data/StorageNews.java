/*
 * Provides the single StorageNews, whose storages are named news-<tag> and hold TJNewsNews
 * objects; the first getInstance call creates it, and later contexts are ignored.
 */
package ru.elbevik.app.torravo.data;

import android.content.Context;

import torravo.sdk.api.model.TJNewsNews;

public class StorageNews extends DataStorageArrayList<TJNewsNews>{
    private static StorageNews instance;

    private StorageNews(Context context) {
        super(context);
    }

    @Override
    public String getStorageName() {
        return "news";
    }

    public static StorageNews getInstance(Context context) {
        if (instance == null) {
            instance = new StorageNews(context);
        }
        return instance;
    }
}
