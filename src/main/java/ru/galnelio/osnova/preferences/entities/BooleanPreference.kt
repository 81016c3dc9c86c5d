/*
 * Property delegate that reads and writes one Boolean key in SharedPreferences, returning
 * defaultValue while the key is absent.
 */
package ru.galnelio.osnova.preferences.entities

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: Boolean
) : ReadOnlyProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return preferences.getBoolean(name, defaultValue)
    }

    /**
     * The edit block applies rather than commits, so the value is visible in memory at once and
     * written to disk later.
     */
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = preferences.edit {
        putBoolean(name, value)
    }
}
