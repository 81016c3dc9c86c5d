/*
 * Reacts to ExoPlayer events on behalf of MusicService. Pausing lets the service leave the
 * foreground, and playback errors are shown as a toast.
 */
package ru.galnelio.osnova.modules.music

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.service.MusicService

class MusicPlayerEventListener(private val musicService: MusicService) : Player.Listener {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        if (playbackState == Player.STATE_READY) {
            // Ready but not playing means paused. stopForeground(false) keeps the notification
            // visible but no longer pins the service in the foreground.
            if (!playWhenReady) musicService.stopForeground(false)
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        musicService.showToast(error.message)
    }
}
