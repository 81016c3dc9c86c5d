/*
 * Holds paging remote keys by label. A key can be read once, observed whole or as its offset
 * alone, inserted, or deleted by label.
 */
package ru.galnelio.osnova.db.dao

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey

interface PagingRemoteKeyDao {
    suspend fun insert(remoteKey: DBPagingRemoteKey)

    suspend fun getByLabel(label: String): DBPagingRemoteKey?

    fun getFlowByLabel(label: String): Flow<DBPagingRemoteKey?>

    /**
     * Unlike getFlowByLabel, this flow's element type is non-null.
     */
    fun getOffsetFlowByLabel(label: String): Flow<Int>

    suspend fun deleteByLabel(label: String)
}
