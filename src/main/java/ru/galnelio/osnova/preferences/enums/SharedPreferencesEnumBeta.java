/*
 * Beta keys; getKey prefixes BETA_APP_, so BETA_APP_VERSION_CODE yields
 * BETA_APP_BETA_APP_VERSION_CODE, with the prefix repeated.
 */
package ru.galnelio.osnova.preferences.enums;

public enum SharedPreferencesEnumBeta {
    BETA_APP_VERSION_CODE,
    WAIT_DEBUGGER,
    EXOPLAYER_DEBUG,

    ENABLE_GANDER;

    public String getKey() {
        return getPrefix() + this.name();
    }

    public String getPrefix() {
        return "BETA_APP_";
    }

}
