/*
 * Fetches one page of a subsite's entries filtered by vote from the API and stores it locally,
 * keeping a cursor made of last id and sorting value under repoTag. The continuation-style load
 * hands off to the suspending load. That method reads the saved cursor on APPEND, or starts from
 * zero on REFRESH, then calls the API. In one transaction it clears old data on refresh, saves the
 * new cursor and inserts the items. The outcome reports whether the list has ended, and failures
 * become LoaderResult.Error.
 */
package ru.galnelio.osnova.mvvm.model.votes

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.loader.LoadType
import ru.galnelio.osnova.loader.LoaderRemote
import ru.galnelio.osnova.loader.LoaderResult
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo

class VotesLoaderRemote @AssistedInject constructor(
    @Assisted("vote") private val vote: Int,
    @Assisted("subsiteId") private val subsiteId: Int,
    @Assisted private val repoTag: String,
    private val entriesRepo: EntriesRepo,
    private val remoteKeyRepo: PagingRemoteKeyRepo,
    private val api: API
): LoaderRemote() {
    @AssistedFactory
    interface Factory {
        fun create(@Assisted("vote") vote: Int, @Assisted("subsiteId") subsiteId: Int, repoTag: String): VotesLoaderRemote
    }

    /**
     * Starts the suspending overload on the caller's continuation without interception, so it
     * returns either COROUTINE_SUSPENDED or the finished result.
     */
    override fun load(loadType: LoadType, continuation: Continuation<in LoaderResult>): Any? =
        suspend { load(loadType) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * The JVM name keeps this overload from clashing with the override above, which compiles to
     * the same signature.
     */
    @JvmName("loadSuspending")
    suspend fun load(loadType: LoadType): LoaderResult {
        return try {
            val remoteKey = when (loadType) {
                // Refresh ignores any saved cursor, so the request starts from zero.
                LoadType.REFRESH -> null
                LoadType.APPEND -> remoteKeyRepo.getRemoteKey(repoTag).apply {
                    // A saved key without a cursor means the end of the list was reached
                    if ((this?.lastId ?: 0) == 0 && (this?.lastSortingValue ?: 0.0) == 0.0) {
                        return LoaderResult.Success(true)
                    }
                }
            }

            val lastId = remoteKey?.lastId ?: 0
            val lastSortingValue = remoteKey?.lastSortingValue ?: 0.0
            // A zero lastId marks the first page, where an empty response is treated as an error
            // below.
            val firstLoad = lastId == 0

            // A vote of -1 or 1 picks the named sorting; any other value sends no named sorting.
            val sorting = when (vote) {
                -1 -> "negative"
                1 -> "positive"
                else -> ""
            }

            val response = api.methodsV2.subsiteVotes(
                subsiteId, sorting, "entries", lastId, lastSortingValue
            )

            val result = response.result
            val items = result?.items
            val nextLastId = result?.lastId

            // Deleting, saving the key and inserting happen together, so readers never see a
            // cleared list without the new page.
            entriesRepo.runInTransaction {
                if (loadType == LoadType.REFRESH) {
                    remoteKeyRepo.deleteRemoteKeys(repoTag)
                    entriesRepo.removeEntriesByTag(repoTag)
                }

                // This cursor feeds the next APPEND; a null or zero id and sorting value make that
                // APPEND stop early as end of list.
                remoteKeyRepo.saveRemoteKey(
                    DBPagingRemoteKey(
                        repoTag,
                        lastId = result?.lastId,
                        lastSortingValue = result?.lastSortingValue
                    )
                )

                entriesRepo.insertAllV2(items ?: emptyList(), repoTag)
            }

            val loadedPage = items ?: emptyList()
            // This runs after the transaction, so an empty refresh still clears the old entries
            // and key before reporting the error.
            if (firstLoad && loadedPage.isEmpty()) {
                throw EmptyPageError()
            }

            // For example, 20 items with nextLastId 0 give true (end), while 20 items with
            // nextLastId 512 give false.
            return LoaderResult.Success(loadedPage.isEmpty() || nextLastId == 0)
        } catch (e: EmptyPageError) {
            LoaderResult.Error(EmptyPageError())
        } catch (e: Exception) {
            LoaderResult.Error(e)
        }
    }
}
