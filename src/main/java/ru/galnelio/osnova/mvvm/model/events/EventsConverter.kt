/*
 * Turns loaded events into list rows: each DBEvent becomes one EventListItem, and a single
 * "nothing found" message row is supplied as the fixed items.
 */
package ru.galnelio.osnova.mvvm.model.events

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.loader.LoaderConverter
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.elbevik.app.torravo.R

class EventsConverter(
        private val stateFlowEventsConfig: StateFlowEventsConfig,
        private val auth: Auth,
        private val eventListener: EventListItem.Listener
) : LoaderConverter<DBEvent, OsnovaListItem> {
    override fun getItems(): List<OsnovaListItem> = listOf(
            MessageListItem(MessageListItem.Data(
                titleRes = R.string.message_nothing_found,
                textRes = R.string.message_nothing_found_info
            ))
        )

    /**
     * Yields exactly one row per event, ignoring the unread count and clock and eye flags; every
     * row gets the same listener and auth.
     */
    override fun loadItems(data: DBEvent, unreadCount: Int, shouldShowClock: Boolean, shouldShowEye: Boolean): List<OsnovaListItem> {
        return listOf(EventListItem(data, eventListener, auth))
    }
}
