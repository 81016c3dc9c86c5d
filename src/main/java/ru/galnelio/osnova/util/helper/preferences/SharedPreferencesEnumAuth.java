/*
 * Preference keys stored as "AUTH_" plus the constant name, for example AUTH_USER_INFO.
 */
package ru.galnelio.osnova.util.helper.preferences;

public enum SharedPreferencesEnumAuth implements SharedPreferencesEnum {

    USER_INFO,
    USER_INFO_LAST_UPDATE;


    @Override
    public String getKey() {
        return getPrefix() + name();
    }

    public String getPrefix() {
        return "AUTH_";
    }

}
