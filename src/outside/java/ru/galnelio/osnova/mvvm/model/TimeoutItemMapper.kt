package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.TimeoutListItem

class TimeoutItemMapper(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke(
        listItem: OsnovaListItem?,
        nextData: OsnovaListItem?,
    ): OsnovaListItem? {
        val result = TimeoutListItem()
        // Needs a nonzero current page and nextData on that same page, compared after Int
        // conversion.
        return if (model.timeLineConfiguration.isTimeoutEnabled && model.page != 0 && listItem != null && nextData != null && model.page == nextData.page.toInt()) {
            result
        } else {
            null
        }
    }
}
