/*
 * Base for repositories that gives a suspend helper running a block inside one Room database
 * transaction.
 */
package ru.galnelio.osnova.storage

import androidx.room.RoomDatabase
import androidx.room.withTransaction

abstract class Repo<DAO>(private val appDatabase: RoomDatabase) {

    suspend fun runInTransaction(block: suspend () -> Unit?) {
        appDatabase.withTransaction(block)
    }

}
