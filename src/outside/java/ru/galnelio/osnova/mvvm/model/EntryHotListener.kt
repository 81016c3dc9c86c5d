/*
 * Forwards flash-item clicks to HomeChildEntriesModel by posting the clicked EntryObject unchanged
 * on its flashEvents stream.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.view.listitem.EntryFlashListItem

class EntryHotListener(private val model: HomeChildEntriesModel) : EntryFlashListItem.Listener {
    override fun onEntryFlashClick(it: EntryObject) {
        model.flashEvents.postEvent(it)
    }
}
