/*
 * Answers connectivity questions using the active network reported by the system
 * ConnectivityManager. Each check fetches a fresh NetworkInfo and treats null, meaning no active
 * network, as not connected. The Wi-Fi and mobile checks add a type test, and isImage3gAllowed
 * combines the mobile check with the APP_IMAGE_3G preference.
 */
package ru.elbevik.app.torravo.util.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DataLoadingHelper {

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected());
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isImage3gAllowed(Context context) {
        // Needs SharedPreferencesHelper.initialize to have run, because getInstance throws
        // otherwise. On Wi-Fi this is false. On mobile it is true unless the preference was saved
        // as false.
        return (isMobileConnected(context) && SharedPreferencesHelper.getInstance().getBoolean(SharedPreferencesHelper.PREFS.APP_IMAGE_3G, true));
    }

    public static boolean isConnectingOrConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Unlike isConnected, this also counts a network that is still connecting.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
