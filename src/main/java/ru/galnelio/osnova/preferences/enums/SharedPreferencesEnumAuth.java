/*
 * Auth keys; getKey prefixes AUTH_, so USER_INFO yields AUTH_USER_INFO.
 */
package ru.galnelio.osnova.preferences.enums;

public enum SharedPreferencesEnumAuth {

    USER_INFO,
    USER_INFO_LAST_UPDATE;

    public String getKey() {
        return getPrefix() + this.name();
    }

    public String getPrefix() {
        return "AUTH_";
    }

}
