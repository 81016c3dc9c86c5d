/*
 * Tells the media session connector which prepare actions the session accepts, and forwards
 * URI-based requests to the playerPrepared callback. Plain prepare, media ID and search requests
 * are accepted but do nothing.
 */
package ru.galnelio.osnova.modules.music

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

class MusicPlaybackPreparer(
    private val playerPrepared: (mediaUri: Uri) -> Unit
) : MediaSessionConnector.PlaybackPreparer {
    /**
     * The connector advertises this bitmask to controllers. The PLAY_FROM_* variants arrive at the
     * matching onPrepareFrom* method with playWhenReady set to true.
     */
    override fun getSupportedPrepareActions(): Long {
        return PlaybackStateCompat.ACTION_PREPARE or
                PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_PREPARE_FROM_URI or
                PlaybackStateCompat.ACTION_PLAY_FROM_URI
    }

    override fun onPrepare(playWhenReady: Boolean) {}

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {}

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {}

    /**
     * Only the URI is passed on; playWhenReady and extras are dropped.
     */
    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        playerPrepared(uri)
    }

    override fun onCommand(
        player: Player,
        controlDispatcher: ControlDispatcher,
        command: String,
        extras: Bundle?,
        cb: ResultReceiver?
    ): Boolean {
        // Returning false tells the connector that this custom command was not handled here.
        return false
    }
}
