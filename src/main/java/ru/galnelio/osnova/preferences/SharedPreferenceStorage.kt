/*
 * Keeps the app's settings, session tokens, counters and banner state in one private Android
 * SharedPreferences file, built once per Hilt singleton. Each var property is delegated to a typed
 * preference wrapper that holds the shared SharedPreferences instance, a key taken from one of
 * several key enums, and a default value. Callers read and assign these properties like ordinary
 * fields. The save and read methods at the end reach the same file by raw key, so a value written
 * through them under a property's key is the one that property reads. clearPreferences wipes the
 * whole file at once.
 */
package ru.galnelio.osnova.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.galnelio.osnova.preferences.entities.BooleanPreference
import ru.galnelio.osnova.preferences.entities.IntPreference
import ru.galnelio.osnova.preferences.entities.LongPreference
import ru.galnelio.osnova.preferences.entities.StringPreference
import ru.galnelio.osnova.preferences.enums.SharedPreferencesCoreEnum
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumApp
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumAuth
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumBeta
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumMessenger
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumPush
import ru.galnelio.osnova.preferences.enums.SharedPreferencesSdkEnum

/**
 * Shared preference controller.
 */
@Singleton
class SharedPreferenceStorage @Inject constructor(
    @ApplicationContext private val appContext: Context
) {

    /**
     * Takes the package name plus "_preferences", so "com.example" gives
     * "com.example_preferences". This is the same file name that AndroidX PreferenceManager uses
     * for its default preferences, so values from preference screens end up in this file too.
     */
    private val preferencesName: String =
        appContext.packageName + "_preferences"
    /**
     * Uses the application context with MODE_PRIVATE, so the file is private to the app. Every
     * delegate below receives this one instance, and so must be declared after it.
     */
    private val sharedPreferences: SharedPreferences =
        appContext.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    /**
     * This and the next five string properties hold session tokens and identifiers under keys from
     * the SDK enum. Each of them defaults to an empty string.
     */
    var deviceToken by StringPreference(
        sharedPreferences,
        SharedPreferencesSdkEnum.DEVICE_TOKEN.key,
        ""
    )

    var refreshToken by StringPreference(
        sharedPreferences,
        SharedPreferencesSdkEnum.REFRESH_TOKEN.key,
        ""
    )

    var deviceTokenExpires by StringPreference(
        sharedPreferences,
        SharedPreferencesSdkEnum.DEVICE_TOKEN_EXPIRES.key,
        ""
    )

    var refreshTokenExpires by StringPreference(
        sharedPreferences,
        SharedPreferencesSdkEnum.REFRESH_TOKEN_EXPIRES.key,
        ""
    )

    var boosterUid by StringPreference(
        sharedPreferences,
        SharedPreferencesSdkEnum.BOOSTER_UID.key,
        ""
    )

    var osnovaAid by StringPreference(
        sharedPreferences,
        SharedPreferencesSdkEnum.OSNOVA_AID.key,
        ""
    )

    var appChromeCustomTabs by BooleanPreference(
        sharedPreferences,
        SharedPreferencesCoreEnum.APP_CHROME_CUSTOM_TABS.key,
        true
    )

    var developerMode by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.DEVELOPER_MODE.key,
        false
    )

    /**
     * The default is chosen once, when the object is built. On Android 10 (API 29, Q) and later it
     * is MODE_NIGHT_FOLLOW_SYSTEM; on older versions it is MODE_NIGHT_NO. The stored value is an
     * AppCompatDelegate night-mode constant.
     */
    var appDarkTheme by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.APP_DARK_THEME.key,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        else AppCompatDelegate.MODE_NIGHT_NO
    )

    var appVersionCode by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.APP_VERSION_CODE.key,
        0
    )

    var betaAppVersionCode by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumBeta.BETA_APP_VERSION_CODE.key,
        0
    )

    var timeLineSort by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.TIMELINE_SORT.key,
        0
    )

    /**
     * Its default is 1, while the other timeline sort properties default to 0.
     */
    var timeLineMySort by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.TIMELINE_MY_SORT.key,
        1
    )

    var timelineNewTabSortPosition by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.TIMELINE_NEW_SORT.key,
        0
    )

    var showHomeOnboarding by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.SHOW_HOME_ONBOARDING.key,
        true
    )

    var appFeedbackShake by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.APP_FEEDBACK_SHAKE.key,
        true
    )

    var userInfo by StringPreference(
        sharedPreferences,
        SharedPreferencesEnumAuth.USER_INFO.key,
        ""
    )

    var userInfoLastUpdate by StringPreference(
        sharedPreferences,
        SharedPreferencesEnumAuth.USER_INFO_LAST_UPDATE.key,
        ""
    )

    var adultEntriesSettingsAvailable by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.ADULT_ENTRIES_SETTINGS_AVAILABLE.key,
        false
    )

    var appMessengerCounter by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.APP_MESSENGER_COUNTER.key,
        0
    )

    var appNotificationCounter by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.APP_NOTIFICATIONS_COUNT.key,
        0
    )

    /**
     * Unlike the other mode-like settings, this one is stored as a string, with a default of "0".
     */
    var appAutoStartVideo by StringPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.APP_AUTOSTART_VIDEO.key,
        "0"
    )

    var exoplayerDebug by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumBeta.EXOPLAYER_DEBUG.key,
        false
    )

    var enableGander by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumBeta.ENABLE_GANDER.key,
        false
    )

    var appCommentsSorting by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.APP_COMMENTS_SORTING.key,
        0
    )

    var entriesNewsHidden by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN.key,
        false
    )

    /**
     * Kept as a Long so that a larger number, such as a timestamp, fits. The default is 0.
     */
    var rateAppBannerHideDate by LongPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.RATEAPP_BANNER_HIDE_DATE.key,
        0
    )

    var rateAppVersionCode by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.RATEAPP_APP_VERSION_CODE.key,
        0
    )

    var rateAppBannerIsFinished by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.RATEAPP_BANNER_IS_FINISHED.key,
        false
    )

    var subscribeBannerIsFinished by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED.key,
        false
    )

    var offlineFavEntriesEnabled by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_ENABLED.key,
        false
    )

    /**
     * This and offlineFavEntriesImages both default to 1 rather than 0.
     */
    var offlineFavEntriesComments by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_COMMENTS.key,
        1
    )

    var offlineFavEntriesImages by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_IMAGES.key,
        1
    )

    var notificationLastNewMessageId by StringPreference(
        sharedPreferences,
        SharedPreferencesEnumMessenger.NOTIFICATION_LAST_NEW_MESSAGE_ID.key,
        ""
    )

    var offlineFavEntriesOverWIFI by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_OVER_WIFI.key,
        true
    )

    /**
     * The default is 2 + 4 + 32 = 38, which sets bits 1, 2 and 5. Flags are combined by adding
     * powers of two, so each added term must be a distinct power of two.
     */
    var notificationSettingsBitmap by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumPush.NOTIFICATIONS_SETTINGS_BITMAP.key,
        2 + 4 + 32
    )

    /**
     * The default is 1 + 8 + 16 = 25, which sets bits 0, 3 and 4. It is a separate bitmap from
     * notificationSettingsBitmap and has its own key.
     */
    var settingsBitmap by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumPush.SETTINGS_BITMAP.key,
        1 + 8 + 16
    )

    var topicUser by StringPreference(
        sharedPreferences,
        SharedPreferencesEnumPush.TOPIC_USER.key,
        ""
    )

    var topicNews by StringPreference(
        sharedPreferences,
        SharedPreferencesEnumPush.TOPIC_NEWS.key,
        ""
    )

    var forceYouTubeApp by BooleanPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.FORCE_YOUTUBE_APP.key,
        false
    )

    var sessionScreenCountApp by IntPreference(
        sharedPreferences,
        SharedPreferencesEnumApp.SESSION_SCREEN_COUNT_APP.key,
        0
    )

    /**
     * Removes every key in the file, including the tokens, the user info and every setting from
     * all the enum groups.
     */
    fun clearPreferences() {
        // The core-ktx edit block applies its changes with apply() by default. The clear therefore
        // lands in memory at once and is written to disk in the background.
        sharedPreferences.edit {
            clear()
        }
    }

    /**
     * A null key is ignored without any error, so nothing is written.
     */
    fun saveBoolean(key: String?, value: Boolean) {
        if (key == null) return
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    /**
     * As with saveBoolean, a null key is a silent no-op. A null value makes putString remove the
     * key rather than store anything.
     */
    fun saveString(key: String?, value: String?) {
        if (key == null) return
        sharedPreferences.edit {
            putString(key, value)
        }
    }

    /**
     * Returns the caller's default both when the key is null and when the key is missing.
     */
    fun readBoolean(key: String?, default: Boolean): Boolean {
        return if (key == null) default else sharedPreferences.getBoolean(key, default)
    }

    /**
     * Returns null for a null key, for a missing key, or after a null value was saved through
     * saveString.
     */
    fun readString(key: String?): String? {
        return if (key == null) null else sharedPreferences.getString(key, null)
    }
}
