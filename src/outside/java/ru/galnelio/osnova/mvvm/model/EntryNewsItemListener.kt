/*
 * Forwards a tapped news entry to the model by emitting the entry object on the live data returned
 * by entryLive.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.emit
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.view.listitem.EntryNewsItemListItem

class EntryNewsItemListener(private val model: HomeChildEntriesModel): EntryNewsItemListItem.Listener {
    override fun onEntryClick(entry: EntryObject) {
        emit(model.entryLive(), entry)
    }
}
