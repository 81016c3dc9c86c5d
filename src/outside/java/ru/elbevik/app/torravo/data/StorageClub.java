/*
 * Provides the single StorageClub, whose storages are named club-<tag> and hold TJClub objects;
 * the first getInstance call creates it, and later calls ignore their context.
 */
package ru.elbevik.app.torravo.data;

import android.content.Context;

import torravo.sdk.api.model.TJClub;

public class StorageClub extends DataStorageArrayList<TJClub>{
    private static StorageClub instance;

    private StorageClub(Context context) {
        super(context);
    }

    @Override
    public String getStorageName() {
        return "club";
    }

    public static StorageClub getInstance(Context context) {
        if (instance == null) {
            instance = new StorageClub(context);
        }
        return instance;
    }
}
