/*
 * Builds and drives the media-style playback notification for a media session, using ExoPlayer's
 * PlayerNotificationManager. Attaching a Player shows the notification and detaching it removes
 * it. The title, subtitle, tap action and artwork come from the session's current metadata, read
 * through a MediaControllerCompat inside DescriptionAdapter. Artwork from other URIs is loaded
 * with Picasso in a coroutine on the main thread. The result is cached in the adapter, so later
 * rebuilds get it at once.
 */
package ru.galnelio.osnova.modules.music

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.elbevik.app.torravo.R

class MusicNotificationManager(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener,
    private val newSongCallback: () -> Unit
) {
    /**
     * SupervisorJob keeps one failed artwork load from cancelling the scope and the loads after
     * it.
     */
    private val supervisorJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + supervisorJob)

    private val playerNotificationManager: PlayerNotificationManager =
        PlayerNotificationManager.Builder(
            context,
            NOTIFICATION_ID,
            NOTIFICATION_CHANNEL_ID,
            DescriptionAdapter(MediaControllerCompat(context, sessionToken))
        )
            .setChannelNameResourceId(R.string.music_notification_channel_title)
            .setChannelDescriptionResourceId(R.string.music_notification_channel_title)
            .setNotificationListener(notificationListener)
            .build().apply {
                // Linking the session token ties the notification to the session. The calls that
                // follow show previous/next actions, with no play/pause button, no stop button and
                // no elapsed-time chronometer.
                setMediaSessionToken(sessionToken)
                setSmallIcon(R.drawable.ic_notification)
                setUseNavigationActions(true)
                setUsePlayPauseActions(false)
                setUseStopAction(false)
                setUseChronometer(false)
                // Rewind and fast-forward each move the position by 15,000 ms.
                setControlDispatcher(DefaultControlDispatcher(15_000, 15_000))
            }

    /**
     * Passing null detaches the player, which makes PlayerNotificationManager cancel the
     * notification and call the listener's onNotificationCancelled.
     */
    fun hideNotification() {
        playerNotificationManager.setPlayer(null)
    }

    fun showNotification(player: Player) {
        playerNotificationManager.setPlayer(player)
    }

    private inner class DescriptionAdapter(
        private val mediaController: MediaControllerCompat
    ) : PlayerNotificationManager.MediaDescriptionAdapter {
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return mediaController.sessionActivity
        }

        override fun getCurrentContentText(player: Player): CharSequence? {
            return mediaController.metadata.description.subtitle?.toString()
        }

        /**
         * newSongCallback runs on every title request, so it runs each time the notification is
         * rebuilt, before the title is read.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence {
            newSongCallback()
            return mediaController.metadata.description.title.toString()
        }

        /**
         * Artwork cache: the URI last handed to a load, and the bitmap that load produced.
         */
        private var lastIconUri: Uri? = null
        private var currentBitmap: Bitmap? = null

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // There are three cases. A URI containing the package name, such as the
            // android.resource default that MusicSource stores, yields the app icon directly. A
            // URI differing from the last one starts an async load and returns null for now. The
            // same URI returns the cached bitmap. Example: URI A arrives, so null is returned and
            // A is loaded; callback.onBitmap then reposts, the adapter is asked again with A and
            // returns the cached bitmap.
            val iconUri = mediaController.metadata.description.iconUri

            return if (iconUri.toString().contains(context.packageName)) {
                DrawableHelper.getAppIcon(context.packageManager, context.packageName)
            } else if (lastIconUri != iconUri) {
                lastIconUri = iconUri

                // lastIconUri is set before the load finishes, so rebuilds during loading return
                // the previous currentBitmap instead of starting another load.
                coroutineScope.launch {
                    currentBitmap = iconUri?.let { resolveUriAsBitmap(it) }
                    // A failed load leaves currentBitmap null and skips the callback.
                    currentBitmap?.let(callback::onBitmap)
                }

                null
            } else {
                currentBitmap
            }
        }

        /**
         * Returns the 144×144 center-cropped bitmap, or null when Picasso reports failure.
         */
        private suspend fun resolveUriAsBitmap(uri: Uri): Bitmap? {
            return withContext(Dispatchers.Main) {
                var isLoadingComplete: Boolean = false
                var bitmapImage: Bitmap? = null

                val target = object : PicassoTarget {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        bitmapImage = bitmap
                        isLoadingComplete = true
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        isLoadingComplete = true
                    }
                }

                Picasso.get()
                    .load(uri)
                    .resize(144, 144)
                    .centerCrop()
                    .into(target)

                // Picasso loads asynchronously; poll until the target reports completion
                while (!isLoadingComplete) delay(100)

                bitmapImage
            }
        }
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "ru.galnelio.osnova.media.channel"
        private const val NOTIFICATION_ID = 45881
    }
}
