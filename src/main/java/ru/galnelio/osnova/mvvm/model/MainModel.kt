/*
 * This view model gives the UI the notification count, the current track's metadata and a polled
 * playback position. A loop started in init samples the music connection's playback state every
 * 100 ms until the scope is cancelled. When the computed position changes, it updates position and
 * playbackDuration and then signals positionFlow, so collectors should read those fields after
 * each signal. The counter updates launch their work on the main dispatcher.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.messenger.Messenger
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.service.MusicService
import ru.galnelio.osnova.storage.NotificationsCountRepo
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase

@HiltViewModel
class MainModel @Inject constructor(
    val musicConnection: MusicConnection,
    val configuration: OsnovaConfiguration,
    notificationsCountRepo: NotificationsCountRepo,
    private val notificationsCountUseCase: NotificationsCountUseCase,
    private val messenger: Messenger,
    private val auth: Auth
) : ViewModel() {

    val notificationsCount: Flow<Int> = notificationsCountRepo.getNotificationsCount().distinctUntilChanged()

    /**
     * If the metadata or the key is missing, calling toString on null gives the text "null", so
     * the result is never null.
     */
    val title get() = musicConnection.metadata.value?.getString("android.media.metadata.TITLE").toString()
    val displayIconUrl get() = musicConnection.metadata.value?.getString("android.media.metadata.DISPLAY_ICON_URI").toString()
    var position = 0
    var playbackDuration = 0
    /**
     * With no replay or buffer, emit suspends until current subscribers take the signal, and a
     * signal sent while no one is subscribed is lost.
     */
    val positionFlow = MutableSharedFlow<Unit>()

    init {
        viewModelScope.launch {
            while(true){
                val newPosition = musicConnection
                    .playbackState
                    .value?.let { state ->
                        // While playing, extrapolate the position from the last update time and speed
                        val current = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                            // For example, a position of 10000 ms last updated 2000 ms ago at
                            // speed 1.0 gives 12000 ms.
                            val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                            (state.position + elapsed * state.playbackSpeed).toLong()
                        } else {
                            state.position
                        }
                        current.toInt()
                    }

                // A null state leaves both fields unchanged, and a paused position signals only
                // once because it then stays equal.
                if(newPosition != null && newPosition != position){
                    position = newPosition
                    playbackDuration = MusicService.durationMs
                    positionFlow.emit(Unit)
                }
                delay(100)
            }
        }
    }

    fun updateNotificationCount() {
        viewModelScope.launch(Dispatchers.Main) {
            notificationsCountUseCase.execute(Unit)
        }
    }

    fun updateMessengerCount() {
        // Without a subsite, no counter update is started.
        if(auth.hasSubsite) viewModelScope.launch(Dispatchers.Main) {
            messenger.updateCounter()
        }
    }
}
