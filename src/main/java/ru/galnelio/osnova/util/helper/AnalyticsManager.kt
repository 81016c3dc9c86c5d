/*
 * Sends analytics events to Firebase Analytics and, when a Metrica key is configured, to Yandex
 * Metrica. logEvent writes a debug line, then runs reportEventToProviders on the injected
 * coroutine scope, which adds the dark-theme mode and user fields before sending. trackScreen
 * records the screen, tells Firebase, and logs a screen_view event along the same path.
 */
package ru.galnelio.osnova.util.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.LOG
import timber.log.Timber
import javax.inject.Inject

@Singleton
class AnalyticsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val ioCoroutineScope: CoroutineScope,
    private val sharedPreferenceStorage: SharedPreferenceStorage,
    private val appConfiguration: OsnovaConfiguration
) {
    private var userId: Int? = null
    private var userName: String? = null
    /**
     * Zero means no date, so user_date is then left out.
     */
    private var userDateMillis: Long = 0

    /**
     * Last tracked screen; appears only in logEvent's debug line.
     */
    private var currentScreen: String? = null
    /**
     * Screen names trackScreen returns on without recording or logging.
     */
    private val ignoredScreens = listOf("SingleRootFragment")

    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }
    private val dateHelper by lazy { DateHelper(context) }

    private fun hasUserId() = userId != null

    private fun reportEventToProviders(eventName: String, data: Bundle?) {
        val darkTheme = sharedPreferenceStorage.appDarkTheme
        // MODE_NIGHT_YES maps to "enabled", follow-system or auto-battery to "auto", and any other
        // value, such as MODE_NIGHT_NO, to "disabled".
        val isSystemTheme = darkTheme == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY || darkTheme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        val darkThemeValue = when {
            darkTheme == AppCompatDelegate.MODE_NIGHT_YES -> "enabled"
            isSystemTheme -> "auto"
            else -> "disabled"
        }

        val yandexData = hashMapOf<String, Any?>()

        val firebaseData = Bundle()
        firebaseAnalytics.setUserProperty("dark_theme_mode", darkThemeValue)
        yandexData["dark_theme_mode"] = darkThemeValue

        if (hasUserId()) {
            // With a user id but a zero date, the Yandex map omits user_date and Firebase's
            // user_date property is not updated.
            if(userDateMillis != 0L) yandexData["user_date"] = dateHelper.formatDate(userDateMillis)
            yandexData["user_name"] = userName

            firebaseAnalytics.setUserId(userId.toString())
            if(userDateMillis != 0L) firebaseAnalytics.setUserProperty("user_date", dateHelper.formatDate(userDateMillis))
            firebaseAnalytics.setUserProperty("user_name", userName)
        } else {
            yandexData["user_date"] = null
            yandexData["user_name"] = null

            firebaseAnalytics.setUserId(null)
            firebaseAnalytics.setUserProperty("user_date", null)
            firebaseAnalytics.setUserProperty("user_name", null)
        }

        // Caller keys are copied after the user fields, so a bundle key named user_name replaces
        // that value in the Yandex map.
        data?.let {
            firebaseData.putAll(data)
            for (key in data.keySet()) yandexData[key] = data[key]
        }

        firebaseAnalytics.logEvent(eventName, firebaseData)

        // Yandex failures are logged, not propagated, so the Firebase event above is still sent.
        if (!appConfiguration.metricaApiKey.isNullOrEmpty()) {
            try { YandexMetrica.reportEvent(eventName, yandexData as Map<String, Any?>?) }
            catch (e: Exception) { Timber.e(e) }
        }
    }

    fun logEvent(eventName: String, data: Bundle? = null) {
        LOG.debug("ANALYTICS", String.format(Locale.getDefault(), "logEvent: %s, screen: %s, bundle %s", eventName, currentScreen, data?.toString()))

        // Runs asynchronously, so logEvent returns before the providers are called, and theme and
        // user fields are read at that later time.
        ioCoroutineScope.launch { reportEventToProviders(eventName, data) }
    }

    fun trackScreen(activity: Activity, screenName: String) {
        if (ignoredScreens.contains(screenName)) return

        currentScreen = screenName

        firebaseAnalytics.setCurrentScreen(activity, currentScreen, null)


        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW)
    }

    companion object
}
