/*
 * ViewModel for the player dialog that polls the music connection's playback state every 100 ms
 * and signals position changes through positionFlow. While playing, the position is estimated as
 * the last reported position plus the time elapsed since that report, times the playback speed;
 * otherwise the reported position is used as is. restartPlayback and seekToCurrentEntry repeat the
 * same estimate before seeking. Its other methods send transport commands or a speed action
 * through the connection, or read the current metadata.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.seekBack
import ru.galnelio.osnova.ktx.seekForward
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.service.MusicService

@HiltViewModel
class PlayerDialogModel @Inject constructor(
    val musicConnection: MusicConnection
) : ViewModel() {

    /**
     * Last estimated position in milliseconds, updated by the polling loop.
     */
    var position = 0

    /**
     * Overwritten with MusicService.durationMs each time the polled position changes.
     */
    var currentMusicId = 0

    /**
     * No replay or buffer: emit drops the signal when nothing collects, and otherwise suspends
     * until every collector has received it.
     */
    val positionFlow = MutableSharedFlow<Unit>()

    init {
        viewModelScope.launch {
            // Ends only when viewModelScope is cancelled; the delay below is the cancellation
            // point.
            while (true) {
                val stateCompat = musicConnection.playbackState.value
                val pos = stateCompat?.let { state ->
                    (if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                        // Example: a reported position of 10000 ms, updated 2000 ms ago at speed
                        // 1.25, gives 10000 + 2500 = 12500; toInt then truncates any fraction.
                        val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                        state.position + (timeDelta * state.playbackSpeed)
                    } else {
                        state.position
                    }).toInt()
                }
                // Emits only on change, so a paused state sends a single signal and then none
                // until the position moves.
                if (pos != null && pos != position) {
                    position = pos
                    currentMusicId = MusicService.durationMs
                    positionFlow.emit(Unit)
                }
                delay(100)
            }
        }
    }

    fun changePlaybackSpeed() {
        val stateCompat = musicConnection.playbackState.value
        if (stateCompat != null && (stateCompat.state == PlaybackStateCompat.STATE_BUFFERING || stateCompat.state == PlaybackStateCompat.STATE_PLAYING)) {
            // Cycles 1.0 → 1.25 → 1.5 → 1.0; any other speed, or a state that is now null, resets
            // to 1.0.
            val playbackSpeed = when (musicConnection.playbackState.value?.playbackSpeed) {
                1.0f -> 1.25f
                1.25f -> 1.5f
                else -> 1.0f
            }
            musicConnection.browser.sendCustomAction(
                "action_set_playback_speed",
                bundleOf("arg_playback_speed" to playbackSpeed),
                null
            )
        }
    }

    fun togglePlayPause() {
        val stateCompat = musicConnection.playbackState.value
        // Buffering counts as playing and is paused; every other state, including a null state, is
        // sent play.
        if (stateCompat != null && (stateCompat.state == PlaybackStateCompat.STATE_BUFFERING || stateCompat.state == PlaybackStateCompat.STATE_PLAYING)) {
            musicConnection.transportControls.pause()
        } else {
            musicConnection.transportControls.play()
        }
    }

    fun restartPlayback() {
        val stateCompat = musicConnection.playbackState.value
        // With no playback state the position is 0.
        val pos = if (stateCompat != null) {
            if (stateCompat.state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDelta = SystemClock.elapsedRealtime() - stateCompat.lastPositionUpdateTime
                stateCompat.position + (timeDelta * stateCompat.playbackSpeed)
            } else {
                stateCompat.position
            }
        } else 0
        // The estimated position is passed to seekBack as milliseconds.
        musicConnection.transportControls.seekBack(
            pos.toLong()
        )
    }

    fun seekToCurrentEntry() {
        val stateCompat = musicConnection.playbackState.value
        val pos = if (stateCompat != null) {
            if (stateCompat.state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDelta = SystemClock.elapsedRealtime() - stateCompat.lastPositionUpdateTime
                stateCompat.position + (timeDelta * stateCompat.playbackSpeed)
            } else {
                stateCompat.position
            }
        } else 0

        // Passes the estimated position together with MusicService.durationMs.
        musicConnection.transportControls.seekForward(
            pos.toLong(),
            MusicService.durationMs
        )
    }

    fun getQueueIndex() = musicConnection.index.value
    /**
     * Missing metadata or key yields the literal string "null", because toString on a null
     * reference returns it.
     */
    fun getDisplayIconUrl(): String = musicConnection.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toString()
    /**
     * The entry id is read as a long under this key and truncated to Int; the result is null only
     * when there is no metadata.
     */
    fun getEntryId(): Int? = musicConnection.metadata.value?.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_ENTRY_ID")?.toInt()
    fun getPlaybackSpeed() = musicConnection.playbackSpeed.value
    fun getTitle(): String = musicConnection.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_TITLE).toString()
    fun getDisplaySubtitle(): String = musicConnection.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE).toString()

    /**
     * Seeks to an absolute position with no estimate or bounds check.
     */
    fun seekTo(l: Long) {
        musicConnection.transportControls.seekTo(l)
    }
}
