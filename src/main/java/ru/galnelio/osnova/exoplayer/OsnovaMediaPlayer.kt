/*
 * A singleton that drives two ExoPlayer instances, one for video and one for a separate audio
 * track, each connected to its own media session. Play, pause and stop go through the session
 * transport controls rather than directly to the players. The video player is built lazily by
 * playVideo and the audio player by setSources, and both share one media source factory. Volume
 * follows audio focus: losing focus or calling setAudioFocus(false) mutes both players, and
 * updateVolume reads SessionManager to restore sound. The TextureView listener owns the Surface
 * given to the video player. attachTextureView arms pendingPlay so audio starts on the first
 * rendered frame, and release tears everything down so the next playVideo builds fresh players.
 */
package ru.galnelio.osnova.exoplayer

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.Surface
import android.view.TextureView
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class OsnovaMediaPlayer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val audioManager: AudioManager,
    private val sessionManager: SessionManager,
    private val dataSourceFactory: DataSource.Factory
) : TextureView.SurfaceTextureListener {

    private val mediaSourceFactory: MediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

    // Сессия для видео
    private val videoSession = MediaSessionCompat(context, "osnovaVideoSession")
    private val audioSession = MediaSessionCompat(context, "osnovaAudioSession")
    /**
     * Transport commands reach the players only through the MediaSessionConnector attached in
     * initPlayer and setSources.
     */
    private val videoController = MediaControllerCompat(context, videoSession)
    private val audioController = MediaControllerCompat(context, audioSession)

    /**
     * Any change other than a gain, including a transient loss, mutes both players. Regaining
     * focus does not restore volume here; updateVolume or switchAudioSource has to do that.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            audioPlayer?.volume = 0f
            videoPlayer?.volume = 0f
        }
    }

    /**
     * Requests full, non-transient focus for media playback. The same request object is later
     * passed to abandon.
     */
    private val focusRequest = AudioFocusRequestCompat.Builder(
        AudioManagerCompat.AUDIOFOCUS_GAIN
    ).apply {
        setAudioAttributes(
            AudioAttributesCompat.Builder().apply {
                setUsage(AudioAttributesCompat.USAGE_MEDIA)
                setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            }.build()
        )
        setOnAudioFocusChangeListener(focusListener)
    }.build()

    /**
     * Requesting focus leaves volume unchanged. Releasing it mutes both players before abandoning.
     */
    open fun setAudioFocus(focus: Boolean) {
        if (focus) AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
        else {
            audioPlayer?.volume = 0f
            videoPlayer?.volume = 0f
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        }
    }

    open var videoPlayer: SimpleExoPlayer? = null
    open var audioPlayer: SimpleExoPlayer? = null
    open fun initPlayer() {
        videoPlayer = SimpleExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        // Video always starts muted; sound comes later through updateVolume or switchAudioSource.
        videoPlayer?.volume = 0f

        MediaSessionConnector(videoSession).setPlayer(videoPlayer)

        videoSession.run {
            // The video session is made active only below Android O (API 26); on newer versions it
            // stays inactive.
            isActive = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        }
    }

    fun pause() {
        videoController.transportControls?.pause()
        audioController.transportControls?.pause()
    }

    fun play() {
        videoController.transportControls?.play()
        audioController.transportControls?.play()
    }

    fun updateVolume() {
        // Volume is all or nothing: 1f while SessionManager reports focus, otherwise 0f.
        val targetVolume = if (sessionManager.hasAudioFocus()) 1f else 0f
        videoPlayer?.volume = targetVolume
        audioPlayer?.volume = targetVolume
    }

    fun seekTo(dynamicValue: Float) {
        // The Float is truncated to whole milliseconds, so 1500.9f seeks to 1500 ms on both
        // players.
        audioPlayer?.seekTo(dynamicValue.toLong())
        videoPlayer?.seekTo(dynamicValue.toLong())
    }

    fun attachPlayerView(playerView: PlayerView) {
        playerView.apply {
            setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
            setShutterBackgroundColor(Color.TRANSPARENT)
            // If called before initPlayer, this binds a null player.
            player = videoPlayer
            requestFocus()
        }
    }


    fun setRepeatMode(mode: Int) {
        audioPlayer?.repeatMode = mode
        videoPlayer?.repeatMode = mode
    }

    fun playVideo(videoUrl: String) {
        if (videoPlayer == null) initPlayer()

        // resetPosition true restarts from the beginning, and prepare only loads the media;
        // playback waits for play.
        videoPlayer?.setMediaItem(MediaItem.fromUri(videoUrl), true)
        videoPlayer?.prepare()
    }

    fun setSources(videoUrl: String, audioUrl: String) {
        playVideo(videoUrl)
        // The audio player is built once and reused on later calls.
        if (audioPlayer == null) {
            audioPlayer = SimpleExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()
            MediaSessionConnector(audioSession).setPlayer(audioPlayer)
        }
        audioPlayer?.setMediaItem(MediaItem.fromUri(audioUrl), true)
        audioPlayer?.prepare()
    }

    private var pendingPlay = false
    /**
     * The new Surface is handed to the player before the previous one is released, so the player
     * never keeps a released surface.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val previous = this.surface
        this.surface = Surface(surface)
        videoPlayer?.setVideoSurface(this.surface)
        previous?.release()
    }

    /**
     * This is called for every frame, and pendingPlay makes the audio start and volume update
     * happen only once after attachTextureView.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        if (pendingPlay) {
            pendingPlay = false
            audioController.transportControls?.play()
            updateVolume()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning true lets the framework release the SurfaceTexture, after the Surface wrapper has
     * been dropped here.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        videoPlayer?.setVideoSurface(null)
        this.surface?.release()
        this.surface = null
        return true
    }
    private var textureView: TextureView? = null
    private var surface: Surface? = null
    /**
     * An already available texture produces no availability callback, so it is invoked by hand.
     * Video play is sent at once, while audio waits for the first frame.
     */
    fun attachTextureView(textureView: TextureView) {
        pendingPlay = true

        this.textureView = textureView
        textureView.surfaceTextureListener = this

        if (textureView.isAvailable) {
            textureView.surfaceTexture?.let { onSurfaceTextureAvailable(it, textureView.width, textureView.height) }
        }

        videoPlayer?.setVideoSurface(surface)
        videoController.transportControls?.play()
    }

    /**
     * Players are stopped through their sessions before the sessions are deactivated and the
     * players released. Nulling the players lets playVideo and setSources rebuild them.
     */
    fun release() {
        videoController.transportControls?.stop()
        audioController.transportControls?.stop()

        videoSession.isActive = false
        audioSession.isActive = false

        videoPlayer?.clearVideoSurface()
        videoPlayer?.setVideoTextureView(null)

        videoPlayer?.setVideoSurface(null)
        surface?.release()
        surface = null
        textureView = null
        videoPlayer?.release()
        audioPlayer?.release()
        videoPlayer = null
        audioPlayer = null
    }

    fun switchAudioSource(b: Boolean) {
        // true gives both players full volume and requests focus; false mutes them and abandons
        // focus.
        audioPlayer?.volume = if (!b) 0f else 1f
        videoPlayer?.volume = if (!b) 0f else 1f
        setAudioFocus(b)
    }
}
