/*
 * Keeps one app-wide flag for whether audio focus is held, exposed both as a plain value and as a
 * Flow. toggleMute switches the flag, and a system focus loss clears it. A focus gain callback
 * never sets it back to true. OsnovaMediaPlayer.updateVolume reads this flag to choose its volume.
 */
package ru.galnelio.osnova.exoplayer

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
internal class SessionManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val hasAudioFocus = MutableStateFlow(false)

    fun hasAudioFocus(): Boolean = hasAudioFocus.value

    private val pendingPlay = MutableStateFlow(false)

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            hasAudioFocus.value = false
        }
    }

    private val focusRequest = AudioFocusRequestCompat.Builder(
        AudioManagerCompat.AUDIOFOCUS_GAIN
    ).setOnAudioFocusChangeListener(focusListener).build()

    /**
     * StateFlow skips equal values, so collectors see only changes.
     */
    fun playingFlow(): Flow<Boolean> = hasAudioFocus

    fun toggleMute() {
        // When focus is held it is abandoned and the flag cleared. Otherwise the flag becomes true
        // only if the request is granted, so a failed or delayed request leaves it false.
        hasAudioFocus.value = if (hasAudioFocus.value) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
            false
        } else AudioManagerCompat.requestAudioFocus(audioManager, focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
}
