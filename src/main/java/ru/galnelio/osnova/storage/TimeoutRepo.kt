/*
 * Keeps the last visible entry id of the all-site feed and of my feed in a DBTimeout row, and
 * reads either one back.
 */
package ru.galnelio.osnova.storage

import androidx.annotation.WorkerThread
import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.TimeoutDao
import ru.galnelio.osnova.db.entities.DBTimeout

class TimeoutRepo @Inject constructor(
    pool: AppDatabase,
    private val timeoutDao: TimeoutDao
) : Repo<TimeoutDao>(pool) {

    suspend fun updateLastEntry(id: Int, isMyFeed: Boolean?) {
        // A missing stored id is read as 0. Example: with 10 and 20 stored, updateLastEntry(35,
        // true) writes (10, 35), while a false or null flag writes (35, 20).
        val allSiteEntryId = timeoutDao.entryIdAllSite() ?: 0
        val myFeedEntryId = timeoutDao.entryIdMyFeed() ?: 0

        // Only the entry of the chosen feed is replaced, the other one is kept
        val value = DBTimeout(
            lastVisibleEntryIdInAllSite = if (isMyFeed == true) allSiteEntryId else id,
            lastVisibleEntryIdInMyFeed = if (isMyFeed == true) id else myFeedEntryId
        )

        timeoutDao.insertTimeout(value)
    }

    @WorkerThread
    suspend fun getTimeout(isMyFeed: Boolean?): Int? {
        // Null and false both read the all-site id. The result is null when nothing is stored.
        return when {
            isMyFeed == true -> timeoutDao.entryIdMyFeed()
            else -> timeoutDao.entryIdAllSite()
        }
    }
}
