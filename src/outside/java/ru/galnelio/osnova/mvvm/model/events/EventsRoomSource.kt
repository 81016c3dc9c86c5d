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
) : RoomSourceFlow(db) {
    /**
     * Computed once per source and returned on every call.
     */
    private val tableNames = AppTablesReferences.getEventTables()

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("tag") tag: String, limit: Int): EventsRoomSource
    }

    override fun getTableNames() = tableNames

    override suspend fun loadItems(): List<DBEvent> {
        // Reading inside a transaction gives a list from one consistent database state.
        return db.withTransaction {
            eventsRepo.getEvents(tag, limit)
        }
    }
}
