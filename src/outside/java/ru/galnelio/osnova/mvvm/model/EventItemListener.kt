/*
 * Passes a tapped event's id to the model by emitting it on countEvents.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.emit
import ru.galnelio.osnova.view.listitem.EventsItemListItem

class EventItemListener(private val model: HomeChildEntriesModel): EventsItemListItem.Listener {
    override fun onEventClick(id: Int) {
        emit(model.countEvents, id)
    }
}
