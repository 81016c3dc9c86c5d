/*
 * Preference keys stored as "PUSH_" plus the constant name, for example PUSH_TOPIC_USER.
 */
package ru.galnelio.osnova.util.helper.preferences;

public enum SharedPreferencesEnumPush implements SharedPreferencesEnum {

    SETTINGS_BITMAP,

    TOPIC_USER;


    @Override
    public String getKey() {
        return getPrefix() + name();
    }

    public String getPrefix() {
        return "PUSH_";
    }

}
