package ru.galnelio.osnova.mvvm.model

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.getOrDefault
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.entries.TimelineParser2
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryReportUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutUpdateLastEntryUseCase
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem

@ExperimentalPagingApi
class HomeChildModel(
    private val timelineSettings: TimelineSettings,
    private val tags: List<String>,
    private val blacklistInfoRepo: BlacklistInfoRepo,
    private val ratingsRepo: RatingsRepo,
    private val vacanciesRepo: VacanciesRepo,
    private val entryReportUseCase: EntryReportUseCase,
    private val boosterHitsUseCase: BoosterHitsUseCase,
    private val quizVoteUseCase: QuizVoteUseCase
) : ViewModel() {
    @OptIn(ExperimentalPagingApi::class)
    val vacancies: LiveData<List<DBVacancy>> = vacanciesRepo.vacancies(false).asLiveData()
    val hasVacancyLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    // Flow
    private val fullDataFlow = MutableSharedFlow<FullData>()
    private val boolFlow = MutableSharedFlow<Boolean>()
    private val badgeEvents = MutableSharedFlow<Int>()
    private val messageFlow = MutableSharedFlow<Any>()
    private val actionFlow = MutableSharedFlow<Any>()
    private val clickEvents = MutableSharedFlow<Any>()
    private val linkClickFlow = MutableSharedFlow<Pair<String, OsnovaTextView.LinkType>>()
    private val mediaClicks = MutableSharedFlow<MediaItem>()
    private val indexEvents = MutableSharedFlow<Int>()
    private val fifthIntFlow = MutableSharedFlow<Int>()
    private val countFlow = MutableSharedFlow<Int>()
    private val firstIntFlow = MutableSharedFlow<Int>()
    private val footerEvents = MutableSharedFlow<Any>()
    /**
     * These getters expose the mutable flows themselves, so callers can emit as well as collect.
     * With no replay or buffer, an event emitted while nobody collects is lost.
     */
    val linkClicks get() = linkClickFlow
    val mediaFlow get() = mediaClicks
    val boolFlows get() = boolFlow
    val navigationEvents get() = actionFlow
    val scrollTargets get() = badgeEvents
    // Остальное
    val eventsCount = MutableLiveData(0)
    val scrollPositions get() = indexEvents

    val replyCounts get() = fifthIntFlow
    val footerEventsFlow get() = footerEvents
    val listEvents get() = clickEvents

    companion object

    /**
     * Remote mediator for the timeline. REFRESH loads from no key, APPEND continues from the
     * remote key saved for this tag, and PREPEND never loads.
     */
    @OptIn(ExperimentalPagingApi::class)
    @SuppressLint("RestrictedApi")
    private inner class TimelinePagingMediator : RemoteMediator<Int, EntryPojoMini>() {

        override suspend fun load(
            loadType: LoadType,
            state: PagingState<Int, EntryPojoMini>
        ): MediatorResult {
            try {
                val loadKey = when (loadType) {
                    LoadType.REFRESH -> {
                        null
                    }
                    // New entries only arrive through REFRESH, so paging upward always reports the
                    // end.
                    LoadType.PREPEND -> {
                        return MediatorResult.Success(
                            endOfPaginationReached = true
                        )
                    }
                    LoadType.APPEND -> {
                        val currentKey = pagingRemoteKeyRepo.getRemoteKey(tag)
                        val pageOffset = currentKey.offset
                        val lastEntryId = currentKey.lastValue
                        // A saved key with neither an offset nor a last entry id means the
                        // previous page was the last one, so APPEND stops.
                        if (pageOffset == null && lastEntryId == null) {
                            return MediatorResult.Success(
                                endOfPaginationReached = true
                            )
                        }
                        currentKey
                    }
                }
                if (loadType == LoadType.REFRESH && timeLineConfiguration.isTimeoutEnabled) {
                    val result = timeoutGetLastEntryUseCase.execute(timelineSettings.allSite).getOrDefault(0)
                    // TODO: нужно как-то возвращать ошибку
                    page = result
                    loading = false
                }
                // With a null key on REFRESH, both values fall back to zero, and that is what
                // marks the first page below.
                val pageOffset = loadKey?.offset ?: 0
                val lastEntryId = loadKey?.lastValue ?: 0.0
                // No saved position means the first page is being loaded
                val isFirstPage = pageOffset == 0 && lastEntryId == 0.0
                val type = timelineSettings.sorting
                val response = API.getInstance().getMethodsV2().timeline(
                    timelineSettings.allSite,
                    type,
                    pageOffset,
                    lastEntryId)

                val parser = TimelineParser2(API.getInstance().getGson(), response.result)
                if (timeLineConfiguration.isTimeoutEnabled && !refreshing) {
                    loading = true
                    // last() throws on an empty page. The general catch turns that into
                    // MediatorResult.Error.
                    val singleEntryId = parser.entries.last().id
                    timeoutUpdateLastEntryUseCase.execute(TimeoutUpdateLastEntryUseCase.Params(singleEntryId, timelineSettings.allSite))
                }

                // Old remote keys are cleared only on REFRESH and before the new page is saved, so
                // APPEND never reads a key from the previous feed.
                entriesRepo.withTransaction {
                    if (loadType == LoadType.REFRESH) {
                        pagingRemoteKeyRepo.clear(tag)
                    }
                }
                entriesRepo.withTransaction {
                    entriesRepo.save(tag, parser, isFirstPage)
                }

                // An empty first page is reported as an error instead of an empty list
                if (isFirstPage && parser.items.isNullOrEmpty()) {
                    throw EmptyPageError()
                }
                // A page with null or no items ends pagination. On the first page this case was
                // already turned into an error above.
                return MediatorResult.Success(endOfPaginationReached = parser.items.isNullOrEmpty())
            } catch (e: EmptyPageError) {
                // This catch comes before the general one so an empty first page reaches the UI as
                // EmptyPageError.
                return MediatorResult.Error(EmptyPageError())
            } catch (e: Exception) {
                return MediatorResult.Error(e)
            }
        }
    }
}
