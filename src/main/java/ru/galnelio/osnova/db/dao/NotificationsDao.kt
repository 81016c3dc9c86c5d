/*
 * Stores notifications per user string and serves them either as a Paging source or by explicit
 * page and load size. deleteNotifications clears one user's rows.
 */
package ru.galnelio.osnova.db.dao

import androidx.paging.PagingSource

import ru.galnelio.osnova.db.entities.DBNotification

interface NotificationsDao {
  suspend fun insertNotifications(notifications: List<DBNotification>)

  fun getNotificationsPagingSource(user: String): PagingSource<Int, DBNotification>

  suspend fun getNotificationsPage(user: String, page: Int, loadSize: Int): List<DBNotification>

  suspend fun deleteNotifications(user: String)
}
