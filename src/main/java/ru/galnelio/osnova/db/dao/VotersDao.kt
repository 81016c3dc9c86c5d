/*
 * Stores voters per entry id, exposes them as a Paging source and their count as a flow, and
 * deletes them per entry.
 */
package ru.galnelio.osnova.db.dao

import androidx.paging.PagingSource

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBVoter

interface VotersDao {
    suspend fun insertAll(voters: List<DBVoter>)

    fun pagingByEntryId(entryId: Int): PagingSource<Int, DBVoter>

    fun observeCount(entryId: Int): Flow<Int>

    suspend fun deleteByEntryId(entryId: Int)
}
