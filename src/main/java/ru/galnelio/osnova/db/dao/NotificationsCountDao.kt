/*
 * Saves a notifications count record and observes the count stored under a label as a flow of
 * nullable Int.
 */
package ru.galnelio.osnova.db.dao

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBNotificationsCount

interface NotificationsCountDao {
  suspend fun insertCount(entity: DBNotificationsCount)

  fun observeCount(label: String): Flow<Int?>
}
