/*
 * When created, this view model refreshes the user's info and collects websocket events for as
 * long as its scope lives. Each event that carries new entries hands the repository the same
 * subsite/content pairs twice, once with false and once with true. Failures in either path are
 * logged, not thrown.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.models.WsNewEntryPublished
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import timber.log.Timber

@HiltViewModel
class HomeModel @Inject constructor(
    private val entriesRepo: EntriesRepo,
    private val auth: Auth,
    private val webSocketIO: WebSocketIO
) : ViewModel() {
    init {
        updateUserSubsite()
        viewModelScope.launch {
            webSocketIO.liveEvent.asFlow().collect {
                // Events whose entries list is null are skipped, and collection goes on.
                it.entries?.let { entries -> updateEntriesNewCount(entries) }
            }
        }
    }

    /**
     * Both repository calls run on the main thread inside one try, so if the first one throws, the
     * second never runs and only the error is logged.
     */
    private fun updateEntriesNewCount(entries: List<FeedEventsHandler.WebSocketPayload.NewEntryPublished>): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            withContext(Dispatchers.Main) {
                entriesRepo.incrementNewEntriesCount(
                    false,
                    entries.map { WsNewEntryPublished(it.subsiteId, it.contentId) }
                )
                entriesRepo.incrementNewEntriesCount(
                    true,
                    entries.map { WsNewEntryPublished(it.subsiteId, it.contentId) }
                )
            }
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    private fun updateUserSubsite(): Job =
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // Any failure is logged at debug level and is otherwise ignored.
                auth.refreshUserInfo(null, true)
            } catch (t: Throwable) { Timber.d(t) }
        }
}
