/*
 * Push keys built by prefixing PUSH_ to the constant name, e.g. TOPIC_NEWS yields PUSH_TOPIC_NEWS.
 */
package ru.galnelio.osnova.preferences.enums;

public enum SharedPreferencesEnumPush {
    SETTINGS_BITMAP,
    NOTIFICATIONS_SETTINGS_BITMAP,
    TOPIC_USER,
    TOPIC_NEWS;

    public String getKey() {
        return getPrefix() + this.name();
    }

    public String getPrefix() {
        return "PUSH_";
    }
}
