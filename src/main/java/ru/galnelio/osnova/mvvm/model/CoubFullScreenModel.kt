/*
 * Backs a full-screen coub viewer by reading entries stored in EntriesRepo under repoTag and
 * turning them into CoubFullView.Data for display. The coubs flow is cold, so each collection
 * reads the repository again. Collecting it in mode 1 also sets startPosition, so that value is
 * only meaningful after a collection. In mode 1, loadNextPage fetches a timeline page from the API
 * and stores its entries under the same repoTag. Failures are logged and swallowed.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.entries.TimelineParser2
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.view.fullscreen.CoubFullView

import timber.log.Timber

class CoubFullScreenModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    @Assisted("mode") private val mode: Int,
    @Assisted private val timelineSettings: TimelineSettings?,
    @Assisted("entryId") private val entryId: Int,
    @Assisted("feedId") private val feedId: Int,
    @Assisted private val repoTag: String,
    private val entriesRepo: EntriesRepo,
    private val remoteKeyRepo: PagingRemoteKeyRepo,
    private val api: API,
    private val gson: Gson
) : ViewModel() {
    @AssistedFactory
    interface Factory {
        fun create(
            savedStateHandle: SavedStateHandle,
            @Assisted("mode") mode: Int,
            timelineSettings: TimelineSettings?,
            @Assisted("entryId") entryId: Int,
            @Assisted("feedId") feedId: Int,
            tag: String
        ): CoubFullScreenModel
    }

    /**
     * Paging position for timeline requests; each loadTimeline call resets both fields before
     * using them.
     */
    private var page = 0
    private var cursor = 0.0

    // mode 0 loads a single entry, mode 1 loads all entries stored under repoTag
    val coubs: Flow<List<CoubFullView.Data>> = flow {
        // Every exception, including the IllegalArgumentException for an unknown mode, is logged,
        // and the flow then completes without emitting anything.
        try {
            when (mode) {
                0 -> {
                    // When no entry is stored, the non-null assertion throws, so nothing is
                    // emitted.
                    val entry = entriesRepo.loadEntryMini(entryId, repoTag)!!
                    emit(listOf(CoubFullView.Data.fromEntry(entry)))
                }
                1 -> {
                    val entries = entriesRepo.loadEntryMinisByTag(repoTag, 0)
                    // When entryId appears more than once, the last matching index wins. When it
                    // is absent, startPosition keeps its previous value.
                    entries.forEachIndexed { index, entryPojoMini ->
                        if (entryPojoMini.id == entryId) {
                            setPosition(index)
                        }
                    }
                    emit(entries.map { entry ->
                        CoubFullView.Data.fromEntry(entry)
                    })
                }
                else -> throw IllegalArgumentException()
            }
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    private suspend fun loadTimeline(page: Int) {
        try {
            val remoteKey = remoteKeyRepo.getRemoteKey(repoTag)

            this.page = page
            // With no stored remote key, the request starts from a cursor of 0.0.
            cursor = remoteKey?.lastSortingValue ?: 0.0

            // A null timelineSettings throws here, and the catch below logs it.
            val timeline = TimelineParser2(
                gson, api.methodsV2.timeline(
                    timelineSettings!!.isNotMy,
                    timelineSettings.selectedValue,
                    this.page,
                    cursor
                ).result
            )

            this.page = timeline.lastId
            cursor = timeline.lastSortingValue

            // Storing the entries under repoTag puts them among the entries that coubs reads in
            // mode 1.
            entriesRepo.insertAllV2(timeline.entries, repoTag)
        } catch (e: Throwable) {
            Timber.d(e)
        }
    }

    /**
     * Calls in any mode other than 1 do nothing. The returned Job lets the caller track the load.
     */
    fun loadNextPage(page: Int) = viewModelScope.launch {
        if (mode == 1) {
            loadTimeline(page)
        }
    }

    /** The tapped coub's index in the list that coubs emits; the activity opens its pager there. */
    var startPosition = 0
        private set

    fun setPosition(position: Int) {
        startPosition = position
    }
}
