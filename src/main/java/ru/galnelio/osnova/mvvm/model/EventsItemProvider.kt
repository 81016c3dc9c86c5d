/*
 * Decides whether the events widget goes into the home feed right after a given item. The event
 * list, both counts and the enabled flag are read from the model. It returns null when events are
 * off, any of these values is missing, or the position does not match.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem

class EventsItemProvider(private val model: HomeChildModel) {
    suspend operator fun invoke(previousItem: OsnovaListItem, item: OsnovaListItem): WidgetListItem? {
        val previousIndex = if (previousItem is EntryListItem) previousItem.position() else null

        val count: Int? = model.eventCount.value
        val events: List<DBEvent>? = model.events.value
        val unreadCount: Int? = model.eventsLimit.value

        val isEventsEnabled = model.timelineConfiguration.isEventsEnabled
        if (isEventsEnabled && events != null && events.isNotEmpty() && unreadCount != null && count != null) {
            // With eventCount 3, the widget follows the entry whose position() is 2; an item that
            // is not an entry never qualifies.
            val shouldInsertEvents = (previousIndex != null) && (previousIndex == count - 1)
            if (shouldInsertEvents) {
                return model.buildEventsWidget(events, unreadCount)
            }
        }
        return null
    }
}
