/*
 * Suspends while collecting sorting position pairs from the view model, and hands each one to
 * SortingPositionsCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun collectSortingPositions(fragment: ProfileVotesFragment) {
    ProfileVotesFragment.viewModelOf(fragment).sortingPositions().collect(
        SortingPositionsCollector(fragment)
    )
}
