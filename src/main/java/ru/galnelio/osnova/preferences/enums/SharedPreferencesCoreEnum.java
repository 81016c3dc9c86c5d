/*
 * Builds a key string by prefixing the constant name, e.g. DEV_APP_CHROME_CUSTOM_TABS.
 */
package ru.galnelio.osnova.preferences.enums;

public enum SharedPreferencesCoreEnum {
    APP_CHROME_CUSTOM_TABS;

    public String getKey() {
        return getPrefix() + this.name();
    }

    public String getPrefix() {
        return "DEV_";
    }

}
