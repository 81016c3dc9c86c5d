package ru.elbevik.app.torravo.util.chrome;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

/**
 * Binds an Activity to the Custom Tabs service and launches URLs in a Custom Tab when a supporting
 * package exists.
 */
public class CustomTabActivityHelper implements ServiceConnectionCallback {
    private CustomTabsSession session;

    private CustomTabsClient client;

    private CustomTabsServiceConnection serviceConnection;

    private ConnectionCallback connectionCallback;

    /**
     * With no supporting package, the fallback opens the URI, or nothing happens when the fallback
     * is null.
     */
    public static void launchUrl(@NonNull Activity activity, @NonNull CustomTabsIntent customTabsIntent, @NonNull Uri uri,
                                 @Nullable CustomTabFallback customTabFallback) {
        String packageName = CustomTabsHelper.getPackageName(activity);

        if (packageName == null) {
            if (customTabFallback != null) {
                customTabFallback.openFallback(activity, uri);
            }
        } else {
            // Pins the intent to the package found, so that package opens the URL.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * Unbinds the Activity from the Custom Tabs Service.
     *
     * @param activity the activity that is connected to the service.
     */
    public void unbind(@NonNull Activity activity) {
        // Does nothing if not bound. Clearing the fields afterwards lets a later bind connect
        // again.
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
            client = null;
            session = null;
            serviceConnection = null;
        }
    }

    /**
     * Binds the Activity to the Custom Tabs Service.
     *
     * @param activity the activity to be bound to the service.
     */
    public void bind(@NonNull Activity activity) {
        // Skips binding once a client is connected. The client is only set in onServiceConnected.
        if (client != null) {
            return;
        }

        String packageName = CustomTabsHelper.getPackageName(activity);

        if (packageName == null) {
            return;
        }

        // The connection holds this helper weakly, so it does not keep the helper alive.
        serviceConnection = new ServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection);
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.client = client;
        // Asks the browser to start up early. 0L is the flags argument.
        this.client.warmup(0L);
        if (connectionCallback != null) {
            connectionCallback.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Clears client state so that the next bind makes a new connection.
        client = null;
        session = null;
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }

    /**
     * A Fallback which allows implementations to define what should happen if CustomTabs is not
     * available.
     */
    public interface CustomTabFallback {
        /**
         * @param activity The Activity that wants to open the Custom Tab.
         * @param uri      the Uri to be opened in case Custom Tabs is not available.
         */
        void openFallback(Activity activity, Uri uri);
    }

    /**
     * Notified after the client has been stored or cleared.
     */
    public interface ConnectionCallback {
        /**
         * Called when the service is connected.
         */
        void onConnected();

        /**
         * Called when the service is disconnected.
         */
        void onDisconnected();
    }
}
