/*
 * Shows a subsite cover: a colour placeholder and a Picasso-loaded image, and for animated media a
 * muted video played through the injected SimpleExoPlayer on a TextureView. setMediaItem stores
 * the item, picks the placeholder colour and starts the image load, then startPlayback can attach
 * the player when its guards pass. stopPlayback or clearCover detaches it. Whether a play button
 * is shown, and whether the player loops, both depend on the autostart preference and Wi-Fi state
 * read through shouldAutostart. The player listener is registered only while the view is attached
 * to a window.
 */
package ru.galnelio.osnova.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.databinding.WidgetSubsiteCoverBinding
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.ktx.getSelectableDrawable
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.offline.OfflineUtils
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(FrameLayout::class)
class SubsiteCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : Hilt_SubsiteCoverView(context, attrs), Playable, Player.Listener {
    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var simpleExoPlayer: SimpleExoPlayer

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    private val binding = WidgetSubsiteCoverBinding.inflate(LayoutInflater.from(context), this, true)

    private var placeholderColor: Int = 0

    private var mediaItem: MediaItem? = null

    /**
     * Kept in a field so the same target receives every load that setMediaItem starts.
     */
    private val picassoTarget = object : PicassoTarget {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            binding.overlayImageView.run {
                setImageBitmap(bitmap)
                // The tag records whether the last load succeeded, and onBitmapFailed sets it to
                // false.
                setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, true)

                // The fade-in transition and forced visibility happen only in touch mode;
                // otherwise only the bitmap and tag change.
                if (isInTouchMode) {
                    TransitionManager.beginDelayedTransition(binding.root)
                    visibility = View.VISIBLE
                }
            }

        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            binding.overlayImageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, false)
        }
    }

    private var debugTextViewHelper: DebugTextViewHelper? = null
    /**
     * The preference is read once on first use and cached, so a later change does not reach an
     * existing view.
     */
    private val isDebugLazy = lazy { sharedPreferenceStorage.exoplayerDebug }
    private val isDebugEnabled get() = isDebugLazy.value

    init {
        // These player calls run in init, so they rely on Hilt having injected the fields in the
        // Hilt_SubsiteCoverView constructor, which runs first. The repeat mode is decided once
        // here from the autostart setting and the current Wi-Fi state.
        simpleExoPlayer.volume = 0f
        simpleExoPlayer.repeatMode = if (shouldAutostart()) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF

        background = context.getSelectableDrawable(ContextCompat.getColor(context, android.R.color.transparent))
        binding.playImageView.setOnClickListener {
            // Hiding the button must come first, because startPlayback refuses to start while
            // playImageView is visible.
            setPlayButtonVisible(false)
            startPlayback()
        }
    }

    private fun setPlayButtonVisible(isVisible: Boolean) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.playImageView.isVisible = isVisible
    }

    /**
     * Requires the settings array to hold at least two entries. Autostart is on when the stored
     * value equals the first entry, or when it equals the second entry and Wi-Fi is connected; any
     * other value turns it off.
     */
    private fun shouldAutostart(): Boolean =
        resources.getStringArray(R.array.settings_common_autostart_video_values).let { values ->
            sharedPreferenceStorage.appAutoStartVideo.let {
                it == values.first() || it == values[1] && networkManager.isWifiConnected()
            }
        }

    fun isProgressVisible(): Boolean = binding.progressBar.isVisible

    fun setLoadingState(isLoading: Boolean) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.overlayView.isVisible = isLoading
        binding.progressBar.isVisible = isLoading
    }

    fun clearCover() {
        binding.overlayImageView.setImageBitmap(null)
        stopPlayback()
    }

    fun setMediaItem(mediaItem: MediaItem) {
        this.mediaItem = mediaItem

        // For example, "ff0000" fails the first test, becomes "#ff0000" and parses. "#abc" passes
        // the test but Color.parseColor throws on it, so it yields null and the theme placeholder
        // colour is used. A missing thumb colour also uses that colour.
        placeholderColor = (
            mediaItem.thumb?.color?.run {
                // Thumb colors may come without the leading '#'
                try {
                    if (this.startsWith("#") && this.length >= 4) Color.parseColor(this)
                    else Color.parseColor("#$this")
                } catch (e: Exception) { null }
            } ?: ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder)
        ).let {
            // Image-type thumbs always get a transparent placeholder, whatever colour was parsed.
            if (LeonardoOsnova.isImageExtension(mediaItem.thumb?.type)) ContextCompat.getColor(context, android.R.color.transparent)
            else it
        }

        binding.overlayImageView.setImageDrawable(ColorDrawable(placeholderColor))

        // The cache lookup gets the entry id, the cover UUID and the cover URL. When the URL is
        // null or empty, a fixed URL string is passed instead. The same placeholder colour is used
        // for loading and for errors.
        with(OfflineUtils) { Picasso.get().loadFromCache(
                context,
                mediaItem.entryId,
                mediaItem.coverUuid,
                mediaItem.coverUrl?.takeIf { it.isNotEmpty() } ?: "https://null"
            ) }
            .error(ColorDrawable(placeholderColor))
            .placeholder(ColorDrawable(placeholderColor))
            .into(picassoTarget)

        // The play button appears only for animated media when autostart is off; in that case
        // playback waits for a tap.
        binding.playImageView.isVisible = LeonardoOsnova.isAnimatedExtension(mediaItem.thumb?.type) && !shouldAutostart()
        binding.debugTextView.isVisible = LeonardoOsnova.isAnimatedExtension(mediaItem.thumb?.type) && isDebugEnabled
    }

    override fun startPlayback() {
        // Playback starts only when an item is set, its type is not marked as non-animated, it has
        // a media URL, no progress bar is showing and the play button is hidden.
        if (mediaItem != null &&
            !LeonardoOsnova.isNotAnimatedExtension(mediaItem?.thumb?.type) &&
            !mediaItem?.mediaUrl.isNullOrEmpty() &&
            !isProgressVisible() &&
            !binding.playImageView.isVisible
        ) {
            simpleExoPlayer.setVideoTextureView(binding.textureView)
            simpleExoPlayer.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(mediaItem?.mediaUrl.toString()))
            simpleExoPlayer.prepare()
            simpleExoPlayer.playWhenReady = true
            // Each start creates and starts a new debug helper, which stopPlayback stops and
            // releases.
            debugTextViewHelper = DebugTextViewHelper(simpleExoPlayer, binding.debugTextView).apply { start() }
        }
    }

    override fun stopPlayback() {
        // Detaching the texture before stop() releases the surface even when the player is later
        // reused.
        simpleExoPlayer.setVideoTextureView(null)
        simpleExoPlayer.stop()
        debugTextViewHelper?.stop()
        debugTextViewHelper = null
        // Applies the same button rule as setMediaItem, using the current mediaItem and the
        // current autostart state.
        binding.playImageView.isVisible = LeonardoOsnova.isAnimatedExtension(mediaItem?.thumb?.type) && !shouldAutostart()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super<Player.Listener>.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_ENDED) {
            // When playback ends, the play button is shown again, but only if it is GONE.
            if (binding.playImageView.visibility == View.GONE) setPlayButtonVisible(true)
        }
    }

    /**
     * True only when the overlay is exactly INVISIBLE and no item has been set.
     */
    fun isOverlayHidden(): Boolean = (binding.overlayView.visibility == View.INVISIBLE) && (mediaItem == null)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adding the listener here and removing it in onDetachedFromWindow keeps the registration
        // limited to the time the view is attached.
        simpleExoPlayer.addListener(this)
    }

    override fun onDetachedFromWindow() {
        simpleExoPlayer.removeListener(this)
        super.onDetachedFromWindow()
    }
}
