/*
 * Plays one YouTube video through the YouTube Android Player API, with the video id and a start
 * time in seconds read from intent extras. onCreate checks that YouTube can play, sets a
 * title-less full-screen window and starts asynchronous player setup with the configured API key.
 * onInitializationSuccess then styles the player, attaches listeners and loads the video.
 * Full-screen toggles from the player run through applyFullscreen, which locks orientation and
 * resizes the player view, while orientation changes are passed back to the player's full-screen
 * flag. A string state field follows playback from player events and lifecycle callbacks, and
 * window transitions are turned off on start and finish.
 */
package ru.galnelio.osnova.view.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeIntents
import com.google.android.youtube.player.YouTubePlayer
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.databinding.ActivityPlayerYoutubeBinding
import ru.galnelio.osnova.ktx.showActivityToast
import ru.elbevik.app.torravo.R

class PlayerYouTubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    /**
     * Read in onCreate for the API key, so it must be set before onCreate reaches initialize;
     * reading it earlier throws because it is lateinit.
     */
    @Inject lateinit var appConfiguration: OsnovaConfiguration

    /**
     * Mirrors the last full-screen state reported to applyFullscreen; onBackPressed uses it to
     * choose between leaving full screen and closing.
     */
    private var fullscreen = false

    private var videoId: String? = null
    /**
     * Start position in milliseconds for loadVideo, derived from the seconds extra in onCreate.
     */
    private var startMillis: Int? = null
    private lateinit var binding: ActivityPlayerYoutubeBinding

    /**
     * YouTube Player
     */

    private var player: YouTubePlayer? = null

    /**
     * Registered as the player's full-screen listener. Entering full screen locks landscape and
     * stretches the player over the frame; leaving locks portrait and gives it wrap-content height
     * centred in the frame.
     */
    private fun applyFullscreen(fullscreen: Boolean) {
        requestedOrientation =
            if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        this.fullscreen = fullscreen

        if (fullscreen)
            binding.youtubePlayer.run {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
        else
            binding.youtubePlayer.run {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER)
            }
    }

    override fun finish() {
        super.finish()
        // Zero for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0)
    }

    /**
     * In full screen the first back press only forces portrait and keeps the activity open; back
     * finishes the activity only after applyFullscreen(false) has cleared the flag.
     */
    override fun onBackPressed() {
        if (fullscreen)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape turns the player's full-screen mode on, and any other orientation turns it
        // off.
        player?.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Holds "NONE", "PLAYING", "PAUSED" or "STOPPED" as assigned in this class.
     */
    private var state: String = "NONE"

    /**
     * Called from the player's pause and seek events and from onPause.
     */
    private fun onPlaybackPaused() {
        if (player != null && "PLAYING" == state || "BUFFERING" == state) {
            state = "PAUSED"
        }
    }

    /**
     * Called from the player's stop and video-end events and from onStop.
     */
    private fun onPlaybackStopped() {
        if (player != null && "PLAYING" == state || "BUFFERING" == state || "PAUSED" == state) {
            state = "STOPPED"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPlayerYoutubeBinding.inflate(layoutInflater)

        /**
         * Standard availability checks
         */

        if (isYouTubeUnavailable()) {
            // The activity closes before any window setup or player initialization, and the return
            // keeps the rest of onCreate from running.
            finish()
            return
        }

        /**
         * Configuring window and layout
         */

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Content is set only after the no-title feature and full-screen flag, since window
        // features must be requested before content is added.
        setContentView(binding.root)

        /**
         * Player initialization
         */

        videoId = intent.extras?.getString("video_id").orEmpty()
        // A missing extra gives an empty id and a start of 0; seconds are scaled to milliseconds,
        // so 90 becomes 90000.
        startMillis = (intent.extras?.getInt("video_time") ?: 0) * 1000

        // Setup is asynchronous; the result arrives in onInitializationSuccess or
        // onInitializationFailure on this activity.
        binding.youtubePlayer.initialize(appConfiguration.youTubeApiKey, this)
    }

    override fun onDestroy() {
        // The player is released before the base class tears down the activity; it is still null
        // if initialization never succeeded.
        player?.release()
        super.onDestroy()
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
        // The failure result is not inspected: any failure shows the error toast and closes the
        // screen.
        player = null

        showActivityToast(R.string.error_loading_wrong)
        finish()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        this.player = player
        this.player?.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
        this.player?.setShowFullscreenButton(true)
        this.player?.addFullscreenControlFlag(1)
        this.player?.addFullscreenControlFlag(2)
        this.player?.setFullscreen(true)

        this.player?.setPlaybackEventListener(object: YouTubePlayer.PlaybackEventListener {
            override fun onStopped() { onPlaybackStopped() }
            override fun onPaused() { onPlaybackPaused() }
            override fun onSeekTo(i: Int) { onPlaybackPaused() }
            override fun onPlaying() { if (this@PlayerYouTubeActivity.player != null && "PLAYING" != state) state = "PLAYING" }
            override fun onBuffering(isBuffering: Boolean) {}
        })

        this.player?.setPlayerStateChangeListener(object: YouTubePlayer.PlayerStateChangeListener {
            override fun onLoading() {}
            override fun onAdStarted() {}
            override fun onVideoStarted() {}
            override fun onError(errorReason: YouTubePlayer.ErrorReason) {}
            override fun onLoaded(s: String) {}
            override fun onVideoEnded() { onPlaybackStopped() }
        })

        this.player?.setOnFullscreenListener(::applyFullscreen)

        // When the player reports restored state the video is not loaded again; otherwise it loads
        // from startMillis, or 0 if unset.
        if (!wasRestored) {
            this.player?.loadVideo(videoId, startMillis ?: 0)
        }
    }

    override fun onPause() {
        super.onPause()
        onPlaybackPaused()
    }

    override fun onResume() {
        super.onResume()
        // Marks the state as playing whenever the player exists, without asking the player what it
        // is doing.
        if (player != null && "PLAYING" != state) state = "PLAYING"
    }

    override fun onStart() {
        super.onStart()
        // Zero resources turn off the enter transition for this screen.
        overridePendingTransition(0, 0)
    }

    override fun onStop() {
        super.onStop()
        onPlaybackStopped()
    }

    /**
     * True only when YouTubeIntents.canResolvePlayVideoIntent returns false and the API service
     * check also does not return SUCCESS.
     */
    private fun isYouTubeUnavailable(): Boolean {
        return !YouTubeIntents.canResolvePlayVideoIntent(this) &&
            YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this) != YouTubeInitializationResult.SUCCESS
    }

    companion object
}
