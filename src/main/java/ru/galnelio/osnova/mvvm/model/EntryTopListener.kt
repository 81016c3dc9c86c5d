/*
 * Relays taps on an entry's header to EntryModel. Profile opens and menu taps become one-shot
 * events, auth changes send true on objectEvent, and subscribe taps call subscribeToSubsite.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.view.listitem.EntryTopListItem

class EntryTopListener(private val model: EntryModel) : EntryTopListItem.Listener {
    override fun onOpenProfile(id: Int) {
        model.resIdEvent.sendEvent(id)
    }

    override fun onMenuClick(entryId: Int, inAppTagName: String) {
        // The entry id and tag name are sent together as one Pair.
        model.idAndTextEvent.sendEvent(entryId to inAppTagName)
    }

    override fun onAuthChanged() {
        model.objectEvent.sendEvent(true)
    }

    override fun onSubscribeClick(subsiteId: Int, tag: String, isRepost: Boolean, callback: (Boolean) -> Unit) {
        model.subscribeToSubsite(subsiteId, tag, isRepost)
    }
}
