/*
 * Loads pages of vacancies from the network and mirrors them into the local store under one tag. A
 * refresh starts a new first page; an append continues from the remote key stored for the tag, or
 * stops without a request when that key shows nothing left. The filters come from the current jobs
 * config. Each response replaces or extends the stored vacancies and key in one transaction. The
 * outcome, or any exception, is wrapped in a LoaderResult.
 */
package ru.galnelio.osnova.mvvm.model.jobs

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
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.VacanciesRepo

class JobsLoaderRemote @AssistedInject constructor(
    @Assisted private val config: StateFlowJobsConfig,
    @Assisted private val repoTag: String,
    private val vacanciesRepo: VacanciesRepo,
    private val remoteKeyRepo: PagingRemoteKeyRepo,
    private val api: API
) : LoaderRemote() {
    /**
     * Read from config on every access, so each load uses the config's values at that moment.
     */
    private val jobsConfig
        get() = config.config

    /**
     * Bridges the continuation-passing override to the suspend function below, running it in the
     * caller's continuation and returning either its result or the suspended marker.
     */
    override fun load(loadType: LoadType, continuation: Continuation<in LoaderResult>): Any? =
        suspend { load(loadType) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Without the rename, this suspend function would compile to the same JVM signature as the
     * override above, load(LoadType, Continuation).
     */
    @JvmName("loadSuspending")
    suspend fun load(loadType: LoadType): LoaderResult {
        return try {
            // A refresh ignores any stored key; an append continues from the key saved under
            // repoTag.
            val remoteKey = when (loadType) {
                LoadType.REFRESH -> null
                LoadType.APPEND -> remoteKeyRepo.getRemoteKey(repoTag)
            }

            // Just skip request if there is no more data to load
            if (loadType != LoadType.REFRESH) {
                // A missing key or null fields count as 0, and both must be 0 to skip the request.
                if ((remoteKey?.lastId ?: 0) == 0 && (remoteKey?.lastSortingValue ?: 0) == 0) {
                    return LoaderResult.Success(success = true)
                }
            }

            // Example: selections [true, false, true] with specialization ids 5, 7, 9 give "5,9";
            // -1 marks unselected entries, and null ids are dropped.
            val selectedIds = jobsConfig.selections
                .mapIndexed { index, selected ->
                    return@mapIndexed when (selected) {
                        true -> jobsConfig.filter?.specializations?.get(index)?.id
                        else -> -1L
                    }
                }
                .filterNot { id -> id == -1L }
                .filterNotNull()
                .toTypedArray()
                .joinToString(",")

            // Always true on refresh, since no key is read.
            val firstPage = (remoteKey?.lastId ?: 0) == 0

            val methods = api.methods
            // A nonzero subsiteId switches to the subsite vacancy calls, which take no city, area,
            // schedule or selection filters.
            val subsiteId = jobsConfig.subsiteId
            // A zero subsiteId selects the filtered job calls; any other value selects the subsite
            // calls.
            var result = when (loadType) {
                LoadType.REFRESH -> {
                    if (subsiteId == 0) {
                        methods.job(
                            cityId = jobsConfig.cityId ?: 0,
                            area = jobsConfig.areaId ?: 0,
                            schedule = jobsConfig.scheduleId ?: 0,
                            specializationIds = selectedIds
                        )
                    } else {
                        methods.subsiteVacancies(subsiteId)
                    }
                }
                else -> {
                    if (subsiteId == 0) {
                        methods.jobMore(
                            lastId = remoteKey?.lastId ?: 0,
                            cityId = jobsConfig.cityId ?: 0,
                            area = jobsConfig.areaId ?: 0,
                            schedule = jobsConfig.scheduleId ?: 0,
                            specializationIds = selectedIds
                        )
                    } else {
                        methods.subsiteVacanciesMore(
                            subsiteId = subsiteId,
                            lastId = remoteKey?.lastId ?: 0
                        )
                    }
                }
            }.result

            val responseLastId = result?.lastId
            // On refresh the old key and vacancies for this tag are deleted before the new page is
            // written, so a reader never sees both. The key is saved even when the page is empty,
            // possibly with a null lastId.
            vacanciesRepo.runInTransaction {
                if (loadType == LoadType.REFRESH) {
                    remoteKeyRepo.deleteRemoteKeys(repoTag)
                    vacanciesRepo.deleteVacanciesByTag(repoTag)
                }

                remoteKeyRepo.saveRemoteKey(
                    DBPagingRemoteKey(
                        label = repoTag,
                        lastId = responseLastId
                    )
                )

                if (result?.items.orEmpty().isNotEmpty()) {
                    vacanciesRepo.saveVacancies(result?.items.orEmpty(), repoTag)
                }
            }

            // Thrown after the transaction commits, so an empty first page still leaves the tag's
            // old rows cleared.
            if (firstPage && result?.items.isNullOrEmpty()) {
                throw EmptyPageError()
            }

            // True when the page is empty or its lastId is 0, the same value the early skip
            // returns; 20 items with lastId 345 give false.
            LoaderResult.Success(!(result?.items.orEmpty().isNotEmpty() && (responseLastId == null || responseLastId != 0)))
        } catch (e: EmptyPageError) {
            LoaderResult.Error(EmptyPageError())
        } catch (e: Exception) {
            LoaderResult.Error(e)
        }
    }

    @AssistedFactory
    interface Factory {
        /**
         * tag becomes repoTag, the label for both the remote key and the saved vacancies.
         */
        fun create(config: StateFlowJobsConfig, tag: String): JobsLoaderRemote
    }
}
