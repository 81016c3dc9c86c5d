/*
 * Property delegate for one Int key in SharedPreferences; setValue always stores an Int, but
 * getValue also reads a value kept as a string.
 */
package ru.galnelio.osnova.preferences.entities

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import timber.log.Timber

class IntPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: Int
) : ReadOnlyProperty<Any, Int> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
        return try {
            preferences.getInt(name, defaultValue)
        } catch (e: Throwable) {
            Timber.d(e)
            // The value may have been stored as a string
            preferences.getString(name, defaultValue.toString())?.toInt() ?: defaultValue
        }
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = preferences.edit {
        putInt(name, value)
    }
}
