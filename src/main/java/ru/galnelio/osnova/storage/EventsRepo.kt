/*
 * Event storage keyed by an in-app tag, with read flags, paging, a Flow for observation and
 * appending saves. saveEvents reads the stored count for the tag first and numbers new rows after
 * it, so inAppPosition continues across successive saves. The other methods pass their arguments
 * straight to the DAO.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.EventDao
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.mapper.EventMapper
import ru.galnelio.osnova.mapper.EventV2Mapper
import ru.galnelio.osnova.sdk.model.EventV2

class EventsRepo @Inject constructor(
    database: AppDatabase,
    private val dao: EventDao,
    private val eventMapper: EventMapper,
    private val eventV2Mapper: EventV2Mapper
): Repo<EventDao>(database) {

    suspend fun updateEventFlag(id: Int, read: Boolean) {
        dao.setEventRead(id, read)
    }

    suspend fun deleteEvents(tag: String) {
        dao.deleteEvents(tag)
    }

    suspend fun countEvents(tag: String): Int {
        return dao.countEvents(tag)
    }

    /**
     * Page 0 returns the unpaged query; other pages use the paged one.
     */
    suspend fun getEvents(tag: String, page: Int = 0): List<DBEvent> {
        return if (page == 0) dao.getEventsByType(tag) else dao.getEventsPage(tag, page)
    }

    fun observeEvents(tag: String): Flow<List<DBEvent>> {
        return dao.observeEventsByType(tag)
    }

    /**
     * Both the id and the keywords string are passed to the DAO lookup.
     */
    suspend fun getEvent(id: Int, keywords: String): DBEvent {
        return dao.getEventById(id, keywords)
    }

    suspend fun saveEvents(items: List<EventV2>, tag: String) {
        // Counting before the insert makes new positions continue the existing sequence. For
        // example, with 20 stored events, saving 3 assigns positions 21, 22 and 23.
        val realPosition = dao.getEventCount(tag)
        items.mapIndexed { index: Int, item: EventV2 ->
            eventV2Mapper.convert(item).also {
                it.inAppTagName = tag
                it.inAppPosition = index + realPosition + 1
            }
        }.also {
            // The whole batch is inserted in one DAO call.
            dao.insertEvents(it)
        }
    }

}
