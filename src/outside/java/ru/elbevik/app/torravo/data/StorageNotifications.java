/*
 * Provides the single StorageNotifications, whose storages are named notifications-<tag> and hold
 * TJNotification objects; getInstance creates it on the first call and returns that same object
 * afterwards.
 */
package ru.elbevik.app.torravo.data;

import android.content.Context;

import torravo.sdk.api.model.TJNotification;

public class StorageNotifications extends DataStorageArrayList<TJNotification>{
    private static StorageNotifications instance;

    private StorageNotifications(Context context) {
        super(context);
    }

    @Override
    public String getStorageName() {
        return "notifications";
    }

    public static StorageNotifications getInstance(Context context) {
        if (instance == null) {
            instance = new StorageNotifications(context);
        }
        return instance;
    }
}
