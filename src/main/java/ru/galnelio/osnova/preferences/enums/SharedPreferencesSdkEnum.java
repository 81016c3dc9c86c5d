/*
 * SDK keys built as SDK_ plus the constant name, e.g. DEVICE_TOKEN yields SDK_DEVICE_TOKEN; unlike
 * the other key enums here, it implements a shared key interface.
 */
package ru.galnelio.osnova.preferences.enums;

public enum SharedPreferencesSdkEnum implements ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnum {

    DEVICE_TOKEN,
    REFRESH_TOKEN,
    DEVICE_TOKEN_EXPIRES,
    REFRESH_TOKEN_EXPIRES,
    BOOSTER_UID,
    OSNOVA_AID;

    public String getKey() {
        return getPrefix() + this.name();
    }

    public String getPrefix() {
        return "SDK_";
    }
}
