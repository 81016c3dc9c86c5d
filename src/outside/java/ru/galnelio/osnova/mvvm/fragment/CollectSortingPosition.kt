/*
 * Copies each emitted sorting position into the sorting view, if there is one, and reapplies the
 * timeline settings with it.
 */
package ru.galnelio.osnova.mvvm.fragment

private suspend fun HomeChildFragment.collectSortingPosition() {
    modelOf(this).sortingPositionFlow.collect {
        sortingViewOf(this)?.currentPosition = it
        applyTimelineSettings(modelOf(this).timelineSettings.copy(sortingPosition = it))
    }
}
