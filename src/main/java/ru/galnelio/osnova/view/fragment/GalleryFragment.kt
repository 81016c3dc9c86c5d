/*
 * Shows one gallery entry full screen: a still image loaded with Picasso into a zoomable view, or
 * an MP4/GIF played through the injected media player. The item comes from the fragment arguments,
 * and its type picks the path in showImage and in the lifecycle callbacks. The play/pause button,
 * seek bar and time label belong to the host GalleryActivity and are looked up there. A repeating
 * handler task copies the player position into those controls every 100 ms. It runs from playback
 * start until pause, end of playback or view destruction.
 */
package ru.galnelio.osnova.view.fragment

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.google.android.exoplayer2.Player
import com.google.android.material.textview.MaterialTextView
import com.squareup.picasso.Picasso

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import ru.galnelio.osnova.databinding.FragmentGalleryBinding
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer
import ru.galnelio.osnova.ktx.SimpleOnSeekBarChangeListener
import ru.galnelio.osnova.util.MediaManager
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.galnelio.osnova.util.showPermissionDeniedDialog
import ru.galnelio.osnova.view.activity.GalleryActivity
import ru.galnelio.osnova.view.activity.GalleryActivity.GalleryItem
import ru.galnelio.osnova.view.widget.SwipeDismissContainer

import ru.elbevik.app.torravo.R

import timber.log.Timber

/**
 * The root view is a swipe-to-dismiss container wrapping the zoomable image. Swipe progress fades
 * the activity background, a single tap toggles the activity controls, and a completed swipe
 * closes the activity.
 */
@AndroidEntryPoint(BaseFragment::class)
class GalleryFragment : Hilt_GalleryFragment(R.layout.fragment_gallery), Player.EventListener {
    /**
     * Set in onViewCreated and cleared in onDestroyView; viewBinding throws outside that window,
     * so late callbacks check activity and context before touching views.
     */
    private var binding: FragmentGalleryBinding? = null
    private val viewBinding get() = binding!!
    private var currentTime: String? = null
    private var durationText: String? = null

    @Inject internal lateinit var osnovaMediaPlayer: OsnovaMediaPlayer
    @Inject lateinit var networkManager: NetworkManager

    /**
     * Each access casts the host to GalleryActivity and looks the view up again, so it throws if
     * the host is another activity or lacks the view.
     */
    private val playPauseImage: AppCompatImageView
        get() = (activity as GalleryActivity).findViewById<AppCompatImageView>(R.id.ivPause)!!
    private val seekBar: AppCompatSeekBar
        get() = (activity as GalleryActivity).findViewById<AppCompatSeekBar>(R.id.seekBar)!!
    private val timeTextView: MaterialTextView
        get() = (activity as GalleryActivity).findViewById<MaterialTextView>(R.id.timeTextView)!!
    val touchImage: AppCompatImageView get() = viewBinding.touchImageView

    /**
     * Read once from the "galleryItem" argument written by newInstance; requireArguments throws if
     * the fragment was created without arguments.
     */
    val galleryItem by lazy { requireArguments()["galleryItem"] as GalleryItem? }
    /**
     * True while the user drags the seek bar, so the periodic update does not move the thumb under
     * the finger.
     */
    private var isSeeking: Boolean = false

    /**
     * Registered as field initializers because activity-result launchers must be registered before
     * the fragment is created; the grant result is routed to handleSavePermission.
     */
    private val writeStorageSaveLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            handleSavePermission(granted)
        }

    private val writeStorageShareLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            handleSharePermission(granted)
        }

    /**
     * Last progress value reported by the swipe container, also used as the background alpha.
     */
    private var scale = 1f

    companion object {
        /**
         * Android state sets: a negative attribute means that state must be absent. With the
         * animated drawable this drives the play/pause icon transitions.
         */
        private val playingState = intArrayOf(
            R.attr.state_play,
            -R.attr.state_pause,
            -R.attr.state_stop
        )
        private val pausedState = intArrayOf(
            -R.attr.state_play,
            R.attr.state_pause,
            -R.attr.state_stop
        )

        /**
         * The item is stored under the same "galleryItem" key that the lazy galleryItem property
         * reads back.
         */
        fun newInstance(galleryItem: GalleryItem): GalleryFragment {
            return GalleryFragment().apply {
                arguments = bundleOf("galleryItem" to galleryItem)
            }
        }
    }

    private val activityControlsVisible: Boolean get() = (activity as GalleryActivity).isControlsVisible
    private val handler = Handler()
    /**
     * Reposts itself every 100 ms with no stop condition of its own, so every path that stops
     * playback must call removeCallbacks. Missing player values fall back to 0.
     */
    private val updateProgressRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                if (!isSeeking) {
                    val duration = osnovaMediaPlayer.videoPlayer?.duration ?: 0
                    val position = osnovaMediaPlayer.videoPlayer?.currentPosition ?: 0
                    updateTimeProgress(duration, position)
                }
                handler.postDelayed(this, 100)
            }
        }
    }

    private val seekbarListener = object : SimpleOnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isSeeking = true
        }

        // The seek bar max is the duration in milliseconds, so the released progress is passed to
        // the player as a millisecond position.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            isSeeking = false
            if (seekBar != null) {
                osnovaMediaPlayer.seekTo(seekBar.progress.toFloat())
            }
        }
    }


    /**
     * Second pass for still images, loaded after the start transition: it loads the original URL
     * over the bitmap already shown. It is skipped for video items and when the network manager
     * reports no connection, and failures keep the current bitmap.
     */
    private fun loadPreview() {
        if (activity == null || context == null) return
        if (galleryItem?.isMp4() == true || galleryItem?.isGif() == true) return
        if (!networkManager.isConnected()) return
        val target = object : PicassoTarget {
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                if (activity == null || context == null) return
                if (bitmap != null) {
                    viewBinding.touchImageView.setImageBitmap(bitmap)
                }
            }
        }
        // Picasso holds targets only weakly, so the target is kept as the view tag to keep it
        // alive until the load finishes.
        viewBinding.touchImageView.setTag(target)
        Picasso.get().load(galleryItem?.getOriginalUrl()).into(target)
    }

    /**
     * While paused the button shows the play icon, so it takes the state set with state_play on.
     * Turning keepScreenOn off lets the display sleep again.
     */
    private fun pausePlayer() {
        osnovaMediaPlayer.pause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            playPauseImage.setImageState(playingState, true)
        } else {
            playPauseImage.setImageResource(R.drawable.osnova_theme_ic_player_play)
        }
        viewBinding.playerView.keepScreenOn = false
    }

    private fun startPlayer() {
        osnovaMediaPlayer.play()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            playPauseImage.setImageState(pausedState, true)
        } else {
            playPauseImage.setImageResource(R.drawable.osnova_theme_ic_player_pause_filled)
        }
        viewBinding.playerView.keepScreenOn = true
    }

    /**
     * Sets the seek bar range and the "current / total" label from player values in milliseconds.
     * The hours check uses the duration, so every position in a video of an hour or more gets
     * three fields. Example: duration 300000 and position 75000 give 0 hours, 1 minute and 75 - 60
     * = 15 seconds, so "01:15".
     */
    private fun updateTimeProgress(duration: Long, position: Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(duration)
        seekBar.max = duration.toInt()
        val minSeekBar = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.min.toFloat()
        } else {
            0f
        }
        val maxSeekBar = seekBar.max.toFloat()
        val seekBarProgress = position.toFloat()
        // The progress is written only if the position lies inside the bar's range.
        if (seekBarProgress in minSeekBar..maxSeekBar) {
            seekBar.progress = position.toInt()
        }

        if (hours == 0L) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(position)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(position) -
                    TimeUnit.MINUTES.toSeconds(minutes)

            currentTime = String.format("%02d:%02d",
                minutes,
                seconds
            )
            updateTimeText()
        } else {
            // Each unit is the total in that unit minus the whole larger units. Position 3725000
            // gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05".
            val hours = TimeUnit.MILLISECONDS.toHours(position)
            val minutes = (TimeUnit.MILLISECONDS.toMinutes(position) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(position)))
            val seconds = (TimeUnit.MILLISECONDS.toSeconds(position) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position)))

            currentTime = String.format("%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
            updateTimeText()
        }
        // The duration label is derived from the seek bar max just set, converted to whole
        // seconds.
        updateDurationLabel(seekBar.max.toLong() / 1000)
    }

    /**
     * Runs with the WRITE_EXTERNAL_STORAGE result requested on pre-Q devices. GIF and MP4 items
     * are saved as video, everything else as an image; a denial opens the permission dialog.
     */
    private fun handleSavePermission(granted: Boolean) {
        if (granted) {
            if (galleryItem?.isGif() == true || galleryItem?.isMp4() == true) {
                MediaManager.saveVideo(requireContext(),
                    galleryItem?.getOriginalUrl().toString(), appConfiguration)
            } else {
                MediaManager.saveImage(requireContext(),
                    galleryItem?.getOriginalUrl().toString(), appConfiguration)
            }
        } else {
            requireActivity().showPermissionDeniedDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Same layout as the current-time label, but from seconds. Example: 3725 seconds give 1 hour,
     * 62 - 60 = 2 minutes and 5 seconds, so "01:02:05".
     */
    private fun updateDurationLabel(duration: Long) {
        val hours = TimeUnit.SECONDS.toHours(duration)
        if (hours == 0L) {
            val minutes = TimeUnit.SECONDS.toMinutes(duration)
            val seconds = duration -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(duration))

            durationText = String.format("%02d:%02d",
                minutes,
                seconds
            )
            updateTimeText()
        } else {
            val hours = TimeUnit.SECONDS.toHours(duration)
            val minutes = (TimeUnit.SECONDS.toMinutes(duration) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(duration)))
            val seconds = (TimeUnit.SECONDS.toSeconds(duration) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(duration)))

            durationText = String.format("%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
            updateTimeText()
        }
    }

    private fun handleSharePermission(granted: Boolean) {
        if (granted) {
            MediaManager.shareImage(requireContext(),
                galleryItem?.getOriginalUrl().toString())
        } else {
            requireActivity().showPermissionDeniedDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Also used as the retry action of the error button, so it first resets the error and progress
     * views. For video items it only swaps the image view for the player view, and the progress
     * bar stays until the player reports ready.
     */
    private fun showImage() {
        viewBinding.root.setSingleTapEnabled(true)
        viewBinding.errorContainer.isVisible = false
        viewBinding.progressBar.isVisible = true
        if (galleryItem?.isMp4() == true || galleryItem?.isGif() == true) {
            viewBinding.touchImageView.isInvisible = true
            viewBinding.playerView.isVisible = true
        } else {
            viewBinding.playerView.isVisible = false
            val target = object : PicassoTarget {
                // On failure the error container replaces the spinner, single tap is disabled and
                // the activity background is animated in.
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    if (activity == null || context == null) return
                    viewBinding.progressBar.isVisible = false
                    viewBinding.errorContainer.isVisible = true
                    viewBinding.root.setSingleTapEnabled(false)
                    (requireActivity() as? GalleryActivity)?.animateBackgroundIn()
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (activity == null || context == null) return
                    viewBinding.progressBar.isVisible = false
                    if (bitmap != null) {
                        viewBinding.touchImageView.setImageBitmap(bitmap)
                    }
                    (activity as? GalleryActivity)?.prepareStartTransition(viewBinding.touchImageView, galleryItem) {
                        loadPreview()
                    }
                }
            }
            viewBinding.touchImageView.setTag(target)
            // Local paths are loaded as files; a missing path falls back to a URL that fails to load
            (galleryItem?.getLink()?.let { link ->
                if (link.startsWith("/data/")) {
                    Picasso.get().load(File(link))
                } else {
                    Picasso.get().load(if (link.isEmpty()) "http://null" else link)
                }
            } ?: Picasso.get().load("http://null")).into(target)
        }
    }

    /**
     * Syncs the thumb once at once, then starts the repeating updater.
     */
    private fun onPlaybackStarted() {
        if (!isSeeking) {
            val value = osnovaMediaPlayer.videoPlayer?.currentPosition ?: 0
            seekBar.progress = value.toInt()
        }
        handler.post(updateProgressRunnable)
    }

    /**
     * The label is written only once both parts exist. On the first progress pass the duration
     * part is still empty, so the text appears only after updateDurationLabel runs.
     */
    private fun updateTimeText() {
        if (!currentTime.isNullOrEmpty() && !durationText.isNullOrEmpty()) {
            timeTextView.text = "$currentTime / $durationText"
        }
    }

    /**
     * Runs on every resume of a video item. It starts the link in the player, loops one item and
     * registers this fragment for player events. The seek bar stays disabled until the player
     * reports STATE_READY.
     */
    private fun setupPlayer() {
        osnovaMediaPlayer.playVideo(galleryItem?.getLink().toString())
        osnovaMediaPlayer.attachPlayerView(viewBinding.playerView)
        osnovaMediaPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
        osnovaMediaPlayer.videoPlayer?.addListener(this)
        osnovaMediaPlayer.switchAudioSource(true)
        seekBar.isEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.min = 0
        }
        seekBar.setOnSeekBarChangeListener(seekbarListener)
        // The toggle reads the player's own isPlaying flag, so a missing player counts as not
        // playing and the tap starts playback.
        playPauseImage.setOnClickListener {
            val player = osnovaMediaPlayer.videoPlayer
            if (player?.isPlaying == true) {
                pausePlayer()
            } else {
                startPlayer()
            }
        }
        startPlayer()
    }

    /**
     * Returns true only when it had to zoom the image out; an unzoomed image returns false.
     */
    override fun isFullScreen(): Boolean {
        return if (viewBinding.touchImageView.isZoomed) {
            viewBinding.touchImageView.zoomOut()
            true
        } else {
            false
        }
    }

    /**
     * The item ids 0, 1 and 2 are the cases matched in onOptionsItemSelected. Share is added only
     * when the item exists and is neither MP4 nor GIF.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.action_save)
            ?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
        if (galleryItem?.isMp4() == false && galleryItem?.isGif() == false) {
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.action_share)
                ?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
        }
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.action_copy_link)
            ?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The media player is released and the view's player is stopped and detached before the
     * binding is cleared. After that, any viewBinding access throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(updateProgressRunnable)
        osnovaMediaPlayer.release()
        viewBinding.playerView.apply {
            player?.stop()
            player?.clearVideoSurface()
            player?.release()
            player = null
        }
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            0 -> {
                // From Android Q onward saving needs no storage permission. Older devices request
                // WRITE_EXTERNAL_STORAGE, and the save then happens in handleSavePermission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (galleryItem?.isGif() == true || galleryItem?.isMp4() == true) {
                        MediaManager.saveVideo(requireContext(), galleryItem?.getOriginalUrl().toString(), appConfiguration)
                    } else {
                        MediaManager.saveImage(requireContext(), galleryItem?.getOriginalUrl().toString(), appConfiguration)
                    }
                } else {
                    writeStorageSaveLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                true
            }
            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaManager.shareImage(requireContext(), galleryItem?.getOriginalUrl().toString())
                } else {
                    writeStorageShareLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                true
            }
            2 -> {
                // The callback's argument is shown as a message with the link-copy icon.
                MediaManager.share(requireContext(), galleryItem?.getOriginalUrl().toString()) {
                    showMessage(it, R.drawable.osnova_theme_ic_link_copy)
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Only video items own player state. A null or still item returns early, so no player calls
     * are made for it.
     */
    override fun onPause() {
        super.onPause()
        if (galleryItem?.isMp4() != true && galleryItem?.isGif() != true) return
        osnovaMediaPlayer.release()
        handler.removeCallbacks(updateProgressRunnable)
    }

    /**
     * Rebuilds the player on every resume because onPause released it.
     */
    override fun onResume() {
        super.onResume()
        if (galleryItem?.isMp4() != true && galleryItem?.isGif() != true) return
        setupPlayer()
    }

    /**
     * The audio source is switched before the player is released. Like onPause, this applies only
     * to video items.
     */
    override fun onStop() {
        super.onStop()
        if (galleryItem?.isMp4() != true && galleryItem?.isGif() != true) return
        osnovaMediaPlayer.switchAudioSource(true)
        osnovaMediaPlayer.release()
    }

    /**
     * The root view doubles as the swipe container, so the zoomable image is handed to it to
     * coordinate zoom with swipe gestures.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGalleryBinding.bind(view)
        setHasOptionsMenu(true)
        viewBinding.touchImageView.setMaxZoom(5f)
        viewBinding.root.apply {
            touchImageView = viewBinding.touchImageView
            listener = object : SwipeDismissContainer.Listener {
                override fun onProgress(progress: Float) {
                    scale = progress
                    // requireActivity throws once the fragment is detached, and a swipe update can
                    // arrive then, so the failure is only logged.
                    try {
                        (requireActivity() as? GalleryActivity)?.setBackgroundAlpha(scale)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    // The controls are hidden only when the swipe progress exceeds 5.
                    if (scale > 5f) {
                        (requireActivity() as? GalleryActivity)?.setControlsVisible(false)
                    }
                }

                override fun onSingleTap() {
                    if (activity == null || context == null) return
                    (requireActivity() as GalleryActivity).setControlsVisible(!activityControlsVisible)
                }

                override fun onDismiss() {
                    if (activity == null || context == null) return
                    requireActivity().finish()
                    // Passing 0 for both animations closes the activity without a transition.
                    requireActivity().overridePendingTransition(0, 0)
                }
            }
        }
        viewBinding.buttonError.setOnClickListener {
            showImage()
        }
        viewBinding.errorContainer.isVisible = false
        // From N_MR1 the animated drawable is switched into its paused state set; older versions
        // get a static white-tinted icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            playPauseImage.setImageDrawable(AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.osnova_theme_avd_music))
            playPauseImage.setImageState(pausedState, true)
        } else {
            playPauseImage.setImageDrawable(DrawableHelper.getTintedDrawable(requireContext(),
                R.drawable.osnova_theme_ic_player_pause_filled, android.R.color.white)
            )
        }
        showImage()
    }

    /**
     * A hidden page has its zoom reset, so it comes back unzoomed. The binding may be null here
     * before the view exists, hence the safe calls.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (!visible) {
            binding?.touchImageView?.resetZoom()
        }
    }

    /**
     * STATE_READY hides the spinner and unlocks seeking. Progress updates start only when the
     * player is also set to play when ready.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        if (playbackState == Player.STATE_READY) {
            viewBinding.progressBar.isInvisible = true
            seekBar.isEnabled = true
            if (playWhenReady) {
                onPlaybackStarted()
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        when (state) {
            Player.STATE_BUFFERING -> {
                viewBinding.progressBar.isVisible = true
            }
            // At the end the player is paused and rewound to 0, and the periodic updater is
            // stopped.
            Player.STATE_ENDED -> {
                pausePlayer()
                osnovaMediaPlayer.seekTo(0f)
                handler.removeCallbacks(updateProgressRunnable)
            }
        }
    }
}
