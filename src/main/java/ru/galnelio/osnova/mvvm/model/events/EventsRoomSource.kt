/*
 * Reads up to limit stored events for one tag from Room, running the repository query inside a
 * database transaction.
 */
package ru.galnelio.osnova.mvvm.model.events

import androidx.room.withTransaction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.AppTablesReferences
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.source.RoomSourceFlow
import ru.galnelio.osnova.storage.EventsRepo

class EventsRoomSource @AssistedInject constructor(
    @Assisted("tag") private val tag: String,
    @Assisted private val limit: Int,
    db: AppDatabase,
    private val eventsRepo: EventsRepo
) : RoomSourceFlow<DBEvent>(db) {
    /**
     * Gives the base RoomSourceFlow the event table names taken from the shared references
     * instance.
     */
    override val tableNames: Array<String> = AppTablesReferences.instance.eventTables

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("tag") tag: String, limit: Int): EventsRoomSource
    }

    override suspend fun loadItems(): List<DBEvent> {
        // Wrapped in withTransaction so the repository query runs as a single Room transaction.
        return db.withTransaction {
            eventsRepo.getEvents(tag, limit)
        }
    }
}
