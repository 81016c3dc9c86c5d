/*
 * Feeds Paging with the voters of one entry or comment, fetched in a single request and cached
 * through VotersRepo. A remote key stored under tag carries the next offset from REFRESH to
 * APPEND. Every failure, an empty first page included, becomes MediatorResult.Error.
 */
package ru.galnelio.osnova.mvvm.model.voters

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.db.entities.DBVoter
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.VotersRepo

@OptIn(ExperimentalPagingApi::class)
class VotersPagingMediator(
    private val tag: String,
    private val id: Int,
    private val kind: Int,
    private val votersRepo: VotersRepo,
    private val remoteKeyRepo: PagingRemoteKeyRepo,
    private val api: API
) : RemoteMediator<Int, DBVoter>() {
    override suspend fun load(loadType: LoadType, state: PagingState<Int, DBVoter>): MediatorResult {
        return try {
            val page = when (loadType) {
                LoadType.REFRESH -> 0
                LoadType.PREPEND -> return MediatorResult.Success(true)
                LoadType.APPEND -> {
                    // A missing key row or a null offset both end pagination.
                    val remoteKey = remoteKeyRepo.getRemoteKey(tag)?.nextOffset
                    if (remoteKey == null) {
                        return MediatorResult.Success(true)
                    } else {
                        remoteKey
                    }
                }
            }

            // Only page 0 calls the API, kind 0 picking entry voters and any other kind comment
            // voters; a nonzero offset yields an empty map.
            val voters = if (page != 0) mapOf()
            else if (kind == 0) api.methods.entryVoters(id).result
            else api.methods.commentVoters(id).result

            // On refresh, drop the stored key and the cached voters before saving the new page
            votersRepo.runInTransaction {
                if (loadType == LoadType.REFRESH) {
                    remoteKeyRepo.deleteRemoteKeys(tag)
                    votersRepo.deleteVoters(id)
                }

                // Parsed from the first entry's key, so an empty or null result stores a null
                // offset and stops the next APPEND.
                remoteKeyRepo.saveRemoteKey(
                    DBPagingRemoteKey(
                        tag,
                        nextOffset = voters?.entries?.firstOrNull()?.key?.toInt()
                    )
                )
                votersRepo.saveVoters(id, voters ?: mapOf())
            }

            // The transaction has already committed, so an empty refresh leaves the cache cleared.
            if (page == 0 && (voters == null || voters.isEmpty())) throw EmptyPageError()

            MediatorResult.Success(endOfPaginationReached = voters == null || voters.isEmpty())
        } catch (err: EmptyPageError) {
            // A new EmptyPageError replaces the caught one.
            MediatorResult.Error(EmptyPageError())
        } catch (err: Exception) {
            MediatorResult.Error(err)
        }
    }
}
