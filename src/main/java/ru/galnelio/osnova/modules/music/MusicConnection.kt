/*
 * Connects to a media playback service and republishes its playback state, metadata and
 * availability as state flows. Constructing the object starts the connection. Once connected, a
 * media controller is built from the session token, and its callbacks emit into the flows through
 * the injected coroutine scope. When the session is destroyed, connected drops to false and that
 * scope is cancelled.
 */
package ru.galnelio.osnova.modules.music

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MusicConnection @Inject constructor(
	@ApplicationContext context: Context,
	private val scope: CoroutineScope,
	serviceComponent: ComponentName,
	val musicSource: MusicSource
) {
	val playbackState = MutableStateFlow<PlaybackStateCompat?>(null)
	val metadata = MutableStateFlow<MediaMetadataCompat?>(null)
	val connected = MutableStateFlow(false)
	/**
	 * Within this class it is only ever set to false, on the network-failure session event.
	 */
	val available = MutableStateFlow(false)

	val mediaId = MutableStateFlow<String?>(null)
	val index = MutableStateFlow<Int?>(null)
	val playbackSpeed = MutableStateFlow(1.0f)

	private val browserCallback = MediaBrowserConnectionCallback(context)
	val browser = MediaBrowserCompat(context, serviceComponent, browserCallback, null)
	/**
	 * Assigned only in onConnected, so reading transportControls before the connection succeeds
	 * throws UninitializedPropertyAccessException.
	 */
	private lateinit var mediaController: MediaControllerCompat

	inner class MediaBrowserConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
		override fun onConnected() {
			mediaController = MediaControllerCompat(context, browser.sessionToken).apply {
				registerCallback(MediaControllerCallback())
			}

			scope.launch {
				connected.emit(true)
			}
		}

		override fun onConnectionSuspended() {
			// Set directly rather than through scope.launch, so the change still lands when
			// onSessionDestroyed calls this just before cancelling the scope.
			connected.value = false
		}

		override fun onConnectionFailed() {
			scope.launch {
				connected.emit(false)
			}
		}
	}

	inner class MediaControllerCallback : MediaControllerCompat.Callback() {
		override fun onSessionEvent(event: String?, extras: Bundle?) {
			super.onSessionEvent(event, extras)

			// Any other session event is ignored.
			if (event == "ru.galnelio.osnova.media.session.NETWORK_FAILURE") {
				scope.launch { available.emit(false) }
			}
		}

		override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
			scope.launch {
				playbackState.emit(state)
			}
		}

		override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat?) {
			scope.launch {
				metadata.emit(mediaMetadata)
			}
		}

		override fun onSessionDestroyed() {
			browserCallback.onConnectionSuspended()
			// Cancels every coroutine in the injected scope, not only those launched here, and
			// later launches from these callbacks never run.
			scope.cancel()
		}
	}

	val transportControls: MediaControllerCompat.TransportControls
		get() = mediaController.transportControls

	companion object {
		@Volatile
		private var instance: MusicConnection? = null

		/**
		 * Double-checked locking. The volatile read skips the lock once an instance exists, and
		 * the second check inside the lock stops two threads from both constructing one. Arguments
		 * passed after the first call are ignored.
		 */
		fun getOrCreate(context: Context, coroutineScope: CoroutineScope, serviceComponent: ComponentName, musicSource: MusicSource): MusicConnection =
			instance
					?: synchronized(this) {
						instance
								?: MusicConnection(context, coroutineScope, serviceComponent, musicSource).also { connection ->
									instance = connection
								}
					}
	}

	/**
	 * Runs after the property initializers, so browser and its callback already exist. The
	 * connection result arrives later through browserCallback.
	 */
	init {
		browser.connect()
	}
}
