/*
 * Reads the stored vacancies for one tag and subsite from the Room database for RoomSourceFlow.
 * The tag matches the label that JobsLoaderRemote writes its pages under.
 */
package ru.galnelio.osnova.mvvm.model.jobs

import androidx.room.withTransaction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.AppTablesReferences
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.source.RoomSourceFlow
import ru.galnelio.osnova.storage.VacanciesRepo

class JobsRoomSource @AssistedInject constructor(
    @Assisted private val tag: String,
    @Assisted private val subsiteId: Int,
    db: AppDatabase,
    private val vacanciesRepo: VacanciesRepo,
) : RoomSourceFlow<DBVacancy>(db) {
    /**
     * Tables given to RoomSourceFlow for this source.
     */
    override val tableNames: Array<String> = AppTablesReferences.instance.vacancyTables

    override suspend fun loadItems(): List<DBVacancy> {
        // The page is read inside a transaction, so it is never read partway through another
        // transaction's writes.
        return db.withTransaction {
            vacanciesRepo.getVacanciesPage(tag, subsiteId)
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(tag: String, subsiteId: Int): JobsRoomSource
    }
}
