/*
 * Gathers app-wide helpers: it builds a device description map and a User-Agent string from it,
 * hashes text with MD5, opens links in an external browser or a Custom Tab, and starts a support
 * email, the store rating page and keyboard hiding. Link opening runs through openLink, which
 * picks Custom Tabs only when the caller asks, the link is not forced out of the app, a Custom
 * Tabs provider exists and the saved preference allows it; otherwise it sends a VIEW intent, and
 * the fallback given to CustomTabActivityHelper does the same. Custom Tabs need the activity held
 * by OsnovaUIHelper.
 */
package ru.galnelio.osnova.util.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import androidx.browser.customtabs.CustomTabsIntent;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.common.R;
import ru.galnelio.osnova.util.chrome.CustomTabActivityHelper;
import ru.galnelio.osnova.util.chrome.CustomTabsHelper;
import ru.galnelio.osnova.util.chrome.WebviewFallback;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumCommon;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;

public class OsnovaHelper {
    public static String getUserAgent(Context context) {
        // The fields are project, app version, device model, OS name, OS version, language, width
        // and height, so a device might give "tj-app/1.2 (Pixel 3; Android/10; en; 1080x2160)"; an
        // empty string is returned when the device map is null.
        String stringFormat = "%s-app/%s (%s; %s/%s; %s; %sx%s)";
        HashMap<String, String> deviceInfoMap = getDeviceInfo(context);

        return deviceInfoMap != null ? String.format(stringFormat,
                deviceInfoMap.get("project_name"),
                deviceInfoMap.get("app_version"),
                deviceInfoMap.get("device_name"),
                deviceInfoMap.get("device_os"),
                deviceInfoMap.get("device_os_version"),
                deviceInfoMap.get("device_locale"),
                deviceInfoMap.get("device_screen_width"),
                deviceInfoMap.get("device_screen_height")) : "";
    }

    /**
     * Fills the fixed keys read by getUserAgent and sendSupportEmail; the project name is always
     * "tj" and the OS name always "Android".
     */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> mapInfo = new HashMap<>();

        // get screen size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        PackageInfo pInfo = null;
        try {
            // A failed package lookup is not fatal: the app version and build then fall back to
            // "0".
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String project = "tj";
            String os = "Android";
            String osVersion = Build.VERSION.RELEASE;
            String deviceName = Build.MODEL;

            mapInfo.put("project_name", project);
            mapInfo.put("app_version", pInfo != null ? pInfo.versionName : "0");
            mapInfo.put("app_build", pInfo != null ? pInfo.versionCode + "" : "0");
            mapInfo.put("device_os", os);
            mapInfo.put("device_os_version", osVersion);
            mapInfo.put("device_locale", Locale.getDefault().getLanguage());
            mapInfo.put("device_name", deviceName);
            mapInfo.put("device_screen_height", String.valueOf(size.y));
            mapInfo.put("device_screen_width", String.valueOf(size.x));
        }
        catch (Exception e) {
            mapInfo = null;
        }

        return mapInfo;
    }

    /**
     * Returns the digest as lowercase hex, two digits per byte and 32 characters in all, or ""
     * when the MD5 algorithm is unavailable; the text is encoded with the platform default charset
     * before hashing.
     */
    public static String md5(String s) {
        String result;

        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            byte[] messageDigest = m.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            result = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public enum LINK_ACTION {
        NORMAL,
        CHROME_CUSTOM_TABS
    }

    public static void openLink(Context context, String url, LINK_ACTION linkAction, boolean forceNotInApp) {
        switch (linkAction) {
            case NORMAL:
                openInBrowser(context, url);
                break;
            case CHROME_CUSTOM_TABS:
                // forceNotInApp sends even a Custom Tabs request to the external browser.
                if (!forceNotInApp && shouldUseCustomTabs(context, url))
                    openInCustomTabs(url);
                else
                    openLink(context, url, LINK_ACTION.NORMAL);
                break;
            default:
                break;
        }
    }

    public static void openLink(Context context, String url, LINK_ACTION linkAction) {
        openLink(context, url, linkAction, false);
    }

    private static void openInBrowser(Context context, String url) {
        url = (!url.contains("://")) ? "http://" + url : url;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the activity start from a context that is not an activity, such as the
        // application context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private static boolean openInCustomTabs(String url) {
        url = (!url.contains("://")) ? "http://" + url : url;
        boolean result = false;
        // The tab is launched from the activity registered in OsnovaUIHelper; with none registered
        // nothing opens and false is returned.
        Activity currentActivity = OsnovaUIHelper.getCurrentActivity();

        if (currentActivity != null) {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(currentActivity.getResources().getColor(R.color.osnova_theme_colorPrimary))
                    .addDefaultShareMenuItem()
                    .setShowTitle(true)
                    .enableUrlBarHiding()
                    .build();

            CustomTabActivityHelper.openCustomTab(currentActivity, customTabsIntent, Uri.parse(url), new WebviewFallback(
                    new WebviewFallback.FallBackListener() {
                        @Override
                        public void onFallback(Activity activity, String uri) {
                            // The fallback reopens the link as a plain VIEW intent.
                            openLink(activity, uri, LINK_ACTION.NORMAL);
                        }
                    }
            ));
            result = true;
        }

        return result;
    }

    public static boolean shouldUseCustomTabs(Context context, String url) {
        // Custom Tabs are on by default; the stored preference can only turn them off, and it is
        // consulted only when a provider package exists.
        return isCustomTabsAvailable(context) && SharedPreferencesHelper.getInstance().getBoolean(SharedPreferencesEnumCommon.APP_CHROME_CUSTOM_TABS, true);
    }

    public static boolean isCustomTabsAvailable(Context context) {
        String packageNameToUse = CustomTabsHelper.getCustomTabsPackage(context);
        return packageNameToUse != null;
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void sendSupportEmail(Activity activity, OsnovaConfiguration osnovaConfiguration) {
        sendSupportEmail(activity, null, osnovaConfiguration);
    }

    public static void sendSupportEmail(Activity activity, String body, OsnovaConfiguration osnovaConfiguration) {
        String bodyCommon = "";

        HashMap<String, String> deviceInfo = getDeviceInfo(activity);
        if (deviceInfo != null) {
            // The body starts with a device line such as "Pixel 3, Android 10 en, AppName v1.2
            // (12)", then an HTML break and separator before the caller's text; when device info
            // is null the whole body, caller's text included, stays empty.
            bodyCommon = deviceInfo.get("device_name") + ", Android " + deviceInfo.get("device_os_version") + " " + deviceInfo.get("device_locale")
                    + ", " + osnovaConfiguration.getAppName()
                    + " v" + deviceInfo.get("app_version") + " (" + deviceInfo.get("app_build") + ")"
                    + "<br />-------<br /><br />"
                    + (body == null ? "" : body);
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", osnovaConfiguration.getSupportEmail(), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(activity.getString(R.string.osnova_common_support_email_subject), osnovaConfiguration.getAppName()));
        // The body is built as HTML, so it is converted to styled text here and the br tags become
        // line breaks.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyCommon));
        try {
            // If the chooser cannot be started, a short toast reports that no email client is
            // available.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.osnova_common_send_email_over)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, R.string.osnova_common_error_email_no_clients, Toast.LENGTH_SHORT).show();
        }
    }

    public static void rateApp(Activity activity) {
        final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The market link opens the store app; when no app handles it, the web store page is
            // opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
