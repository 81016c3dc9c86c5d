/*
 * For each emitted pair, finds the matching entry and shows its menu.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ModerationReasonCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<Pair<Int, String>> {

    override suspend fun emit(value: Pair<Int, String>) {
        // The menu appears only if findEntry calls back with an entry.
        fragment.model.findEntry(value.first, value.second) { entry ->
            fragment.showEntryMenu(entry)
        }
    }
}
