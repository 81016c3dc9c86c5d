/*
 * Property delegate for one String key in SharedPreferences that also reads the key when it was
 * stored as an int.
 */
package ru.galnelio.osnova.preferences.entities

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import timber.log.Timber

class StringPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: String
) : ReadOnlyProperty<Any, String> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        return try {
            preferences.getString(name, defaultValue) ?: defaultValue
        } catch (e: Throwable) {
            Timber.d(e)
            // The value may have been stored as an int
            preferences.getInt(name, defaultValue.toIntOrNull() ?: 0).toString()
        }
    }

    /**
     * Passing null removes the key, so later reads return defaultValue.
     */
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: String?) = preferences.edit {
        putString(name, value)
    }
}
