/*
 * Plays a single audio stream through an injected ExoPlayer and exposes it to controllers through
 * a MediaSession. onCreate builds the session, the notification manager and a
 * MediaSessionConnector wired to a playback preparer, a queue navigator and a metadata provider.
 * The preparer loads the URI it receives into the player and keeps the first source item as
 * currentMetadata, which the session activity uses to open that entry. Commands from controllers,
 * the notification and the noisy-audio receiver reach the player through the session's transport
 * controls. onCreate must run before anything touches the lateinit session, connector or
 * notification manager, and onDestroy releases them.
 */
package ru.galnelio.osnova.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.browse.MediaBrowser
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.modules.music.MusicNotificationManager
import ru.galnelio.osnova.modules.music.MusicPlaybackPreparer
import ru.galnelio.osnova.modules.music.MusicPlayerEventListener
import ru.galnelio.osnova.modules.music.MusicPlayerNotificationListener
import ru.galnelio.osnova.modules.music.MusicSource
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity
import ru.elbevik.app.torravo.R

import timber.log.Timber

@AndroidEntryPoint(MediaBrowserServiceCompat::class)
class MusicService : Hilt_MusicService() {
    /**
     * durationMs belongs to the class, not to any one service instance, so other code can read it
     * without a reference to the service. Only the notification manager callback in onCreate
     * writes it, and it stays 0 until that callback runs.
     */
    companion object {
        var durationMs = 0
            private set
    }

    @Inject @Named("musicServicePlayer") lateinit var exoPlayer: SimpleExoPlayer
    @Inject lateinit var musicSource: MusicSource
    @Inject lateinit var configuration: OsnovaConfiguration

    var started = false
    private lateinit var notificationManager: MusicNotificationManager

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Stays null until the preparer has run. While it is null, createSessionActivity falls back to
     * the app's launch intent.
     */
    private var currentMetadata: MediaMetadataCompat? = null
    /**
     * This builder is kept as a field so that each speed change reuses one that already carries
     * the custom speed action. The action string must match the one that onCustomAction checks.
     */
    private val playbackStateBuilder = PlaybackStateCompat.Builder().apply {
        addCustomAction(
            "action_set_playback_speed",
            "setPlaybackSpeed",
            R.drawable.exo_ic_speed
        )
    }

    /**
     * This instance is stored so that onDestroy removes the same listener it added.
     */
    private lateinit var playerEventListener: MusicPlayerEventListener

    /**
     * Builds the intent in two steps. It first takes the package's launch intent, which may be
     * null. If metadata is present, it replaces that with an intent for OsnovaSlingerActivity
     * whose data is baseUrl plus "/" plus the entry id; for example, entry id 42 gives
     * "<baseUrl>/42".
     */
    private fun createSessionActivity(): PendingIntent? {
        var intent = packageManager?.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(
                this, 0, it,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    0
                }
            )
        }
        currentMetadata?.let { meta ->
            val entryId = meta.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_ENTRY_ID")
                .toInt()
            val i = Intent(this, OsnovaSlingerActivity::class.java)
            val url = Uri.parse("${configuration.baseUrl}/$entryId")
            i.data = url
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Request code 501 keeps this PendingIntent apart from the request-code-0 launch
            // intent. FLAG_CANCEL_CURRENT cancels any matching pending intent, so one built for an
            // earlier entry is not handed out again.
            intent = PendingIntent.getActivity(
                this,
                501,
                i,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                } else {
                    PendingIntent.FLAG_CANCEL_CURRENT
                }
            )
        }
        return intent
    }

    override fun onCreate() {
        super.onCreate()
        // currentMetadata is still null here, so the session first gets the launch-intent
        // activity. The preparer replaces it later.
        mediaSession = MediaSessionCompat(this, MusicService::class.java.simpleName).apply {
            setSessionActivity(createSessionActivity())
            isActive = true
        }
        // Browser clients can connect only after sessionToken is set.
        sessionToken = mediaSession.sessionToken
        // The trailing lambda copies the player's duration into the shared durationMs. The Long
        // value is narrowed to Int.
        notificationManager = MusicNotificationManager(
            context = this,
            sessionToken = mediaSession.sessionToken,
            notificationListener = MusicPlayerNotificationListener(this)
        ) {
            durationMs = exoPlayer.duration.toInt()
        }
        // The lambda's argument is the URI to play. Metadata is stored and invalidated before the
        // media item is set, and the session activity is rebuilt last so that it points at the new
        // entry. first() throws NoSuchElementException when the source has no items.
        val musicPlaybackPreparer = MusicPlaybackPreparer {
            currentMetadata = musicSource.getMediaItems().first()
            mediaSessionConnector.invalidateMediaSessionMetadata()
            exoPlayer.setMediaItem(MediaItem.fromUri(it))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            mediaSession.setSessionActivity(createSessionActivity())
        }
        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlaybackPreparer(musicPlaybackPreparer)
            setQueueNavigator(MusicQueueNavigator(mediaSession))
            setPlayer(exoPlayer)
            // Only the actions combined in this bitmask are advertised to controllers. Skipping to
            // the next or previous item is not among them.
            setEnabledPlaybackActions(
                PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_REWIND or
                PlaybackStateCompat.ACTION_FAST_FORWARD or
                PlaybackStateCompat.ACTION_SEEK_TO or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
                PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            )
            // The provider reads queue state back through a controller of this same session, so
            // its metadata follows what the connector has already published.
            setMediaMetadataProvider(
                SamsungCompatMediaMetadataProvider(
                    MediaControllerCompat(applicationContext, mediaSession.sessionToken)
                )
            )
        }
        playerEventListener = MusicPlayerEventListener(this)
        exoPlayer.addListener(playerEventListener)
        // The notification is shown as soon as the service is created, before anything has been
        // prepared.
        notificationManager.showNotification(exoPlayer)
        // ACTION_AUDIO_BECOMING_NOISY is broadcast when audio output is about to switch to the
        // speaker, for example when headphones are unplugged. The receiver then pauses playback.
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        registerReceiver(pauseReceiver, intentFilter)
    }

    /**
     * Although it is declared after onCreate, this property is initialized when the object is
     * constructed, so it already exists when onCreate registers it. Pausing through the transport
     * controls lets the connector apply the command to the player.
     */
    private val pauseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mediaSession.controller.transportControls.pause()
        }
    }

    /**
     * The listener is removed before the player is released. unregisterReceiver throws
     * IllegalArgumentException when the receiver is not registered; that case is only logged at
     * debug level.
     */
    override fun onDestroy() {
        mediaSession.apply {
            isActive = false
            release()
        }
        scope.cancel()
        exoPlayer.removeListener(playerEventListener)
        exoPlayer.release()
        notificationManager.hideNotification()
        try {
            unregisterReceiver(pauseReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.d(e)
        }
    }

    /**
     * When the task is swiped away, playback is paused, the player is stopped and emptied, the
     * onDestroy teardown runs, and then the service stops itself. Exceptions from the two
     * stopService calls are logged and otherwise ignored.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        mediaSession.controller.transportControls.pause()
        exoPlayer.apply {
            stop()
            clearMediaItems()
        }
        onDestroy()
        try {
            stopService(Intent(this, MediaBrowser::class.java))
            stopService(Intent("android.media.browse.MediaBrowserService"))
        } catch (e: Exception) {
            Timber.d(e)
        }
        stopSelf()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // The Bluetooth package gets null, which refuses its connection. The app itself gets
        // "root_id", and every other client gets "empty_root_id".
        return when (clientPackageName) {
            "com.android.bluetooth" -> null
            packageName -> {
                // Allowed to browse.
                BrowserRoot("root_id", null)
            }
            else -> {
                BrowserRoot("empty_root_id", null)
            }
        }
    }

    /**
     * Every parent id, including "root_id", is answered with null rather than a list of items.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(null)
    }

    /**
     * Only the speed action is answered. Other actions, or a call without extras, get an error result.
     */
    override fun onCustomAction(action: String, extras: Bundle?, result: Result<Bundle>) {
        if (action == "action_set_playback_speed") {
            extras?.let {
                // getFloat returns 0f when the speed key is missing from the extras.
                val playbackSpeed = it.getFloat("arg_playback_speed")
                // The state is always reported as PLAYING, whatever the player is actually doing,
                // at the position the controller last saw and with the new speed. The same speed
                // is then applied to ExoPlayer and echoed back in the result bundle.
                playbackStateBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    mediaSession.controller.playbackState.position,
                    playbackSpeed
                )
                mediaSession.setPlaybackState(playbackStateBuilder.build())
                exoPlayer.setPlaybackParameters(PlaybackParameters(playbackSpeed))
                val bundle = bundleOf("arg_playback_speed" to playbackSpeed)
                result.sendResult(bundle)
            } ?: result.sendError(null)
        } else {
            result.sendError(null)
        }
    }

    /**
     * Every window index gets the description of the first source item, so the queue shows the
     * same entry at each position.
     */
    private inner class MusicQueueNavigator(mediaSession: MediaSessionCompat) :
        TimelineQueueNavigator(mediaSession) {

        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            return musicSource.getMediaItems().first().description
        }
    }

    /**
     * Builds session metadata from the player and the active queue item. Keys copied from the
     * item's extras get metadataExtrasPrefix in front, which by default adds nothing.
     */
    private class SamsungCompatMediaMetadataProvider(
        private val mediaController: MediaControllerCompat,
        private val metadataExtrasPrefix: String = ""
    ) : MediaSessionConnector.MediaMetadataProvider {
        override fun getMetadata(player: Player): MediaMetadataCompat {
            // An empty timeline gives metadata with no keys at all, not even a duration.
            if (player.currentTimeline.isEmpty) {
                return MediaMetadataCompat.Builder().build()
            }

            val builder = MediaMetadataCompat.Builder()
            if (player.isPlayingAd) {
                builder.putLong(
                    MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT,
                    1
                )
            }
            // The duration is -1 when the current window is dynamic or its length is unknown;
            // otherwise it is the player's duration in milliseconds.
            builder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                if (player.isCurrentWindowDynamic || player.duration == C.TIME_UNSET) -1 else player.duration
            )

            val activeQueueItemId = mediaController.playbackState.activeQueueItemId
            // Fields from the queue item are added only when the active item id is known and some
            // queue entry carries that id. In any other case, only the ad flag and the duration
            // are set.
            if (activeQueueItemId != MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong()) {
                val queue: List<MediaSessionCompat.QueueItem> = mediaController.queue
                for (i in 0 until queue.size) {
                    val queueItem = queue[i]
                    if (queueItem.queueId == activeQueueItemId) {
                        val description = queueItem.description
                        val extras = description.extras
                        if (extras != null) {
                            val keySet = extras.keySet()
                            for (key in keySet) {
                                val value = extras[key]
                                // String is checked before CharSequence because a String is also a
                                // CharSequence, so strings go through putString. Int values are
                                // widened to Long. Values of any other type are skipped.
                                when (value) {
                                    is String -> {
                                        builder.putString(
                                            "$metadataExtrasPrefix$key",
                                            value
                                        )
                                    }
                                    is CharSequence -> {
                                        builder.putText(
                                            "$metadataExtrasPrefix$key",
                                            value
                                        )
                                    }
                                    is Long -> {
                                        builder.putLong(
                                            "$metadataExtrasPrefix$key",
                                            value
                                        )
                                    }
                                    is Int -> {
                                        builder.putLong(
                                            "$metadataExtrasPrefix$key",
                                            value.toLong()
                                        )
                                    }
                                    is Bitmap -> {
                                        builder.putBitmap(
                                            "$metadataExtrasPrefix$key",
                                            value
                                        )
                                    }
                                    is RatingCompat -> {
                                        builder.putRating(
                                            "$metadataExtrasPrefix$key",
                                            value
                                        )
                                    }
                                }
                            }
                        }
                        // A title fills both the title and the display-title keys.
                        val title = description.title
                        if (title != null) {
                            builder
                                .putString(
                                    MediaMetadataCompat.METADATA_KEY_TITLE,
                                    title.toString()
                                )
                                .putString(
                                    MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                                    title.toString()
                                )
                        }
                        // A subtitle fills both the display-subtitle and the artist keys.
                        val subtitle = description.subtitle
                        if (subtitle != null) {
                            builder.putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                                subtitle.toString()
                            )
                            builder.putString(
                                MediaMetadataCompat.METADATA_KEY_ARTIST,
                                subtitle.toString()
                            )
                        }
                        val descritpion = description.description
                        if (descritpion != null) {
                            builder.putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                                descritpion.toString()
                            )
                        }
                        val iconBitmap = description.iconBitmap
                        if (iconBitmap != null) {
                            builder.putBitmap(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                                iconBitmap
                            )
                        }
                        val iconUri = description.iconUri
                        if (iconUri != null) {
                            builder.putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                                iconUri.toString()
                            )
                        }
                        val mediaId = description.mediaId
                        if (mediaId != null) {
                            builder.putString(
                                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                                mediaId
                            )
                        }
                        val mediaUri = description.mediaUri
                        if (mediaUri != null) {
                            builder.putString(
                                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                                mediaUri.toString()
                            )
                        }
                        // The loop stops at the first queue entry that matches, so duplicate ids
                        // after it are ignored.
                        break
                    }
                }
            }
            // Fields from the description are added after the extras, so they overwrite an extra
            // that uses the same key when the prefix is empty.
            return builder.build()
        }
    }
}
