/*
 * Storage access for blacklist info, keyed by an in-app tag. Reads return the DAO's stream of the
 * stored record, which is null when none exists. Writes convert the SDK model to its entity with
 * the mapper, stamp the tag, then insert.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.BlacklistInfoDao
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.mapper.BlackListInfoMapper
import ru.galnelio.osnova.sdk.model.BlackListInfo

class BlacklistInfoRepo @Inject constructor(
    database: AppDatabase,
    private val dao: BlacklistInfoDao,
    private val blackListInfoMapper: BlackListInfoMapper
): Repo<BlacklistInfoDao>(database) {

    fun observeByTag(tag: String): Flow<DBBlackListInfo?> {
        return dao.observeByTag(tag)
    }

    suspend fun insertBlacklistInfo(info: BlackListInfo, inAppTagName: String) {
        blackListInfoMapper.convert(info).also {
            // The tag is set before insert so that the stored row carries it.
            it.inAppTagName = inAppTagName
            dao.insert(it)
        }
    }

}
