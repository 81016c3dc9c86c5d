/*
 * Saves the timeline's paging cursor into the loader and sets needsReload from it.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.Timeline

internal class LoadingTimelineUpdate(
    private val loader: SubsiteEntriesModel.DataLoader,
    private val timeline: Timeline?,
) {
    operator fun invoke() {
        loader.emptyTextEvent.value = timeline?.lastId
        loader.scrollOffset = timeline?.lastSortingValue
        // This parses as (value ?: 0) > 0, so a null lastId gives false.
        loader.needsReload = loader.emptyTextEvent.value ?: 0 > 0
            && loader.scrollOffset != null
    }
}
