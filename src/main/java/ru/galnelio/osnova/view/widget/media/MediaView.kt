/*
 * Shows one media item as a card: its cover image loaded through Picasso over a
 * placeholder-colored selectable background, an optional "+N" badge, a play icon and a GIF label.
 * The constructor sets the background, the stroke foreground and the badge. Calling setImageCrop
 * runs bindMedia, which sets the scale type, click handling and placeholder color, starts the
 * cached image load into picassoTarget and picks the overlays. While the view is attached, a
 * coroutine follows MediaManager's enabled flow and switches long clicks on or off; detaching
 * cancels it.
 */
package ru.galnelio.osnova.view.widget.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.databinding.WidgetMediaItemBinding
import ru.galnelio.osnova.ktx.getSelectableDrawable
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.offline.OfflineUtils
import ru.galnelio.osnova.util.MediaManager
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.elbevik.app.torravo.R

/**
 * The view takes the item and flags in its constructor and has no standard View constructor, so it
 * is created in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
@AndroidEntryPoint(FrameLayout::class)
class MediaView(
    context: Context,
    val mediaItem: MediaItem,
    private val extraCount: Int,
    private val clickEnabled: Boolean
) : Hilt_MediaView(context) {

    @Inject
    lateinit var coroutineScope: CoroutineScope

    /**
     * attachToRoot is true, so the inflated item layout becomes a child of this FrameLayout.
     */
    private val binding: WidgetMediaItemBinding = WidgetMediaItemBinding.inflate(LayoutInflater.from(context), this, true)

    var mediaClickListener: MediaClickListener<View>? = null
    var mediaLongClickListener: MediaLongClickListener? = null

    var videoEnabled: Boolean = false
    private var placeholderColor: Int = 0
    /**
     * Holds the collection started in onAttachedToWindow so that onDetachedFromWindow can cancel
     * it.
     */
    private var dataJob: Job? = null

    init {
        background = context.getSelectableDrawable(ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foreground = AppCompatResources.getDrawable(context, R.drawable.osnova_theme_media_stroke)
        }

        binding.mediaCountMore.apply {
            visibility = if (extraCount > 0) View.VISIBLE else View.GONE
            // For example, an extraCount of 3 gives "+3". The text is set even when the badge is
            // hidden.
            text = String.format(Locale.getDefault(), "+%s", extraCount)
        }
    }

    /**
     * Sets the loaded-image tag to true on success and false on failure. It fades the image in
     * only when the image view was INVISIBLE.
     */
    private val picassoTarget = object : PicassoTarget {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            binding.mediaImageView.setImageBitmap(bitmap)
            binding.mediaImageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, true)
            if (binding.mediaImageView.visibility == View.INVISIBLE) {
                TransitionManager.beginDelayedTransition(this@MediaView)
                binding.mediaImageView.visibility = View.VISIBLE
            }
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            // The error drawable passed in is not applied here, so the view keeps whatever it
            // showed before.
            binding.mediaImageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, false)
        }
    }

    val imageView: AppCompatImageView
        get() = binding.mediaImageView

    private fun handleClick(view: View) {
        mediaClickListener?.onClick(this)
    }

    private fun handleLongClick(view: View): Boolean {
        // Returns false while the image is not visible, so the long press is not consumed.
        if (binding.mediaImageView.visibility == View.VISIBLE) {
            mediaLongClickListener?.onLongClick(mediaItem)
            return true
        }

        return false
    }

    private fun updateLongClickListener() {
        if (isLongClickable) {
            setOnLongClickListener { handleLongClick(it) }
        } else {
            setOnLongClickListener(null)
        }
    }

    private fun bindMedia() {
        binding.mediaImageView.scaleType = imageCrop
        // When clickEnabled is false, mediaClickListener must already be set before setImageCrop
        // runs, or no click listener is installed.
        if (clickEnabled || mediaClickListener != null) {
            setOnClickListener { handleClick(it) }
        }
        updateLongClickListener()

        placeholderColor = ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder)
        mediaItem.thumb?.color?.let { color ->
            val correctedColor = if (color.startsWith("#") && color.length >= 4) color else "#$color"
            try {
                // parseColor throws on formats it does not know, and the catch keeps the theme
                // color.
                placeholderColor = Color.parseColor(correctedColor)
            } catch (e: Exception) {
                // keep the theme placeholder color on unparsable values
            }
        }

        // Image-type thumbs get a transparent placeholder, which overrides any parsed thumb color.
        if (LeonardoOsnova.isImageExtension(mediaItem.thumb?.type)) {
            placeholderColor = ContextCompat.getColor(context, android.R.color.transparent)
        }
        background = context.getSelectableDrawable(placeholderColor)

        // When coverUrl is null or empty, a fixed URL string is passed as the last argument
        // instead. The placeholder and error drawables both use placeholderColor.
        with(OfflineUtils) { Picasso.get().loadFromCache(context,
            mediaItem.entryId,
            mediaItem.coverUrl,
            mediaItem.coverUrl.orEmpty().ifEmpty { "https://null" }
        ) }
            .error(ColorDrawable(placeholderColor))
            .placeholder(ColorDrawable(placeholderColor))
            .into(picassoTarget)

        binding.mediaVideoPreview.apply {
            setImageResource(
                if (mediaItem.extService?.name == "youtube")
                    R.drawable.osnova_theme_ic_youtube_play
                else
                    R.drawable.osnova_theme_ic_play_preview
            )
            // The play overlay shows for GIF, MP4 or external items. An extService named "youtube"
            // gets the YouTube icon instead.
            visibility =
                if (LeonardoOsnova.isGif(mediaItem.thumb?.type) || LeonardoOsnova.isMp4(mediaItem.thumb?.type) || mediaItem.isExternal)
                    View.VISIBLE
                else
                    View.GONE
        }

        binding.gifTextView.apply { visibility = if (LeonardoOsnova.isGif(mediaItem.thumb?.type)) View.VISIBLE else View.GONE }
    }

    var imageCrop: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
        private set

    /**
     * Every call rebinds the whole view and starts a new image load.
     */
    fun setImageCrop(centerCrop: Boolean) {
        imageCrop = if (centerCrop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        bindMedia()
    }

    // region Lifecycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The flow is collected on IO, and each value switches to Main because it changes view
        // state.
        dataJob = coroutineScope.launch(Dispatchers.IO) {
            MediaManager.getEnabledFlow().collect { enabled ->
                withContext(Dispatchers.Main) {
                    // A disabled view ignores flow values and keeps its current long-click setup.
                    if (isEnabled) {
                        isLongClickable = enabled
                        updateLongClickListener()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops updates to a detached view. The next attach starts a fresh collection.
        dataJob?.cancel()
    }
    // endregion
}
