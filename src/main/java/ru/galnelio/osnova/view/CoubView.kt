/*
 * Shows one coub in a feed: a preview image loaded with Picasso on a colored background, a control
 * panel, and video plus audio played through the injected OsnovaMediaPlayer. setCoubData stores
 * the data, tags the image view with the preview uuid and starts the image load. startPlayback and
 * stopPlayback come from the Playable contract, and the playbackStarted flag makes repeated calls
 * do nothing. While the view is attached, a coroutine collects the session's flow and applies the
 * mute state to the label and the player volume. Player callbacks swap the cover image for the
 * video and toggle the progress bar, and taps go to the Listener.
 */
package ru.galnelio.osnova.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.databinding.WidgetCoubViewBinding
import ru.galnelio.osnova.domain.model.CoubData
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer
import ru.galnelio.osnova.exoplayer.SessionManager
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.ktx.createColorBackground
import ru.galnelio.osnova.ktx.setDrawableStartRes
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.elbevik.app.torravo.R

/**
 * init reads sharedPreferenceStorage through isDebug, so the injected fields must already be set
 * when this class's initializers run.
 */
@AndroidEntryPoint(ConstraintLayout::class)
class CoubView(context: Context, attributeSet: AttributeSet?) : Hilt_CoubView(context, attributeSet),
    Playable, Player.Listener {

    var listener: Listener? = null

    /**
     * The image target reads this to drop stale loads, and the click handlers read it to pass ids
     * to the listener.
     */
    var coub: CoubData? = null

    /**
     * Both click handlers cast entryId, coubId and coubTag with as, so setCoubData must have
     * supplied non-null values for them before any tap.
     */
    interface Listener {
        fun onCoubClicked(entryId: Int, coubId: Int, coubTag: String)
        fun onFullscreenRequested(entryId: Int, coubId: Int, coubTag: String)
    }

    @Inject
    lateinit var networkManager: NetworkManager
    @Inject
    internal lateinit var osnovaMediaPlayer: OsnovaMediaPlayer
    @Inject
    internal lateinit var sessionManager: SessionManager
    @Inject
    lateinit var coroutineScope: CoroutineScope
    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    /**
     * Created in onAttachedToWindow and cancelled in onDetachedFromWindow, so mute updates arrive
     * only while the view is attached.
     */
    private var job: Job? = null

    private var backgroundColor = 0
    /**
     * Lets startPlayback and stopPlayback be called repeatedly: each acts only when the flag is in
     * the opposite state.
     */
    private var playbackStarted = false
    /**
     * Changed only by the play button and never reset by setCoubData.
     */
    private var paused = false
    private var muted = false

    private var debugHelper: DebugTextViewHelper? = null

    private val binding = WidgetCoubViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Kept in a field because Picasso holds targets weakly, and a local object could be collected
     * before the load finishes.
     */
    private val target = object : PicassoTarget {
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            binding.imageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, false)
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
            // Recycled views can receive a bitmap requested for an earlier coub. It is applied
            // only if the tag still matches the current preview uuid. A missing tag becomes the
            // string "null".
            val tag = binding.imageView.getTag(R.id.TAG_IMAGEVIEW_BITMAP).toString()
            if (tag == coub?.preview?.uuid) {
                binding.imageView.setImageBitmap(bitmap)
                binding.imageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, true)
                // The cover is INVISIBLE while video plays (see onIsPlayingChanged), so it fades
                // in here only in that state.
                if (binding.imageView.visibility == View.INVISIBLE) {
                    TransitionManager.beginDelayedTransition(binding.root)
                    binding.imageView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Reused on every visibility check to avoid a new allocation each time.
     */
    private val visibleRect = Rect()

    /**
     * Lazy, so the preference is read once, on first use in init.
     */
    private val isDebug by lazy { sharedPreferenceStorage.exoplayerDebug }

    init {
        background = createColorBackground(context, ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder))

        setOnClickListener { onViewClicked(it) }

        binding.playImageView.setOnClickListener { onPlayClicked(it) }
        binding.repeatImageView.setOnClickListener { onRepeatClicked(it) }
        // muted starts false, so the label starts as "Click to unmute" with the sound-off icon,
        // the same mapping updateMuteText uses.
        binding.muteTextView.text = if (muted) "Click to mute" else "Click to unmute"
        binding.muteTextView.setDrawableStartRes(
            if (muted) R.drawable.osnova_theme_ic_coub_sound_on_unmute
            else R.drawable.osnova_theme_ic_coub_sound_off_mute
        )
        binding.muteTextView.setOnClickListener { onMuteClicked(it) }
        binding.fullImageView.setOnClickListener { onFullClicked(it) }

        binding.playImageView.setImageResource(
            if (paused) R.drawable.osnova_theme_ic_coub_play_2
            else R.drawable.osnova_theme_ic_coub_pause
        )

        binding.debugTextView.visibility = if (isDebugEnabled()) View.VISIBLE else View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Collection runs on Default, while each value is applied on Main because it touches
        // views. The emitted Boolean becomes muted.
        job = coroutineScope.launch(Dispatchers.Default) {
            sessionManager.playingFlow().collect {
                withContext(Dispatchers.Main) {
                    muted = it
                    updateMuteText()
                    osnovaMediaPlayer.updateVolume()
                }
            }
        }
    }

    // PUBLIC METHODS
    fun setCoubData(data: CoubData) {
        coub = data

        // Set cover
        var parsedColor = data.preview?.color?.let {
            try {
                // For example, "ff0000" becomes "#ff0000" and "#00ff00" is kept. Any value
                // Color.parseColor rejects falls into the catch, giving null and then the
                // placeholder color.
                val hex = if (it.startsWith("#") && it.length >= 4) it else "#$it"
                Color.parseColor(hex)
            } catch (e: Exception) {
                null
            }
        }
        backgroundColor = parsedColor
            ?: ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder)
        val type = coub?.preview?.type
        // For previews of an image type, the background is cleared to transparent instead of using
        // the parsed color.
        if (LeonardoOsnova.isImageExtension(type))
            backgroundColor = ContextCompat.getColor(context, android.R.color.transparent)

        background = createColorBackground(context, backgroundColor)
        // Set before the load starts so the target can match the bitmap to this coub.
        binding.imageView.setTag(R.id.TAG_IMAGEVIEW_BITMAP, coub?.preview?.uuid)
        var previewUrl = LeonardoOsnova.getPreviewUrl(coub?.preview?.uuid, 1000)
        // Picasso rejects an empty path, so a fixed URL is loaded instead. When that load fails,
        // the error drawable in backgroundColor is shown.
        if (previewUrl.isNullOrEmpty())
            previewUrl = "http://null"
        Picasso.get()
            .load(previewUrl)
            .error(ColorDrawable(backgroundColor))
            .placeholder(ColorDrawable(backgroundColor))
            .into(target)

        // Set control panel
        binding.playImageView.visibility =
            if (isAutoplayEnabled()) View.GONE else View.VISIBLE
        binding.repeatImageView.visibility =
            if (coub?.isRepeatEnabled == true) View.VISIBLE else View.GONE
        binding.muteTextView.visibility =
            if (coub?.isMuteEnabled == true) View.VISIBLE else View.GONE
        binding.fullImageView.visibility =
            if (coub?.isFullEnabled == true) View.VISIBLE else View.GONE
    }

    /**
     * Returns with no change when there is no data, playback has already started, or either URL is
     * missing. The flag is set only once both URLs are known.
     */
    override fun startPlayback() {
        if (coub == null)
            return

        if (playbackStarted)
            return

        val videoUrl = coub?.videoUrl ?: return
        val audioUrl = coub?.audioUrl ?: return
        playbackStarted = true

        osnovaMediaPlayer.setSources(
            videoUrl,
            audioUrl
        )
        osnovaMediaPlayer.attachTextureView(binding.textureView)

        // Registers this view for the player callbacks below. The debug helper writes player stats
        // to debugTextView until stopped.
        osnovaMediaPlayer.videoPlayer?.addListener(this)
        osnovaMediaPlayer.videoPlayer?.let {
            debugHelper = DebugTextViewHelper(it, binding.debugTextView)
            debugHelper?.start()
        }
    }

    /**
     * The flag is reset before release, so a later startPlayback sets the sources and texture view
     * again.
     */
    override fun stopPlayback() {
        if (!playbackStarted) {
            return
        }

        binding.textureView.surfaceTextureListener = null
        playbackStarted = false
        debugHelper?.stop()
        debugHelper = null
        osnovaMediaPlayer.release()
    }

    /**
     * Example: 300 px of a 600 px tall view visible gives 300 * 100 / 600 = 50. Returns null when
     * no part of the view is on screen.
     */
    override fun getPercentHeightOnScreen(): Int? {
        if (getGlobalVisibleRect(visibleRect)) {
            return visibleRect.height() * 100 / height
        }
        return null
    }

    fun setTouchEnabled(enabled: Boolean) {
    }

    /**
     * The cover image hides while the video plays and shows again when it pauses or stops.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        binding.imageView.visibility = if (isPlaying) View.INVISIBLE else View.VISIBLE
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        showProgress(playbackState == Player.STATE_BUFFERING)
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        showProgress(false)
    }

// PRIVATE

    private fun updateMuteText() {
        binding.muteTextView.text = if (muted) "Click to mute" else "Click to unmute"
        binding.muteTextView.setDrawableStartRes(
            if (muted) R.drawable.osnova_theme_ic_coub_sound_on_unmute
            else R.drawable.osnova_theme_ic_coub_sound_off_mute
        )
    }

    /**
     * The last array entry is checked first. Example: a value equal to the last entry gives true,
     * a value equal to entry 1 gives true only while connected, and anything else gives false. The
     * array needs at least two entries.
     */
    private fun isAutoplayEnabled(): Boolean {
        val availableValues = resources.getStringArray(R.array.settings_common_autostart_video_values)
        return when (val value = sharedPreferenceStorage.appAutoStartVideo) {
            availableValues.last() -> true
            availableValues[1] -> networkManager.isConnected()
            else -> false
        }
    }

    private fun isDebugEnabled(): Boolean = isDebug

    // LISTENERS

    private fun onViewClicked(v: View) {
        listener?.onCoubClicked(coub?.entryId as Int, coub?.coubId as Int, coub?.coubTag as String)
    }

    /**
     * The local flag and icon flip first, then the player is told to pause or play.
     */
    private fun onPlayClicked(v: View) {
        paused = !paused
        updatePlayIcon(paused)
        if (paused) {
            osnovaMediaPlayer.pause()
        } else {
            osnovaMediaPlayer.play()
        }
    }

    private fun updatePlayIcon(paused: Boolean) {
        binding.playImageView.setImageResource(
            if (paused) R.drawable.osnova_theme_ic_coub_play_2
            else R.drawable.osnova_theme_ic_coub_pause
        )
    }

    private fun onRepeatClicked(v: View) {
        // Restarts the coub from the beginning without changing the paused state.
        osnovaMediaPlayer.seekTo(0f)
    }

    private fun onMuteClicked(v: View) {
        // muted and the label are not changed here. They change only when the session's flow emits
        // in the collector started on attach.
        sessionManager.toggleMute()
    }

    private fun onFullClicked(v: View) {
        listener?.onFullscreenRequested(coub?.entryId as Int, coub?.coubId as Int, coub?.coubTag as String)
    }

    private fun showProgress(show: Boolean) {
        // Animates the progress bar appearing or disappearing.
        TransitionManager.beginDelayedTransition(binding.root)
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Playback stops before the superclass detach, and the mute collector is cancelled last so no
     * further updates reach the views.
     */
    override fun onDetachedFromWindow() {
        debugHelper?.stop()
        debugHelper = null

        stopPlayback()

        super.onDetachedFromWindow()

        job?.cancel()
    }
}
