/*
 * Holds a lazily resolved SharedPreferences with a name and default string.
 */
package ru.galnelio.osnova.preferences

import android.content.SharedPreferences

internal class StringPreference(
        private val preferences: Lazy<SharedPreferences>,
        name: String,
        defaultValue: String
)
