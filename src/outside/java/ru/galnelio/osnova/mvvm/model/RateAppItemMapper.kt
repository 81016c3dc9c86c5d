/*
 * Asks the model for a rate-app item, passing true only when the rate-app flag is on and the item
 * is an EntryListItem of type 14.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.EntryListItem

class RateAppItemMapper(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke(
        listItem: OsnovaListItem,
        nextData: OsnovaListItem?
    ): OsnovaListItem? {
        val entryType = (listItem as? EntryListItem)?.entryType
        return model.createRateAppItem(model.timeLineConfiguration.isRateAppEnabled && entryType == 14)
    }
}
