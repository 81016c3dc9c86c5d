/*
 * App-level preference keys; each is stored as "APP_" plus the constant name, so
 * APP_AUTOSTART_VIDEO becomes APP_APP_AUTOSTART_VIDEO.
 */
package ru.galnelio.osnova.util.helper.preferences;

public enum SharedPreferencesEnumApp implements SharedPreferencesEnum {

    DEVELOPER_MODE,

    RATEAPP_BANNER_IS_FINISHED,
    RATEAPP_BANNER_HIDE_DATE,
    RATEAPP_APP_VERSION_CODE,

    SUBSCRIBE_BANNER_IS_FINISHED,

    APP_DOWNLOAD_TO_OFFLINE_WHEN_WIFI,

    APP_AUTOSTART_VIDEO,

    SESSION_SCREEN_COUNT_APP,
    SESSION_SCREEN_COUNT_ENTRY,

    ENTRIES_NEWS_HIDDEN;


    /**
     * Renaming a constant changes its stored key.
     */
    @Override
    public String getKey() {
        return getPrefix() + name();
    }

    public String getPrefix() {
        return "APP_";
    }

}
