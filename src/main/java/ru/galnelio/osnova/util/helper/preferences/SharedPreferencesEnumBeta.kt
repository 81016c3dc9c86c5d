/*
 * Preference keys for beta settings, each formed as the BETA_APP_ prefix plus the constant name,
 * such as BETA_APP_WAIT_DEBUGGER.
 */
package ru.galnelio.osnova.util.helper.preferences

enum class SharedPreferencesEnumBeta : SharedPreferencesEnum {
    BETA_APP_VERSION_CODE,
    WAIT_DEBUGGER,
    EXOPLAYER_DEBUG;

    override fun getKey(): String = prefix + name
    val prefix: String get() = "BETA_APP_"
}
