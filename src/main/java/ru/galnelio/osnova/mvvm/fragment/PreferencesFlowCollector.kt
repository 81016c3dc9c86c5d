/*
 * Collects Boolean emissions and, for each one, opens a new PreferencesFragment from the home
 * child fragment, ignoring the emitted value itself.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.fragment.PreferencesFragment

internal class PreferencesFlowCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.openFragment(PreferencesFragment())
    }
}
