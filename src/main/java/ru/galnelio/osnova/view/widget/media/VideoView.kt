/*
 * Shows a media item's thumbnail through Picasso and, for animated types, plays its video with the
 * injected OsnovaMediaPlayer on a TextureView. setMedia binds an item: it chooses a placeholder
 * colour, wires the click and long-click handlers, starts the thumbnail load and sets the play,
 * GIF and debug overlays. startPlayback and stopPlayback implement Playable and are guarded by the
 * playbackStarted flag. During playback the view is registered as a Player.Listener, so it can
 * toggle the thumbnail, the progress bar and the sound button. While attached, it collects
 * MediaManager's enabled flow to switch long-click on and off.
 */
package ru.galnelio.osnova.view.widget.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.databinding.WidgetBlockVideoBinding
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.ktx.getSelectableDrawable
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.offline.OfflineUtils
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.MediaManager
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.galnelio.osnova.view.activity.GalleryActivity
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(FrameLayout::class)
@SuppressLint("ViewConstructor")
class VideoView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Hilt_VideoView(context, attrs), Playable, Player.Listener {

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    internal lateinit var osnovaMediaPlayer: OsnovaMediaPlayer

    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    /**
     * The binding is inflated with attachToParent set to true, so its views become children of
     * this frame.
     */
    private val binding = WidgetBlockVideoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The Picasso target reads this to match thumbnails, and the click and long-click handlers
     * read it to report the item.
     */
    var mediaItem: MediaItem? = null
    var clickListener: MediaClickListener<View>? = null
    var longClickListener: MediaLongClickListener? = null

    /**
     * setMedia reads this when it wires click handlers, so it must be set before setMedia is
     * called.
     */
    private var touchEnabled = false

    private var placeholderColor = 0

    private var soundEnabled = false

    val imageView: AppCompatImageView get() = binding.mediaImageView

    /**
     * This flag stops startPlayback from starting twice, and stops stopPlayback from releasing a
     * player it never started.
     */
    private var playbackStarted = false

    /**
     * This holds the flow collection launched in onAttachedToWindow, and it is cancelled on
     * detach.
     */
    private var job: Job? = null

    private var debugTextViewHelper: DebugTextViewHelper? = null

    /**
     * The TAG_PICASSO_IMAGE_IS_LOADED tag records whether the current thumbnail bitmap was
     * delivered.
     */
    private val target = object : PicassoTarget {
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            binding.mediaImageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, false)
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {

            // Skip bitmaps that belong to a previously bound item
            val uuid = binding.mediaImageView.getTag(R.id.TAG_IMAGEVIEW_BITMAP).toString()
            if (uuid != mediaItem?.thumb?.uuid) {
                return
            }

            binding.mediaImageView.setImageBitmap(bitmap)
            binding.mediaImageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, true)

            // The thumbnail fades in only when it was hidden, which happens while a video is
            // playing.
            if (imageView.visibility == View.INVISIBLE) {
                TransitionManager.beginDelayedTransition(binding.root)
                imageView.visibility = View.VISIBLE
            }
        }
    }

    private val visibleRect = Rect()

    /**
     * A supplied clickListener takes precedence. Without one, the gallery opens with this single
     * item, and the view itself is passed along.
     */
    private val onClickListener = OnClickListener {
        clickListener?.onClick(it)
            ?: GalleryActivity.GalleryItem.fromMediaItem(mediaItem).let { item ->
                GalleryActivity.startFromVideoView(
                    context,
                    item,
                    listOf(item),
                    this
                )
            }
    }

    /**
     * The preference is read once per view, on the first call to isDebug.
     */
    private val debugEnabled by lazy { sharedPreferenceStorage.exoplayerDebug }

    /**
     * Integer percent of the view's height that is visible: for example, 300 of 600 px gives 50.
     * The result is null when no part is on screen.
     */
    override fun getPercentHeightOnScreen(): Int? =
        if (getGlobalVisibleRect(visibleRect)) visibleRect.height() * 100 / height else null

    /**
     * This default placeholder background stays until setMedia replaces it. The stroke foreground
     * is applied only on API 23 and later.
     */
    init {
        binding.layout.background = context.getSelectableDrawable(
            ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.layout.foreground = AppCompatResources.getDrawable(
                context,
                R.drawable.osnova_theme_media_stroke
            )
        }

        // The play button is hidden first because startPlayback returns early while it is visible.
        binding.playImageView.setOnClickListener {
            setPlayVisible(false)
            startPlayback()
        }
        binding.soundImageView.setOnClickListener {
            setSoundEnabled(!soundEnabled)
        }
    }

    /**
     * Autostart is on when the stored preference equals the first entry of the values array, or
     * the second entry while Wi-Fi is connected. && binds tighter than ||.
     */
    private fun isAutostartEnabled() = resources.getStringArray(R.array.settings_common_autostart_video_values).let {
        sharedPreferenceStorage.appAutoStartVideo.run { this == it[0] || this == it[1] && networkManager.isWifiConnected() }
    }

    private fun isDebug() = debugEnabled

    private fun setPlayVisible(visibe: Boolean) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.playImageView.visibility = if (visibe) VISIBLE else GONE
    }

    private fun setProgressVisible(visibe: Boolean) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.progressBar.visibility = if (visibe) VISIBLE else GONE
    }

    /**
     * The handler consumes the long press only while the thumbnail is visible, so a press during
     * playback falls through.
     */
    private fun updateLongClickListener() {
        if (binding.layout.isLongClickable) {
            binding.layout.setOnLongClickListener {
                if (imageView.visibility == VISIBLE) {
                    longClickListener?.onLongClick(mediaItem)
                    true
                } else {
                    false
                }
            }
        } else {
            binding.layout.setOnLongClickListener(null)
        }
    }

    /**
     * Besides swapping the icon, this switches the player's audio. stopPlayback uses it to reset
     * to muted.
     */
    private fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
        binding.soundImageView.setImageResource(
            if (soundEnabled) {
                R.drawable.osnova_theme_volume_on
            } else {
                R.drawable.osnova_theme_volume_off
            }
        )
        osnovaMediaPlayer.switchAudioSource(soundEnabled)
    }

    /**
     * Any audio track reveals the sound button. break leaves only the inner loop, so later groups
     * are still scanned. Nothing here hides the button again.
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        for (i in 0 until trackGroups.length) {
            val trackGroup = trackGroups[i]
            for (j in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(j)
                if (format.sampleMimeType?.startsWith("audio/") == true) {
                    TransitionManager.beginDelayedTransition(binding.root)
                    binding.soundImageView.visibility = VISIBLE
                    break
                }
            }
        }
    }

    /**
     * The thumbnail becomes INVISIBLE rather than GONE, which keeps the layout size and lets the
     * Picasso target detect that it is hidden.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        imageView.visibility = if (isPlaying) View.INVISIBLE else VISIBLE
    }

    /**
     * Only the spinner is hidden. playbackStarted stays true, so startPlayback will not retry
     * until stopPlayback runs.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        setProgressVisible(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The flow is collected on IO, and the view changes are applied on Main. A disabled layout
        // ignores updates.
        job = coroutineScope.launch(Dispatchers.IO) {
            MediaManager.getEnabledFlow().collect { enabled ->
                withContext(Dispatchers.Main) {
                    if (binding.layout.isEnabled) {
                        binding.layout.isLongClickable = enabled
                        updateLongClickListener()
                    }
                }
            }
        }
    }

    /**
     * The debug helper stops before the player is released, and the flow job is cancelled last.
     */
    override fun onDetachedFromWindow() {
        debugTextViewHelper?.stop()
        debugTextViewHelper = null

        stopPlayback()
        super.onDetachedFromWindow()

        job?.cancel()
    }

    fun setTouchEnabled(touchEnabled: Boolean) {
        this.touchEnabled = touchEnabled
    }

    fun setMedia(mediaItem: MediaItem?) {
        this.mediaItem = mediaItem

        // A colour without a leading # gets one added: for example, "ff0000" becomes "#ff0000". A
        // value that cannot be parsed falls back to the theme placeholder colour.
        placeholderColor = mediaItem?.thumb?.color?.let {
            try {
                Color.parseColor(if (it.startsWith("#") && it.length >= 4) it else "#$it")
            } catch (e: Exception) {
                null
            }
        } ?: ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder)
        // Thumbnails with an image extension get a transparent background instead of a colour.
        if (mediaItem?.thumb?.type?.let { LeonardoOsnova.isImageExtension(it) } == true) {
            placeholderColor = ContextCompat.getColor(context, android.R.color.transparent)
        }
        binding.layout.background = context.getSelectableDrawable(placeholderColor)

        if (LeonardoOsnova.isAnimatedExtension(mediaItem?.thumb?.type)) {
            if (touchEnabled) {
                binding.layout.setOnClickListener(onClickListener)
            }
            binding.layout.setOnLongClickListener {
                longClickListener?.onLongClick(this.mediaItem)
                true
            }
        }

        // The shared click handler is also attached when an external clickListener exists, even if
        // touch is off.
        if (touchEnabled || clickListener != null) {
            binding.layout.setOnClickListener(onClickListener)
        }

        // This replaces any long-click handler set above, according to the layout's current
        // long-clickable state.
        updateLongClickListener()

        // The tag is set before the load so that the target can compare it with the bound item's
        // uuid.
        binding.mediaImageView.setTag(R.id.TAG_IMAGEVIEW_BITMAP, mediaItem?.thumb?.uuid)
        // A blank cover URL is swapped for a fixed URL, so Picasso never receives an empty path.
        // The placeholder and error drawables both use the chosen colour.
        with(OfflineUtils) { Picasso.get().loadFromCache(context,
                mediaItem?.entryId ?: 0,
                mediaItem?.coverUuid,
                mediaItem?.coverUrl?.takeIf { it.isNotEmpty() } ?: "https://null"
            ) }
            .error(ColorDrawable(placeholderColor))
            .placeholder(ColorDrawable(placeholderColor))
            .into(target)

        // The play button appears only for animated media when autostart is off. While it is
        // visible, it also blocks startPlayback.
        binding.playImageView.visibility = if (LeonardoOsnova.isAnimatedExtension(mediaItem?.thumb?.type) && !isAutostartEnabled()) {
            VISIBLE
        } else {
            GONE
        }

        binding.gifTextView.visibility = if (LeonardoOsnova.isGif(mediaItem?.thumb?.type)) {
            VISIBLE
        } else {
            GONE
        }

        binding.debugTextView.visibility = if (LeonardoOsnova.isAnimatedExtension(mediaItem?.thumb?.type) && isDebug()) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * This returns without doing anything for a missing item, a still image, an empty URL, a
     * playback already started, or a visible play button.
     */
    override fun startPlayback() {
        val isImage = LeonardoOsnova.isNotAnimatedExtension(mediaItem?.thumb?.type)
        val mediaUrl = mediaItem?.mediaUrl
        val isPlayed = playbackStarted || binding.playImageView.visibility == View.VISIBLE
        if (mediaItem == null || isImage || mediaUrl.isNullOrEmpty() || isPlayed) {
            return
        }
        playbackStarted = true

        osnovaMediaPlayer.playVideo(mediaItem?.mediaUrl.toString())
        osnovaMediaPlayer.attachTextureView(binding.textureView)
        // With autostart, the video loops. Otherwise it plays once, and onPlaybackStateChanged
        // restores the play button at the end.
        osnovaMediaPlayer.videoPlayer?.repeatMode = if (isAutostartEnabled()) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        osnovaMediaPlayer.videoPlayer?.addListener(this)

        // Any previous debug helper is stopped before a new one is bound to this player.
        osnovaMediaPlayer.videoPlayer?.let {
            debugTextViewHelper?.stop()
            debugTextViewHelper = DebugTextViewHelper(it, binding.debugTextView).also { helper -> helper.start() }
        }
    }

    /**
     * This undoes startPlayback: it detaches the surface listener, restores the play button
     * according to autostart, mutes the audio, clears the flag and releases the player.
     */
    override fun stopPlayback() {
        if (!playbackStarted || LeonardoOsnova.isNotAnimatedExtension(mediaItem?.thumb?.type)) {
            return
        }

        binding.textureView.surfaceTextureListener = null
        binding.playImageView.visibility = if (LeonardoOsnova.isAnimatedExtension(mediaItem?.thumb?.type) && !isAutostartEnabled()) {
            VISIBLE
        } else {
            GONE
        }
        setSoundEnabled(false)
        playbackStarted = false
        osnovaMediaPlayer.release()
    }

    /**
     * When a single play ends with the play button hidden and autostart off, the button comes back
     * and playback is torn down. The spinner is shown only while buffering.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED && binding.playImageView.visibility == View.GONE) {
            if (!isAutostartEnabled()) {
                setPlayVisible(true)
                stopPlayback()
            }
        }

        setProgressVisible(playbackState == Player.STATE_BUFFERING)
    }
}
