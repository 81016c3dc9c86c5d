/*
 * Property delegate for one Long key in SharedPreferences; setValue always stores a Long, but
 * getValue also reads a value kept as a string.
 */
package ru.galnelio.osnova.preferences.entities

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import timber.log.Timber

class LongPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: Long
) : ReadOnlyProperty<Any, Long> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return try {
            preferences.getLong(name, defaultValue)
        } catch (e: Throwable) {
            Timber.d(e)
            // The value may have been stored as a string
            preferences.getString(name, defaultValue.toString())?.toLong() ?: defaultValue
        }
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Long) = preferences.edit {
        putLong(name, value)
    }
}
