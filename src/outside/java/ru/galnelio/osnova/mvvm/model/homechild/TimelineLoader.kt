/*
 * Loads one page of the home feed for the timeline currently held by the state flow and caches it
 * in local repositories. load picks a paging key (none on refresh, the stored one on append) and
 * calls the feed endpoint. It parses the response with TimelineParser2 and, in one transaction,
 * clears old data on refresh, saves new paging keys and inserts entries, vacancies, events and
 * ratings as the timeline's configuration flags allow. Failures become LoaderResult values, and an
 * HTTP error body whose code is 403 ends paging instead of reporting an error.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.getOrDefault
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.loader.LoadType
import ru.galnelio.osnova.loader.LoaderRemote
import ru.galnelio.osnova.loader.LoaderResult
import ru.galnelio.osnova.modules.entries.TimelineParser2
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutUpdateLastEntryUseCase
import timber.log.Timber

/**
 * Each repository is keyed by a label or key taken from the current timeline, so one loader
 * instance serves whichever timeline the state holder exposes at the time of each access.
 */
class TimelineLoader(
    private val stateFlowTimeline: StateFlowTimeline,
    private val resetNewEntriesCount: suspend () -> Unit,
    private val entriesRepo: EntriesRepo,
    private val remoteKeyRepo: PagingRemoteKeyRepo,
    private val vacanciesRepo: VacanciesRepo,
    private val timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase,
    private val timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase,
    private val eventsRepo: EventsRepo,
    private val ratingRepo: RatingsRepo,
    private val gson: Gson,
    private val api: API
) : LoaderRemote() {

    /**
     * Lets a caller pass the state holder and the reset callback, while the implementation
     * supplies every other constructor argument.
     */
    interface Factory {
        fun create(
            stateFlow: StateFlowTimeline,
            resetNewEntriesCount: suspend () -> Unit
        ): TimelineLoader
    }

    /**
     * Re-read from the state holder on each access rather than captured once, so every use below
     * sees the holder's current timeline.
     */
    private val timeline get() = stateFlowTimeline.currentTimeline

    /**
     * The new-entries counter is reset before the initial refresh is requested, and it is reset
     * again inside the refresh transaction.
     */
    override suspend fun initialize(): InitializeAction {
        resetNewEntriesCount()
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(loadType: LoadType): LoaderResult {
        return try {
            val remoteKey = when (loadType) {
                LoadType.REFRESH -> null
                // With no stored key, or a key whose lastId and lastSortingValue are both null,
                // the previous page was the last one, so append returns Success(true) without any
                // network request.
                LoadType.APPEND -> remoteKeyRepo.getRemoteKey(timeline.sortLabel).also { key ->
                    if (key?.lastId == null && key?.lastSortingValue == null) {
                        return LoaderResult.Success(true)
                    }
                }
            }
            // For entries timelines a refresh restores the page from the stored last entry for the
            // allSite setting, falling back to 0. It clears isExpanded so the first entry id of
            // this response is recorded again below.
            if (loadType == LoadType.REFRESH && timeline.configuration.isEntries) {
                timeline.page = timeoutGetLastEntryUseCase.execute(timeline.settings.allSite).getOrDefault(0)
                timeline.isExpanded = false
            }
            // Missing key fields default to zero. A refresh has no key, giving 0 and 0.0 and so
            // isFirstPage true; an append whose stored key holds lastId 0 and lastSortingValue 0.0
            // also counts as a first page.
            val lastId = remoteKey?.lastId ?: 0
            val lastSortingValue = remoteKey?.lastSortingValue ?: 0.0
            val isFirstPage = lastId == 0 && lastSortingValue == 0.0
            // This local timeline holds the raw API result and shadows the property, which is why
            // the state-held timeline is reached through this.timeline from here on.
            val timeline = api.methodsV2.feed(
                this.timeline.settings.sort.key,
                this.timeline.settings.filter,
                lastId,
                lastSortingValue,
                emptyList()
            ).result
            val parser = TimelineParser2(gson, timeline)
            // Records only the first entry id after a reset of isExpanded. Setting the flag to
            // true keeps later append pages from overwriting the stored last entry.
            if (this.timeline.configuration.isEntries && !this.timeline.isExpanded) {
                val id = parser.entries.firstOrNull()?.id
                if (id != null) {
                    this.timeline.isExpanded = true
                    timeoutUpdateLastEntryUseCase.execute(TimeoutUpdateLastEntryUseCase.Params(id, this.timeline.settings.allSite))
                }
            }
            // Clearing, key updates and inserts share one transaction, so cached data for a label
            // is not left removed without its replacement page.
            entriesRepo.runInTransaction {
                // Stored data of the timeline is only cleared on refresh
                if (loadType == LoadType.REFRESH) {
                    resetNewEntriesCount()
                    remoteKeyRepo.deleteRemoteKeys(this.timeline.sortLabel)
                    entriesRepo.removeEntriesByTag(this.timeline.sortLabel)
                    if (this.timeline.configuration.isFlash) {
                        entriesRepo.removeEntriesByTag(this.timeline.filterLabel)
                    }
                    if (this.timeline.configuration.isNews) {
                        remoteKeyRepo.deleteRemoteKeys(this.timeline.searchKey)
                        entriesRepo.removeEntriesByTag(this.timeline.searchKey)
                    }
                    if (this.timeline.configuration.isVacancies) {
                        remoteKeyRepo.deleteRemoteKeys(this.timeline.tagKey)
                        vacanciesRepo.deleteVacanciesByTag(this.timeline.tagKey)
                    }
                    if (this.timeline.configuration.isEvents) {
                        remoteKeyRepo.deleteRemoteKeys(this.timeline.filterKey)
                        eventsRepo.deleteEvents(this.timeline.filterKey)
                    }
                    if (this.timeline.configuration.isRating) {
                        remoteKeyRepo.deleteRemoteKeys(this.timeline.periodKey)
                        ratingRepo.deleteRatings(this.timeline.periodKey)
                    }
                }
                // The sortLabel key is written on every load from the parser's values, and the
                // next APPEND reads it. If the parser gives null for both values, that next append
                // stops at the early return.
                remoteKeyRepo.saveRemoteKey(
                    DBPagingRemoteKey(
                        this.timeline.sortLabel,
                        lastId = parser.lastId,
                        lastSortingValue = parser.lastSortingValue
                    )
                )
                // Keys for the secondary sections (news, vacancies, events, rating) are seeded
                // only when the main key started at zero; later pages leave them as they are.
                if (isFirstPage) {
                    if (this.timeline.configuration.isNews) {
                        remoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(this.timeline.searchKey, lastId = parser.newsLastId))
                    }
                    if (this.timeline.configuration.isVacancies) {
                        remoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(this.timeline.tagKey, parser.vacanciesIndex))
                    }
                    if (this.timeline.configuration.isEvents) {
                        remoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(this.timeline.filterKey, parser.eventsIndex, parser.eventsLastId))
                    }
                    if (this.timeline.configuration.isRating) {
                        remoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(this.timeline.periodKey, parser.ratingIndex))
                    }
                }
                // Main entries are inserted even when the list is empty, whereas each secondary
                // list is written only when it is non-empty and its configuration flag is set.
                entriesRepo.insertAllV2(parser.entries, this.timeline.sortLabel)
                if (this.timeline.configuration.isFlash && parser.flashEntries.isNotEmpty()) {
                    entriesRepo.insertAllV2(parser.flashEntries, this.timeline.filterLabel)
                }
                if (this.timeline.configuration.isNews && parser.newsEntries.isNotEmpty()) {
                    entriesRepo.insertAllV2(parser.newsEntries, this.timeline.searchKey)
                }
                if (this.timeline.configuration.isVacancies && parser.vacancies.isNotEmpty()) {
                    vacanciesRepo.saveVacanciesV2(parser.vacancies, this.timeline.tagKey)
                }
                if (this.timeline.configuration.isEvents && parser.events.isNotEmpty()) {
                    eventsRepo.saveEvents(parser.events, this.timeline.filterKey)
                }
                parser.rating?.let {
                    if (this.timeline.configuration.isRating) {
                        ratingRepo.saveRating(it, this.timeline.periodKey)
                    }
                }
            }
            // Checked after the transaction, so on an empty first page a refresh has already
            // cleared the old cache. The thrown EmptyPageError is caught below and turned into
            // Success(true).
            if (isFirstPage && parser.items.isNullOrEmpty()) {
                throw EmptyPageError()
            }
            // The flag is true when items are null or empty, marking the end of pagination even
            // though the key was saved.
            LoaderResult.Success(parser.items.isNullOrEmpty())
        } catch (ex: EmptyPageError) {
            LoaderResult.Success(true)
        } catch (ex: Exception) {
            // Defaults used for logging when the exception yields no details.
            var errorSource = "Unknown"
            var osnovaError: OsnovaResultError? = null

            if (ex is HttpException) {
                // A failure while reading the error body is only logged, leaving osnovaError null
                // so the generic branch further down reports the original exception.
                try {
                    ex.response().let { response ->
                        // Parses the error body of the failed response
                        val gson = GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                        // responseBodyConverter requires a Retrofit instance in its signature, so
                        // a minimal one is built just to obtain a converter for OsnovaResultError.
                        val converter = GsonConverterFactory.create(gson)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOfNulls<Annotation>(0),
                                Retrofit.Builder()
                                    .baseUrl("https://test.com")
                                    .build()
                            ) as Converter<ResponseBody, *>
                        // A response with no error body leaves osnovaError null, which routes to
                        // the generic error branch.
                        osnovaError = response?.errorBody()?.let {
                            converter.convert(it) as OsnovaResultError
                        }
                        // The failing request URL is recorded in errorSource for the log line.
                        val url = response?.raw()?.request?.url
                        errorSource = "HttpException: $url"
                    }
                } catch (ex: Exception) {
                    Timber.d(ex)
                }
            } else if (ex is IOException) {
                // Network-level failures get a synthetic error with code -1 and a fixed
                // user-facing message. Because that object is non-null, the final branch returns
                // Error, since -1 is not 403.
                errorSource = "IOException"
                osnovaError = OsnovaResultError().also {
                    it.error = OsnovaError().also {
                        it.code = -1
                        it.info = OsnovaErrorInfo()
                    }
                    it.message = "Ошибка при получении данных"
                }
                Timber.e(ex, "OsnovaDisposable: onError, type: $errorSource, code: ${osnovaError?.error?.code}, message: ${osnovaError?.message}")
            }

            // Reached for non-HTTP, non-IO exceptions and for HTTP errors whose body was missing
            // or could not be parsed. The synthetic error built here only feeds the log line, and
            // the original exception is returned as LoaderResult.Error. Otherwise a parsed code of
            // 403 yields Success(true), and any other code yields Error.
            return if (osnovaError == null) {
                osnovaError = OsnovaResultError().also {
                    it.error = OsnovaError().also {
                        it.code = -1
                        it.info = OsnovaErrorInfo()
                    }
                    it.message = ex.localizedMessage
                }
                Timber.e(ex, "OsnovaDisposable: onError, type: $errorSource, code: ${osnovaError?.error?.code}, message: ${osnovaError?.message}")
                LoaderResult.Error(ex)
            } else {
                // A 403 response ends pagination instead of reporting an error
                if (osnovaError?.error?.code ?: -1 == 403) LoaderResult.Success(true) else LoaderResult.Error(ex)
            }
        }
    }
}
