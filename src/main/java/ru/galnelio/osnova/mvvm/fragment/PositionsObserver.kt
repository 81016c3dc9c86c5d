/*
 * Collects sorting position pairs from the model and mirrors them onto the sorting view and, under
 * a BookmarksContainerFragment parent, its tab selection.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class PositionsObserver(private val fragment: BookmarksFragment) {

    suspend fun observe(): Unit =
        BookmarksFragment.modelOf(fragment).feedSortingEvents.collect { newPositions ->
            updatePositions(newPositions)
        }

    private fun updatePositions(newPositions: Pair<Int, Int>) = with(fragment) {
        // Safe calls skip the view update when there is no sorting view, but the parent tab is
        // still selected.
        BookmarksFragment.sortingViewOf(this)?.currentPosition = newPositions.first
        BookmarksFragment.sortingViewOf(this)?.currentPositionSecondary = newPositions.second

        parentFragment?.let { parent ->
            if (parent is BookmarksContainerFragment) {
                parent.selectTab(newPositions.first, newPositions.second)
            }
        }
    }
}
