/*
 * Forwards paging remote-key reads and writes to PagingRemoteKeyDao, keyed by a label string.
 * deleteRemoteKeys clears one label, saveRemoteKey stores a key, and the getters read a label once
 * or as a flow.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.PagingRemoteKeyDao
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey

class PagingRemoteKeyRepo @Inject constructor(
    database: AppDatabase,
    private val pagingRemoteKeyDao: PagingRemoteKeyDao
) : Repo<PagingRemoteKeyDao>(database) {

    suspend fun deleteRemoteKeys(label: String) {
        pagingRemoteKeyDao.deleteByLabel(label)
    }

    suspend fun saveRemoteKey(remoteKey: DBPagingRemoteKey) {
        pagingRemoteKeyDao.insert(remoteKey)
    }

    fun getRemoteKeyCountFlow(query: String): Flow<Int> {
        return pagingRemoteKeyDao.getOffsetFlowByLabel(query)
    }

    /**
     * The flow can emit null, so collectors must handle a missing key.
     */
    fun getRemoteKeysFlow(query: String): Flow<DBPagingRemoteKey?> {
        return pagingRemoteKeyDao.getFlowByLabel(query)
    }

    suspend fun getRemoteKey(label: String): DBPagingRemoteKey? {
        return pagingRemoteKeyDao.getByLabel(label)
    }
}
