/*
 * Preference key for messenger state: MESSENGER_ plus the constant name, giving
 * MESSENGER_NOTIFICATION_LAST_NEW_MESSAGE_ID.
 */
package ru.galnelio.osnova.util.helper.preferences

enum class SharedPreferencesEnumMessenger : SharedPreferencesEnum {
    NOTIFICATION_LAST_NEW_MESSAGE_ID;

    override fun getKey(): String = prefix + name
    val prefix: String get() = "MESSENGER_"
}
