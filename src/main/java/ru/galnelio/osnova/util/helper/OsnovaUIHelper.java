/*
 * Holds, in static fields, the activity currently in front and the application context, so code
 * without its own context can show toasts, read resources and launch UI. Callers register an
 * activity through setCurrentActivity or updateCurrentActivity, which behave the same, and drop it
 * with clearCurrentActivity; the application context comes from the first registered activity
 * unless setAppContext supplies it. The resource and toast helpers need the application context to
 * be set first.
 */
package ru.galnelio.osnova.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

public class OsnovaUIHelper {
    private static Activity currentActivity;
    private static Context appContext;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static AppCompatActivity getCurrentAppCompatActivity() {
        return getCurrentActivity() instanceof AppCompatActivity ?
                (AppCompatActivity) getCurrentActivity() : null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setCurrentActivity(Activity activity) {
        if (currentActivity != activity) {
            currentActivity = activity;
        }

        if(appContext == null && activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static void clearCurrentActivity(Activity activity) {
        // Clearing only while the same activity is still stored keeps a late call from an older
        // activity from wiping out a newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static void updateCurrentActivity(Activity activity) {
        if (currentActivity != activity) {
            currentActivity = activity;
        }

        if(appContext == null && activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static void updateActivityOnResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        // Replaces the stored activity unconditionally, null included.
        OsnovaUIHelper.currentActivity = currentActivity;
    }

    public static void setAppContext(Context mainApplication) {
        appContext = mainApplication;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int stringRes) {
        return getAppContext().getString(stringRes);
    }

    public static int getColor(int colorRes) {
        return getAppContext().getResources().getColor(colorRes);
    }

    public static void showToastResource(int message) {
        showToast(getString(message));
    }

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }
}
