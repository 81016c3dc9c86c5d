package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.CoubListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.TimeoutListItem

class TimeoutItemMapper(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke(
        listItem: OsnovaListItem?,
        nextData: OsnovaListItem?,
    ): OsnovaListItem? {
        val result = TimeoutListItem()
        // page holds the last visible entry id that the previous load stored, so the item goes
        // before that entry or coub.
        return if (model.timelineConfiguration.isTimeoutEnabled && model.page != 0 && listItem != null && nextData != null && model.page == ((nextData as? EntryListItem)?.entry ?: (nextData as? CoubListItem)?.coub)?.id) {
            result
        } else {
            null
        }
    }
}
