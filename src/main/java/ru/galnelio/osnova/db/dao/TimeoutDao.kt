package ru.galnelio.osnova.db.dao

import ru.galnelio.osnova.db.entities.DBTimeout

/**
 * The suspend methods each return their result or a suspension marker; id defaults to 0.
 */
interface TimeoutDao {
    /**
     * Yields null both when no row has this id and when the stored value is NULL.
     */
    suspend fun entryIdMyFeed(id: Int = 0): Int?

    suspend fun entryIdAllSite(id: Int = 0): Int?

    suspend fun insertTimeout(timeout: DBTimeout)
}
