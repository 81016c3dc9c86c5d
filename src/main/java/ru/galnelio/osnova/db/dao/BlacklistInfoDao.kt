/*
 * Writes blacklist info records and observes the one kept under a tag as a flow whose values may
 * be null.
 */
package ru.galnelio.osnova.db.dao

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBBlackListInfo

interface BlacklistInfoDao {

    suspend fun insert(blacklistInfo: DBBlackListInfo)

    fun observeByTag(tag: String): Flow<DBBlackListInfo?>
}
