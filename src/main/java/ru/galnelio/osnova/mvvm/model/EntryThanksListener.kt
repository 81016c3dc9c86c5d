/*
 * Forwards the selected author id from a thanks list item to EntryModel as a resIdEvent.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.view.listitem.EntryThanksListItem

class EntryThanksListener(private val model: EntryModel) : EntryThanksListItem.Listener {
    override fun onAuthorSelected(id: Int) {
        model.resIdEvent.sendEvent(id)
    }
}
