/*
 * Passes entry updates straight to the entry DAO, one call per method.
 */
package ru.galnelio.osnova.entry

import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.EntryDao
import ru.galnelio.osnova.storage.Repo

class EntryRepositoryImpl @Inject constructor(
    appDatabase: AppDatabase,
    private val dao: EntryDao
) : Repo<EntryDao>(appDatabase), EntryRepository {
    /**
     * setEntryFlag sets the thread-subscription column and setEntryMark sets the pinned column.
     * Each passes its watched argument unchanged.
     */
    override suspend fun setEntryFlag(id: Int, watched: Boolean) {
        dao.setSubscribedToThreads(id, watched)
    }

    override suspend fun setEntryMark(id: Int, watched: Boolean) {
        dao.setEntryPinned(id, watched)
    }

    override suspend fun updateEntryDate(id: Int, date: Long, type: Int) {
        dao.updateEntryDate(id, date, type)
    }
}
