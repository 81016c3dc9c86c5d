/*
 * Applies an emitted pair of primary and secondary sorting positions to the fragment's sorting
 * view when it exists. It also applies them to the tabs of a BookmarksContainerFragment parent.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class SortingPositionsCollector(
    private val fragment: ProfileVotesFragment
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        ProfileVotesFragment.sortingViewOf(fragment)?.currentPosition = value.first
        ProfileVotesFragment.sortingViewOf(fragment)?.currentPositionSecondary = value.second
        (fragment.parentFragment as? BookmarksContainerFragment)?.selectTab(value.first, value.second)
    }

}
