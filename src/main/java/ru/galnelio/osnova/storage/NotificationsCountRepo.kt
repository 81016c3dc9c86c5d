/*
 * Keeps a single notification count in NotificationsCountDao under one fixed label: updateCount
 * writes it and getNotificationsCount observes it.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.NotificationsCountDao
import ru.galnelio.osnova.db.entities.DBNotificationsCount

class NotificationsCountRepo @Inject constructor(
    database: AppDatabase,
    private val countDao: NotificationsCountDao
) : Repo<NotificationsCountDao>(database) {

    companion object {
        const val NOTIFICATIONS_LABEL = "notificationsCount"
    }

    fun getNotificationsCount(): Flow<Int> {
        // filterNotNull drops null emissions, so the flow emits nothing while the query gives
        // null.
        return countDao.observeCount(NOTIFICATIONS_LABEL).filterNotNull()
    }

    suspend fun updateCount(count: Int) {
        countDao.insertCount(DBNotificationsCount(NOTIFICATIONS_LABEL, count))
    }
}
