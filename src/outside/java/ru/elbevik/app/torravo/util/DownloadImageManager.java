/*
 * Checks whether the system downloads provider package is enabled and, when it is not, shows a
 * dialog whose button opens that package's settings screen. isDownloadManagerEnabled reads the
 * enabled setting, builds and shows the dialog on failure and returns the result;
 * checkDownloadManager delegates to it with the context passed in, not the stored one.
 */
package ru.elbevik.app.torravo.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;

public class DownloadImageManager {
    Context context;
    public DownloadImageManager(Context ctx) {
        context = ctx;
    }
    public boolean checkDownloadManager(Context ctx) {
        return isDownloadManagerEnabled(ctx);
    }
    /**
     * The dialog appears as a side effect only on a false result; callers get the boolean either
     * way.
     */
    public static boolean isDownloadManagerEnabled(final Context context) {
        boolean enable = isDownloadEnabledSetting(context);
        if (!enable) {
            AlertDialog alertDialog = createDisabledDialog(context);
            alertDialog.show();
        }
        return enable;
    }

    private static boolean isDownloadEnabledSetting(final Context context) {
        PackageManager pm = context.getPackageManager();
        final int downloadManagerSetting;
        downloadManagerSetting = pm.
                    getApplicationEnabledSetting("com.android.providers.downloads");
        // On SDK above 18, DISABLED_UNTIL_USED also counts as disabled; on older versions only the
        // user and plain disabled states do, so DEFAULT and ENABLED pass.
        if (Build.VERSION.SDK_INT > 18) {
            return downloadManagerSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && downloadManagerSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && downloadManagerSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } else {
            return downloadManagerSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && downloadManagerSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
    }

    /**
     * A padded text view carries the message, and the button callback hands off to openAppSettings
     * with the same context.
     */
    private static AlertDialog createDisabledDialog(final Context context) {
        final AppCompatTextView textView = new AppCompatTextView(context);
        textView.setTextSize(16);
        textView.setText("DownloadManager is disabled. Please enable it.");

        return (new AlertDialog.Builder(context))
                .setView(textView, 50, 30, 50, 30)
                .a("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .a(false).b();
    }

    /**
     * Tries the app details screen for the downloads provider; if no activity handles that intent,
     * it falls back to the general application list settings screen.
     */
    private static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }

    }
}
