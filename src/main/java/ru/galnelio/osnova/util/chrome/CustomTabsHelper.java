package ru.galnelio.osnova.util.chrome;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser package that can show Custom Tabs.
 */
public class CustomTabsHelper {

    private CustomTabsHelper() {}

    /**
     * The package of the default browser if it supports Custom Tabs, else of another one that
     * does; null when none is installed.
     */
    public static String getCustomTabsPackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
