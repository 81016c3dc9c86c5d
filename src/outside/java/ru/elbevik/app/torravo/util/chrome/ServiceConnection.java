/*
 * Passes Custom Tabs connection events on to a ServiceConnectionCallback, forwarding the connected
 * client and each disconnection. The callback is held through a WeakReference, so this connection
 * does not keep it reachable. Once the callback has been collected, events are dropped without
 * notice.
 */
package ru.elbevik.app.torravo.util.chrome;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends  CustomTabsServiceConnection {
    private WeakReference<ServiceConnectionCallback> callbackRef;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        // A null callback is accepted; get() then returns null and both events are ignored.
        callbackRef = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        ServiceConnectionCallback connectionCallback = callbackRef.get();

        if (connectionCallback != null) {
            connectionCallback.onServiceConnected(customTabsClient);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnectionCallback connectionCallback = callbackRef.get();

        if (connectionCallback != null) {
            connectionCallback.onServiceDisconnected();
        }
    }
}
