/*
 * Caches events grouped by a type string. They can be read whole, one page at a time, by id or as
 * a flow. They can also be counted, marked read, or deleted per type.
 */
package ru.galnelio.osnova.db.dao

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBEvent

interface EventDao {
  suspend fun insertEvents(entity: List<DBEvent>)

  suspend fun getEventsByType(type: String): List<DBEvent>

  fun observeEventsByType(type: String): Flow<List<DBEvent>>

  suspend fun countEvents(type: String): Int

  suspend fun getEventsPage(type: String, page: Int): List<DBEvent>

  /**
   * A plain blocking call, unlike the suspend countEvents, so it must not run on the main thread.
   */
  fun getEventCount(type: String): Int

  /**
   * The return type is non-null, so a missing id cannot come back as null.
   */
  suspend fun getEventById(id: Int, type: String): DBEvent

  suspend fun setEventRead(id: Int, isRead: Boolean)

  suspend fun deleteEvents(type: String)
}
