/*
 * Reports facts about the running Android device from the application context: whether scoped
 * storage applies, whether the maker is Xiaomi, and a user-agent line. The brand enum supplies the
 * names compared against Build.MANUFACTURER. buildUserAgent gathers package, display and locale
 * values into a map, then formats selected entries into one string.
 */
package ru.galnelio.osnova.util.device

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

class Device @Inject constructor(
    @ApplicationContext private val context: Context
) {
    enum class Names(val brandName: String) {
        ACER("Acer"),
        ALCATEL("Alcatel"),
        BLACKBERRY("BlackBerry"),
        BQ("BQ"),
        HTC("HTC"),
        HUAWEI("Huawei"),
        GOOGLE("Google"),
        LENOVO("Lenovo"),
        LG("LG"),
        MOTOROLA("Motorola"),
        NOKIA("Nokia"),
        ONEPLUS("OnePlus"),
        OPPO("Oppo"),
        PANASONIC("Panasonic"),
        SAMSUNG("Samsung"),
        SONY("Sony"),
        XIAOMI("Xiaomi"),
        ZTE("ZTE")
    }

    /**
     * True on Android 10 (API 29, Q) and above unless isXiaomi matches; e.g. a Xiaomi phone on API
     * 30 gives false, and any device on API 28 gives false.
     */
    fun isScopedStorageRequired(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isXiaomi()
    }

    /**
     * Exact, case-sensitive equality, so a manufacturer value of "xiaomi" or "XIAOMI" does not
     * match.
     */
    fun isXiaomi(): Boolean {
        return Build.MANUFACTURER == Names.XIAOMI.brandName
    }

    fun buildUserAgent(): String {
        val context = context
        // Any exception while reading package info or display metrics makes data null, so the
        // method returns an empty string instead of throwing.
        val data = try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            // getRealMetrics reports the full display size, including system bars, not just the
            // app window.
            wm.defaultDisplay.getRealMetrics(displayMetrics)

            mapOf(
                "project_name" to "tj",
                "app_version" to (pInfo.versionName ?: "0"),
                "app_version_short" to "7.2.1",
                "app_build" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode.toString() else pInfo.versionCode.toString(),
                "device_os" to "Android",
                "device_os_version" to Build.VERSION.RELEASE,
                "device_locale" to Locale.getDefault().toString(),
                "device_name" to Build.MODEL,
                "build_type" to "release",
                "device_screen_height" to displayMetrics.heightPixels.toString(),
                "device_screen_width" to displayMetrics.widthPixels.toString()
            )
        } catch (e: Exception) {
            null
        }

        // Only some map entries are used, and width comes before height; e.g. width 1080 and
        // height 2400 end the string with "; en_US; 1080x2400)".
        val version = data?.let { """${it["project_name"]}-app/${it["app_version"]} (613) (${Build.MANUFACTURER}, ${it["device_name"]}; ${it["device_os"]}/${it["device_os_version"]}; ${it["device_locale"]}; ${it["device_screen_width"]}x${it["device_screen_height"]})""" } ?: ""

        return version
    }
}
