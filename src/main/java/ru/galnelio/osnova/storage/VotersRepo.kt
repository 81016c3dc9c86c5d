package ru.galnelio.osnova.storage

import androidx.paging.PagingSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.VotersDao
import ru.galnelio.osnova.db.entities.DBVoter
import ru.galnelio.osnova.mapper.VoterMapper
import ru.galnelio.osnova.sdk.model.Voter

class VotersRepo @Inject constructor(
    database: AppDatabase,
    private val votersDao: VotersDao,
    private val voterMapper: VoterMapper
) : Repo<VotersDao>(database) {
    suspend fun deleteVoters(id: Int) {
        votersDao.deleteByEntryId(id)
    }

    fun observeVotersCount(id: Int): Flow<Int> = votersDao.observeCount(id)

    /**
     * Each map key must be a decimal integer string, which becomes the voter's id. A
     * non-numeric key throws NumberFormatException before anything is inserted.
     */
    suspend fun saveVoters(id: Int, map: Map<String, Voter>) {
        votersDao.insertAll(map.map { (index, value) ->
            voterMapper.convertWithPosition(id, value.copy(id = Integer.valueOf(index)))
        })
    }

    fun getVotersPagingSource(id: Int): PagingSource<Int, DBVoter> = votersDao.pagingByEntryId(id)
}
