/*
 * Returns a subscribe item, wired to the model's subscribe listener, for an EntryListItem of type
 * 19 when the subscribe flag is on.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.SubscribeListItem

class SubscribeItemMapper(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke(
        listItem: OsnovaListItem,
        nextData: OsnovaListItem?
    ): OsnovaListItem? {
        val entryType = (listItem as? EntryListItem)?.entryType
        // The item is created and given its listener on every call, even when the check below
        // returns null instead.
        val subscribeItem = SubscribeListItem().also {
            it.setListener(model.subscribeListener)
        }
        val finalSubscribeItem = if (model.timeLineConfiguration.isSubscribeEnabled && entryType == 19) {
            subscribeItem
        } else {
            null
        }

        return finalSubscribeItem
    }
}
