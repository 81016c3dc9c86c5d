/*
 * Opens a new PreferencesFragment for every openPreferences event, handling the events one after
 * another.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.view.fragment.PreferencesFragment

suspend fun AbstractHomeChildFragment<*>.collectPreferences() = model.openPreferences.collect {
    openFragment(PreferencesFragment())
}
