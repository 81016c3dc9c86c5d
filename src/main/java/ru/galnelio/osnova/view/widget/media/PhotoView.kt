/*
 * Shows one media thumbnail with an optional spoiler overlay. setMedia stores the item, derives a
 * placeholder colour, loads the cover through Picasso into a target that fills the image view,
 * shows a play icon for external items and re-applies the spoiler constraints. Clicks go to
 * clickListener if one is set; otherwise an external item opens a link or video player, and any
 * other item opens the gallery. While the view is attached, a flow decides whether long clicks are
 * allowed. setTouchEnable, clickListener and addSpoiler take effect only on the next setMedia
 * call, so call them before it.
 */
package ru.galnelio.osnova.view.widget.media

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.databinding.WidgetBlockPhotoBinding
import ru.galnelio.osnova.ktx.getSelectableDrawable
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.offline.OfflineUtils
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.MediaManager
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.activity.GalleryActivity
import ru.galnelio.osnova.view.activity.PlayerWebVideoActivity
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(ConstraintLayout::class)
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    Hilt_PhotoView(context, attrs) {
    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    /**
     * Inflated with attachToRoot set to true, so the layout's views become direct children of this
     * ConstraintLayout.
     */
    private val binding =
        WidgetBlockPhotoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created by addSpoiler and stretched over the whole view by applyConstraints on each
     * setMedia.
     */
    var spoiler: SpoilerView? = null
    var mediaItem: MediaItem? = null
    var clickListener: MediaClickListener<View>? = null
    var longClickListener: MediaLongClickListener? = null

    /**
     * Recomputed on every setMedia and used for both the container background and Picasso's
     * placeholder and error drawables.
     */
    private var placeholderColor = 0
    /**
     * Read only in setMedia, so changing it later attaches no click listener until the next
     * setMedia.
     */
    private var touchEnabled = false
    /**
     * Holds the flow collection started in onAttachedToWindow so onDetachedFromWindow can cancel
     * it.
     */
    private var attachJob: Job? = null

    init {
        binding.container.background = context.getSelectableDrawable(
            ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder)
        )
        // View.setForeground exists only from API 23, so older devices get no stroke overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.container.foreground =
                AppCompatResources.getDrawable(context, R.drawable.osnova_theme_media_stroke)
        }
    }

    val imageView: AppCompatImageView
        get() = binding.mediaImageView

    /**
     * Consumes the event only while the image is visible; otherwise it returns false and the
     * system handles the long press as if no listener ran. mediaItem may be null here.
     */
    private fun onMediaLongClick(v: View): Boolean {
        binding.apply {
            return if (mediaImageView.visibility == VISIBLE) {
                longClickListener?.onLongClick(mediaItem)
                true
            } else false
        }
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning keeps the inflated children's existing constraints, so only the spoiler's
        // constraints change; with no spoiler the cloned set is applied unchanged.
        constraintSet.clone(this)

        // Stretch the spoiler over the whole view
        spoiler?.let {
            constraintSet.constrainWidth(it.id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.constrainHeight(it.id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.connect(
                it.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                0
            )
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                0
            )
            constraintSet.connect(
                it.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                0
            )
            constraintSet.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0
            )
        }

        constraintSet.applyTo(this)
    }

    /**
     * A custom clickListener always takes priority, so none of the external-service or gallery
     * handling below runs when one is set.
     */
    private fun onMediaClick(v: View) {
        val customClickListener = clickListener
        if (customClickListener != null) {
            customClickListener.onClick(v)
        } else if (mediaItem?.isExternal == true) {
            val ext = mediaItem?.extService
            val vid = ext?.id
            val service = ext?.name
            val embedLink = ext?.embedLink
            val secs = mediaItem?.time
            val isVk = service == "vk"
            val isYoutube = service == "youtube"
            val isTwitchStream = service == "twitch-clip"

            // VK opens the mobile page only when extService.data is present; otherwise it falls
            // through to the generic player branch, because isYoutube is false.
            if (isVk) {
                if (mediaItem?.extService?.data != null) {
                    AppLinksActivity.openLink(context, "https://m.vk.com/video$vid")
                    return
                }
            }
            if (isYoutube) {
                // With the preference on, the watch URL carries the start offset, e.g. vid "abc"
                // and secs 30 give "...watch?v=abc&t=30", and the system picks the handler app.
                val forceYouTubeApp = sharedPreferenceStorage.forceYouTubeApp
                try {
                    if (forceYouTubeApp) {
                        val youTubeUri =
                            Uri.parse("http://www.youtube.com/watch?v=$vid&t=$secs")
                        context.startActivity(Intent(Intent.ACTION_VIEW, youTubeUri))
                    } else {
                        PlayerWebVideoActivity.start(
                            context,
                            vid,
                            embedLink,
                            isYoutube,
                            isTwitchStream,
                            secs
                        )
                    }
                } catch (e: Exception) {
                    // Reached when startActivity throws, for example ActivityNotFoundException
                    // when no app handles the URL; it falls back to the in-app player without the
                    // start time.
                    PlayerWebVideoActivity.start(
                        context,
                        vid,
                        embedLink,
                        isYoutube,
                        isTwitchStream
                    )
                }
            } else {
                // Covers every non-YouTube service, including twitch-clip and VK items without
                // data.
                PlayerWebVideoActivity.start(context, vid, embedLink, isYoutube, isTwitchStream)
            }
        } else {
            // Non-external items open the gallery with a one-item list, passing this view as the
            // source.
            val mediaList = GalleryActivity.GalleryItem.fromMediaItem(mediaItem)
            GalleryActivity.startFromPhotoView(
                context,
                mediaList,
                listOf(mediaList),
                this
            )
        }
    }

    /**
     * Mirrors the container's isLongClickable flag, which the enabled-flow collector sets, into an
     * attached or removed long-click listener.
     */
    private fun updateLongClickListener() = binding.apply {
        if (container.isLongClickable) {
            container.setOnLongClickListener { onMediaLongClick(it) }
        } else {
            container.setOnLongClickListener(null)
        }
    }

    fun setMedia(mediaItem: MediaItem?) {
        binding.apply {
            this@PhotoView.mediaItem = mediaItem
            // A value starting with "#" and at least 4 characters long is parsed as is; anything
            // else gets a "#" prefix, so "ff0000" becomes "#ff0000". A null colour or a parse
            // failure falls back to the theme placeholder colour.
            val possibleColor = mediaItem?.thumb?.color
            placeholderColor = possibleColor?.let {
                try {
                    Color.parseColor(if (possibleColor.startsWith("#") && possibleColor.length >= 4) possibleColor else "#$possibleColor")
                } catch (e: Exception) {
                    null
                }
            } ?: ContextCompat.getColor(context, R.color.osnova_theme_skins_PlaceHolder)

            val type = mediaItem?.thumb?.type
            // For image-extension thumbnail types, a transparent placeholder overrides any parsed
            // colour.
            if (LeonardoOsnova.isImageExtension(type)) {
                placeholderColor = ContextCompat.getColor(context, android.R.color.transparent)
            }
            container.background = context.getSelectableDrawable(
                placeholderColor
            )

            // Clears the previous bitmap so a reused view does not show the old image while the
            // new one loads.
            mediaImageView.setImageBitmap(null)

            // The listener is only ever attached here, never removed, so a reused view keeps one
            // set on an earlier call.
            if (touchEnabled || (clickListener != null)) {
                container.setOnClickListener { onMediaClick(it) }
            }

            updateLongClickListener()

            // A missing entryId becomes 0, and a null or empty coverUrl is replaced with a fixed
            // non-empty string. A failed load shows the same placeholder colour as the pending
            // state.
            with(OfflineUtils) { Picasso.get().loadFromCache(context,
                mediaItem?.entryId ?: 0,
                mediaItem?.coverUuid,
                mediaItem?.coverUrl?.takeIf { it.isNotEmpty() } ?: "https://null"
            ) }
                .error(ColorDrawable(placeholderColor))
                .placeholder(ColorDrawable(placeholderColor))
                .into(target)

            val extService = mediaItem?.extService?.name

            // The YouTube icon is used only for the "youtube" service. INVISIBLE, rather than
            // GONE, keeps the icon's layout space for non-external items.
            playImageView.let {
                it.setImageResource(
                    if (extService == "youtube") {
                        R.drawable.osnova_theme_ic_youtube_play
                    } else {
                        R.drawable.osnova_theme_ic_play_preview
                    }
                )
                it.visibility = if (mediaItem?.isExternal == true) {
                    VISIBLE
                } else {
                    INVISIBLE
                }
            }

            // Runs on every bind, so a spoiler added before setMedia gets stretched over the view.
            applyConstraints()
        }
    }

    fun setTouchEnable(value: Boolean) {
        this.touchEnabled = value
    }

    fun addSpoiler() {
        spoiler = SpoilerView(context).apply {
            id = View.generateViewId()
        }
        addView(spoiler)
    }

    /**
     * Kept as a field because Picasso holds targets weakly, so a local object could be collected
     * before the load finishes. The tag records whether the current bitmap loaded.
     */
    private val target = object : PicassoTarget {
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            binding.mediaImageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, false)
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            binding.apply {
                mediaImageView.setImageBitmap(bitmap)
                mediaImageView.setTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED, true)

                // The fade-in transition runs only when the image is still INVISIBLE, so later
                // loads into a visible view swap the bitmap without animating.
                if (mediaImageView.visibility == INVISIBLE) {
                    TransitionManager.beginDelayedTransition(this@PhotoView)
                    mediaImageView.visibility = VISIBLE
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flow is collected on IO, but view changes switch to Main. Updates are skipped while
        // the container is disabled, so a disabled view keeps its current long-click state.
        attachJob = coroutineScope.launch(Dispatchers.IO) {
            MediaManager.getEnabledFlow().collect {
                withContext(Dispatchers.Main) {
                    if (binding.container.isEnabled) {
                        binding.container.isLongClickable = it
                        updateLongClickListener()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The injected scope outlives the view, so without this cancel the collection would keep
        // running and touching a detached view.
        attachJob?.cancel()
    }
}
