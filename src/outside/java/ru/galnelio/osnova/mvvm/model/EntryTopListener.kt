package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.view.listitem.EntryTopListItem

/**
 * Routes header actions such as subsite, tag and subscribe to the model.
 */
class EntryTopListener(private val model: EntryModel) : EntryTopListItem.Listener {
    override fun onSubsiteClick(id: Int) {
        model.resIdEvent.sendEvent(id)
    }

    override fun onTagClick(entryId: Int, inAppTagName: String) {
        model.messageEvents.sendEvent(entryId to inAppTagName)
    }

    override fun onObjectEvent() {
        model.objectEvent.sendEvent(true)
    }

    /**
     * The callback is not invoked here.
     */
    override fun onSubscribeClick(subsiteId: Int, tag: String, isRepost: Boolean, callback: (Boolean) -> Unit) {
        model.subscribeSubsiteOf(subsiteId, tag, isRepost)
    }
}
