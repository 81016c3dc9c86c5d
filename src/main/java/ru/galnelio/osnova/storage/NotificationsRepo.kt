/*
 * Stores notifications per tag through NotificationsDao and reads them back by tag, either as
 * limit/offset pages or as a PagingSource. The tag passed to saveNotifications is the one that
 * later reads and deleteNotificationsByTag must use.
 */
package ru.galnelio.osnova.storage

import androidx.paging.PagingSource
import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.NotificationsDao
import ru.galnelio.osnova.db.entities.DBNotification
import ru.galnelio.osnova.mapper.NotificationMapper
import ru.galnelio.osnova.sdk.model.Notification

class NotificationsRepo @Inject constructor(
    private val database: AppDatabase,
    private val notificationsDao: NotificationsDao,
    private val notificationMapper: NotificationMapper
) : Repo<NotificationsDao>(database) {

    suspend fun deleteNotificationsByTag(tag: String) {
        notificationsDao.deleteNotifications(tag)
    }

    suspend fun getNotificationsPage(
        tag: String,
        limit: Int,
        offset: Int
    ): List<DBNotification> {
        return notificationsDao.getNotificationsPage(tag, limit, offset)
    }

    suspend fun saveNotifications(notifications: List<Notification>, tag: String) {
        // The mapper gives every notification the same tag, so a batch lands under one tag.
        val dbNotifications = notifications.map {
            notificationMapper.convertWithTag(it, tag)
        }
        notificationsDao.insertNotifications(dbNotifications)
    }

    /**
     * Not suspend, because it only builds the source; loading happens when the paging library
     * calls it.
     */
    fun getNotificationsPagingSource(
        tag: String
    ): PagingSource<Int, DBNotification> {
        return notificationsDao.getNotificationsPagingSource(tag)
    }
}
