/*
 * Fetches one page of events from the API for a refresh or an append, stores the paging key and
 * events under repoTag, and reports a LoaderResult. The suspend load reads the stored key on
 * append and builds the specialization filter from the shared config. It then calls the matching
 * endpoint and writes the key and events in one transaction; any exception becomes
 * LoaderResult.Error.
 */
package ru.galnelio.osnova.mvvm.model.events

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
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo

class EventsLoaderRemote @AssistedInject constructor(
    @Assisted private val stateFlowEventsConfig: StateFlowEventsConfig,
    @Assisted private val repoTag: String,
    private val eventsRepo: EventsRepo,
    private val remoteKeyRepo: PagingRemoteKeyRepo,
    private val api: API,
) : LoaderRemote() {
    private val eventsConfig: StateFlowEventsConfig.EventsConfig get() = stateFlowEventsConfig.config

    @AssistedFactory
    interface Factory {
        fun create(config: StateFlowEventsConfig, repoTag: String): EventsLoaderRemote
    }

    override fun load(loadType: LoadType, continuation: Continuation<in LoaderResult>): Any? =
        suspend { load(loadType) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Renamed on the JVM because this suspend function compiles to load(LoadType, Continuation),
     * the same signature as the override above.
     */
    @JvmName("loadSuspending")
    suspend fun load(loadType: LoadType): LoaderResult {
        try {
            val nextKey =
                when (loadType) {
                    LoadType.REFRESH -> null
                    LoadType.APPEND -> remoteKeyRepo.getRemoteKey(repoTag)
                }

            val nextPageToken = nextKey?.lastId ?: 0
            // An append whose stored key has neither an id nor a sorting value, or where there is
            // no key at all, returns Success(true) without a request.
            if (loadType == LoadType.APPEND && nextPageToken == 0 && (nextKey?.lastSortingValue ?: 0) == 0)
                return LoaderResult.Success(true)

            val selectedArray = eventsConfig.selected
            // Pairs each selected flag with the specialization at the same index; e.g. flags
            // [true,false,true] with ids [5,7,9] give [5,-1,9], which is filtered and joined to
            // "5,9".
            val selectedIds = selectedArray.mapIndexed { index, selected -> if (selected) eventsConfig.filterModel?.specializations?.get(index)?.id ?: -1L else -1L }
            val spids = selectedIds.filter { it != -1L }.toTypedArray()

            val isFirstPage = nextPageToken == 0
            val result =
                if (loadType == LoadType.REFRESH) api.methodsV2.events(eventsConfig.lastId, spids.joinToString(separator = ",")).result
                else api.methodsV2.eventsMore(nextPageToken, eventsConfig.lastId ?: 0, spids.joinToString(separator = ",")).result

            val nextToken = result?.lastId
            // A refresh clears the tag before saving, and the key is saved even when the result is
            // null, with lastId null.
            eventsRepo.runInTransaction {
                if (loadType == LoadType.REFRESH) {
                    remoteKeyRepo.deleteRemoteKeys(repoTag)
                    eventsRepo.deleteEvents(repoTag)
                }

                remoteKeyRepo.saveRemoteKey(
                    DBPagingRemoteKey(
                        label = repoTag,
                        lastId = nextToken,
                    )
                )

                if (result?.items?.isNotEmpty() == true) {
                    eventsRepo.saveEvents(result.items, repoTag)
                }
            }

            // Thrown after the transaction has committed, so a refreshed tag stays cleared; the
            // catch below turns it into an Error.
            if (isFirstPage && result?.items.isNullOrEmpty()) throw EmptyPageError()

            return LoaderResult.Success(
                success = result?.items.isNullOrEmpty() || nextToken == 0
            )
        } catch (e: EmptyPageError) {
            return LoaderResult.Error(EmptyPageError())
        } catch (e: Exception) {
            return LoaderResult.Error(e)
        }
    }
}
