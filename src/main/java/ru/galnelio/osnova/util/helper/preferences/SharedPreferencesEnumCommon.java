/*
 * Preference keys stored as "COMMON_" plus the constant name, for example COMMON_FONT_SIZE.
 */
package ru.galnelio.osnova.util.helper.preferences;

public enum SharedPreferencesEnumCommon implements SharedPreferencesEnum {

    FONT_SIZE,

    APP_CHROME_CUSTOM_TABS,

    OFFLINE_LAST_SAVE_DATE,

    ;


    @Override
    public String getKey() {
        return getPrefix() + name();
    }

    public String getPrefix() {
        return "COMMON_";
    }

}
