/*
 * Lists app-level key names; getKey joins the fixed prefix APP_ with the constant name, so
 * APP_DARK_THEME yields APP_APP_DARK_THEME.
 */
package ru.galnelio.osnova.preferences.enums;

public enum SharedPreferencesEnumApp {
    DEVELOPER_MODE,

    PLAYFEED_IS_CLICKED,
    RATEAPP_BANNER_IS_FINISHED,
    RATEAPP_BANNER_HIDE_DATE,
    RATEAPP_APP_VERSION_CODE,
    RATEAPP_APP_SESSION_COUNT,
    SUBSCRIBE_BANNER_IS_FINISHED,
    APP_AUTOSTART_VIDEO,
    SESSION_SCREEN_COUNT_APP,
    APP_NOTIFICATIONS_COUNT,
    APP_MESSENGER_COUNTER,
    APP_COMMENTS_SORTING,
    TIMELINE_SORT,
    TIMELINE_MY_SORT,
    TIMELINE_NEW_SORT,
    PROFILE_COMMENTS_SORTING,
    APP_FEEDBACK_SHAKE,

    APP_VERSION_CODE,

    FORCE_YOUTUBE_APP,

    APP_ONLINE_STATUS,

    APP_DARK_THEME,

    OFFLINE_FAV_ENTRIES_ENABLED,
    OFFLINE_FAV_ENTRIES_LAST_UPDATE,
    OFFLINE_FAV_ENTRIES_LAST_CLEAN,
    OFFLINE_FAV_ENTRIES_OVER_WIFI,
    OFFLINE_FAV_ENTRIES_IMAGES,
    OFFLINE_FAV_ENTRIES_COMMENTS,

    SHOW_HOME_ONBOARDING,

    ENTRIES_NEWS_SHOWN,
    ADULT_ENTRIES_SETTINGS_AVAILABLE,
    ENTRIES_NEWS_HIDDEN;

    /**
     * The key depends only on the constant's name, so renaming a constant changes the string
     * returned here, while reordering or adding constants leaves existing keys unchanged.
     */
    public String getKey() {
        return getPrefix() + this.name();
    }

    public String getPrefix() {
        return "APP_";
    }

}
