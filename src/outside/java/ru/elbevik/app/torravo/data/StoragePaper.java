/*
 * Provides the single StoragePaper, whose storages are named paper-<tag> and hold TJPaper objects;
 * the first getInstance call creates it, and later calls ignore their context.
 */
package ru.elbevik.app.torravo.data;

import android.content.Context;

import torravo.sdk.api.model.TJPaper;

public class StoragePaper extends DataStorageArrayList<TJPaper> {
    private static StoragePaper instance;

    private StoragePaper(Context context) {
        super(context);
    }

    @Override
    public String getStorageName() {
        return "paper";
    }

    public static StoragePaper getInstance(Context context) {
        if (instance == null) {
            instance = new StoragePaper(context);
        }
        return instance;
    }

}
