/*
 * Copies the timeline's lastId and lastSortingValue into the loader, nulling both for a null
 * timeline; needsReload is untouched.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.Timeline

private class RefreshTimelineUpdate(
    private val loader: SubsiteEntriesModel.DataLoader,
    private val timeline: Timeline?,
) {
    operator fun invoke() {
        loader.emptyTextEvent.value = timeline?.lastId
        loader.scrollOffset = timeline?.lastSortingValue
    }
}
