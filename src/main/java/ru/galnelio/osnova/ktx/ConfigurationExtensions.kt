/*
 * Context and Activity helpers for opening links, store pages and email, plus small resource,
 * keyboard and network utilities. Link opening takes one of two paths chosen by LinkAction: Chrome
 * Custom Tabs when the link, an installed tabs provider and a stored preference allow it,
 * otherwise openInExternalBrowser. That method picks an explicit handler when few apps match. When
 * this app is the only match, it falls back to tryOpenInBrowserApp. Feedback email gathers device
 * and app details into an HTML header before the user's text, and the email helpers below it
 * delegate down to sendFeedbackEmail.
 */
package ru.galnelio.osnova.ktx

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import java.util.Locale

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.common.R
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.chrome.CustomTabActivityHelper
import ru.galnelio.osnova.util.chrome.CustomTabsHelper
import ru.galnelio.osnova.util.chrome.WebviewFallback

import timber.log.Timber

/**
 * True only if the link is not mailto, a Custom Tabs provider package exists and the stored
 * appChromeCustomTabs preference is on.
 */
internal fun Context.shouldUseChromeCustomTabs(link: String): Boolean {
    return (!link.startsWith("mailto:")
            && CustomTabsHelper.getCustomTabsPackage(this) != null
            && SharedPreferenceStorage(applicationContext).appChromeCustomTabs)
}

/** Whether a network is connected or connecting, as NetworkManager counts it. */
fun Context.isNetworkAvailable(): Boolean =
    NetworkManager(getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isConnected()

/**
 * Both forms would compile to a static isNetworkAvailable(Context), so the JVM name separates
 * them.
 */
@JvmName("isNetworkAvailableFor")
fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

internal fun Context.createColorDrawable(@ColorRes colorRes: Int): Drawable {
    return ColorDrawable(ContextCompat.getColor(this, colorRes))
}

/**
 * Any Throwable, such as an unknown resource id, yields null.
 */
internal fun Context.getStringOrNull(@StringRes stringRes: Int): String? {
    return try {
        getString(stringRes)
    } catch (ignored: Throwable) {
        null
    }
}

internal fun Activity.hideKeyboard() {
    try {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view the token is null; failures are only logged.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/**
 * Tries the market scheme first; only if no app handles it does the https store page open, and
 * that second start is not caught.
 */
internal fun Context.openPlayStore() {
    try {
        val uri = Uri.parse("market://details?id=$packageName")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}

/**
 * LinkAction values other than the two handled cases do nothing.
 */
fun Activity.openLinkFromActivity(link: String, linkAction: LinkAction) {
    when (linkAction) {
        LinkAction.NORMAL -> openInExternalBrowser(link)
        LinkAction.CHROME_CUSTOM_TABS -> {
            if (shouldUseChromeCustomTabs(link)) {
                openCustomTab(link)
            } else {
                openInExternalBrowser(link)
            }
        }
        else -> {}
    }
}

fun Context.openLinkFromContext(link: String, linkAction: LinkAction) {
    when (linkAction) {
        LinkAction.NORMAL -> openInExternalBrowser(link)
        LinkAction.CHROME_CUSTOM_TABS -> {
            // Custom tabs require an Activity, so a plain Context always goes to the external
            // browser.
            if (shouldUseChromeCustomTabs(link) && this is Activity) {
                openCustomTab(link)
            } else {
                openInExternalBrowser(link)
            }
        }
        else -> {}
    }
}

fun Context.openLink(link: String, linkAction: LinkAction) = openLinkFromContext(link, linkAction)

/**
 * Distinct JVM name avoids clashing with the extension openLink, which also compiles to a static
 * method taking the Context first.
 */
@JvmName("openLinkOf")
fun openLink(context: Context, link: String, linkAction: LinkAction) = context.openLink(link, linkAction)

fun Activity.openCustomTab(_url: String) {
    val url = if (!_url.contains("://") && !_url.startsWith("mailto:")) {
        "http://$_url"
    } else {
        _url
    }

    val intent = CustomTabsIntent.Builder()
        .setToolbarColor(ContextCompat.getColor(this, R.color.custom_tabs_toolbar))
        .enableUrlBarHiding()
        .setShowTitle(true)
        .addDefaultShareMenuItem()
        .build()

    // The fallback uses NORMAL so it cannot route back into custom tabs.
    CustomTabActivityHelper.openCustomTab(this, intent, Uri.parse(url), WebviewFallback { activity, s ->
        activity.openLinkFromActivity(s, LinkAction.NORMAL)
    })
}

fun Context.openInExternalBrowser(_url: String) {
    val url = if (!_url.contains("://") && !_url.startsWith("mailto:")) {
        "http://$_url"
    } else {
        _url
    }

    val uri = Uri.parse(url)

    // Get all Apps that resolve a generic url
    val browserActivityIntent = Intent(Intent.ACTION_VIEW, uri)

    val genericResolvedList = packageManager.queryIntentActivities(browserActivityIntent, 0)

    var selfInList = false

    // With at most two handlers, this app is skipped and the first exported other handler is
    // launched explicitly, e.g. [this app, a browser] opens the browser.
    if (genericResolvedList.size <= 2)
        for (info in genericResolvedList) {
            // Check if own app is in list
            if (packageName == info.activityInfo.packageName) {
                selfInList = true
                continue
            }

            val exported = info.activityInfo.exported

            if (exported) {
                val intent = Intent(Intent.ACTION_VIEW, uri)

                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                // NEW_TASK is needed because the receiver may be a non-Activity Context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                return
            }
        }

    // Only this app handles the link, so a generic browser is tried before the error toast.
    if ((genericResolvedList.size == 1) && selfInList) {
        if (!tryOpenInBrowserApp(uri)) {
            showContextToast(R.string.error_no_browser)
        }
        return
    }

    // Otherwise the system resolves the implicit intent, possibly by showing a chooser.
    try {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showContextToast(R.string.error_open_link)
    }
}

fun Context.sendFeedbackEmail(text: String?, attachmentUri: Uri?, config: OsnovaConfiguration?) {
    // Stays null if gathering details throws, which leaves textMain empty and omits the caller's
    // text.
    var info: Map<String, String?>? = null

    try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()

        wm.defaultDisplay.getRealMetrics(metrics)

        info = hashMapOf(
            "project_name" to "tj",
            "app_version" to (packageInfo.versionName ?: "0"),
            "app_version_short" to "7.2.1",
            "app_build" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString(),
            "device_os" to "Android",
            "device_os_version" to Build.VERSION.RELEASE,
            "device_locale" to Locale.getDefault().toString(),
            "device_name" to Build.MODEL,
            "build_type" to "release",
            "device_screen_height" to metrics.heightPixels.toString(),
            "device_screen_width" to metrics.widthPixels.toString()
        )
    } catch (e: Exception) {
    }

    // HTML header of device, OS, locale and app version, then a separator and the caller's text.
    val textMain = if (info != null) {
        "${info["device_name"]}, Android ${info["device_os_version"]} ${info["device_locale"]}, ${config?.getAppName()} v${info["app_version"]} (${info["app_build"]})<br />-------<br /><br />" + (text ?: "")
    } else ""

    // Without an attachment, SENDTO with mailto: targets email apps; with one, SEND carries the
    // stream and grants read and write access to the receiver.
    val intent = if (attachmentUri == null) {
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }
    } else {
        Intent(Intent.ACTION_SEND).apply {
            setDataAndType(attachmentUri, contentResolver.getType(attachmentUri))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, attachmentUri)
        }
    }

    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(config?.getSupportEmail()))
    intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.support_email_subject), config?.getAppName()))

    // The flag overload is used from N.
    intent.putExtra(Intent.EXTRA_TEXT, if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) Html.fromHtml(textMain, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(textMain))

    try {
        // No app able to take the intent shows a toast instead of throwing.
        startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
    } catch (e: ActivityNotFoundException) {
        showContextToast(R.string.error_no_email_app)
    }
}

fun Context.sendFeedbackEmailWithText(text: String?, config: OsnovaConfiguration?) {
    sendFeedbackEmail(text, null, config)
}

fun Context.sendFeedbackEmailWithoutText(config: OsnovaConfiguration?) {
    sendFeedbackEmailWithText(null, config)
}

fun Context.sendEmail(email: String) {
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)), null))
}

// Opens the uri in the first exported app that handles generic http links
fun Context.tryOpenInBrowserApp(link: Uri): Boolean {
    // Resolves handlers for a fixed http address rather than the link, so a browser is found even
    // when the link resolves only to this app.
    val uri = Uri.parse("http://browser.example")
    val browserActivity = Intent(Intent.ACTION_VIEW, uri)
    val resolveInfos = packageManager.queryIntentActivities(browserActivity, 0)

    // First exported handler wins; none means false and nothing is started.
    val resolvedApp = resolveInfos.firstOrNull {
        it.activityInfo.exported
    } ?: return false

    val intent = Intent(Intent.ACTION_VIEW, link)
    intent.component = ComponentName(
        resolvedApp.activityInfo.packageName,
        resolvedApp.activityInfo.name)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)

    return true
}
