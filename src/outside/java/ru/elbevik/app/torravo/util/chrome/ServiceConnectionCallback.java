package ru.elbevik.app.torravo.util.chrome;

import android.support.customtabs.CustomTabsClient;

/**
 * Receives the connection events that ServiceConnection forwards.
 */
public interface ServiceConnectionCallback {
    /**
     * Called when the service is connected.
     *
     * @param client a CustomTabsClient
     */
    void onServiceConnected(CustomTabsClient client);

    /**
     * Called when the service is disconnected.
     */
    void onServiceDisconnected();
}
