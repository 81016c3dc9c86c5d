/*
 * Provides the single StorageComments, whose storages are named comments-<tag> and hold TJComment
 * objects; only the first getInstance call's context is kept.
 */
package ru.elbevik.app.torravo.data;

import android.content.Context;

import torravo.sdk.api.model.TJComment;

public class StorageComments extends DataStorageArrayList<TJComment> {
    private static StorageComments instance;

    private StorageComments(Context context) {
        super(context);
    }

    @Override
    public String getStorageName() {
        return "comments";
    }

    public static StorageComments getInstance(Context context) {
        if (instance == null) {
            instance = new StorageComments(context);
        }
        return instance;
    }

}
