/*
 * Passes every show-preferences emission to a ShowPreferencesCollector bound to this fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

private suspend fun HomeChildFragment.collectShowPreferences() {
    modelOf(this).showPreferencesFlow.collect(ShowPreferencesCollector(this))
}
