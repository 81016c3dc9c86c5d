/*
 * Lays out up to five media thumbnails inside one ConstraintLayout and opens the gallery, a video
 * player or a link when a thumbnail is tapped. The entry point is setMedias (or setMedia for a
 * single item), which stores the items, builds one MediaView per item and hands them to
 * addMediaViews. addMediaViews adds the first five as children, optionally stacks a SpoilerView on
 * top, and then calls applyConstraints. applyConstraints picks one of five fixed arrangements by
 * view count. Taps go to customMediaClickListener when it is set and otherwise to openMedia, which
 * reads the shared mediaItems list to build the gallery.
 */
package ru.galnelio.osnova.view.widget.media

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.replaceAll
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.activity.GalleryActivity
import ru.galnelio.osnova.view.activity.PlayerWebVideoActivity
import ru.galnelio.osnova.view.widget.SpoilerView

@SuppressLint("ViewConstructor")
@AndroidEntryPoint(ConstraintLayout::class)
class OsnovaMediaView(
    context: Context,
    private val placeholderColor: Int,
    private val showSpoiler: Boolean = false
) : Hilt_OsnovaMediaView(context) {
    /**
     * Every item from the last non-empty setMedias call, including those past the fifth; openMedia
     * builds the gallery from this whole list.
     */
    private val mediaItems = mutableListOf<MediaItem>()
    /**
     * One MediaView per entry in mediaItems, in the same order; only the first five are ever added
     * as children.
     */
    private val mediaViews = mutableListOf<View>()
    /**
     * Computed once, on first use, as the screen height divided by 1.5, so a 2400 px tall display
     * gives 1600f; passed to every calculateLayoutSize call.
     */
    private val displayHeight by lazy {
        context.resources.displayMetrics.heightPixels.div(1.5f)
    }
    /**
     * Set only by addMediaViews when showSpoiler is true; applyConstraints stretches it over the
     * whole view when it is non-null.
     */
    var spoiler: SpoilerView? = null
    /**
     * Forces crop on every MediaView even when there is only one item, and is also passed to
     * calculateLayoutSize.
     */
    private var cropAll = false

    /**
     * Read when each MediaView is constructed, so a change only reaches views built by a later
     * setMedias call.
     */
    private var touchEnable = true
    /**
     * When non-null, replaces the built-in openMedia behaviour for taps on every thumbnail.
     */
    var customMediaClickListener: MediaClickListener<View>? = null
    /**
     * Long presses are forwarded only here; when this is null a long press does nothing beyond
     * what MediaView itself does.
     */
    var customMediaLongClickListener: MediaLongClickListener? = null
    var longClickEnable = true

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    init {
        // Every instance gets this same fixed id, while the children get generated ids.
        id = android.R.id.content
    }

    /**
     * Takes effect only for MediaViews created afterwards, because touchEnable is passed into the
     * MediaView constructor.
     */
    fun setTouchEnable(enable: Boolean) {
        touchEnable = enable
    }

    /**
     * Expects the ids of views that are already children; clone copies the current children's
     * constraints, so the call must follow addView. A width or height of 0 means match
     * constraints, so each view stretches between its anchors. Cells are separated by 1.5 dp
     * margins applied from both sides of a gap. A list longer than five uses the else branch,
     * which reads only indexes 0 to 4.
     */
    private fun applyConstraints(views: List<Int>) {
        when (views.size) {
            // One view fills the whole layout, with its height taken from calculateLayoutSize for
            // index 0.
            1 -> {
                ConstraintSet().run {
                    clone(this@OsnovaMediaView)
                    constrainWidth(views[0], 0)
                    // The current layoutParams height is passed in, or 0 when no params are set
                    // yet, together with a 3 dp value converted to pixels.
                    constrainHeight(
                        views[0], mediaItems.calculateLayoutSize(
                            0, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[0], START, PARENT_ID, START)
                    connect(views[0], TOP, PARENT_ID, TOP)
                    connect(views[0], END, PARENT_ID, END)
                    connect(views[0], BOTTOM, PARENT_ID, BOTTOM)
                    spoiler?.let {
                        constrainWidth(it.id, 0)
                        constrainHeight(it.id, 0)
                        connect(it.id, START, PARENT_ID, START, 0)
                        connect(it.id, TOP, PARENT_ID, TOP, 0)
                        connect(it.id, END, PARENT_ID, END, 0)
                        connect(it.id, BOTTOM, PARENT_ID, BOTTOM, 0)
                    }
                    // Writes the edited constraints back to the children; without this the
                    // ConstraintSet changes nothing.
                    applyTo(this@OsnovaMediaView)
                }
            }
            // Two views sit side by side. Their facing edges point at each other, which forms a
            // horizontal chain in which both zero-width views share the width.
            2 -> {
                ConstraintSet().run {
                    clone(this@OsnovaMediaView)
                    constrainWidth(views[0], 0)
                    constrainHeight(
                        views[0], mediaItems.calculateLayoutSize(
                            0, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[0], START, PARENT_ID, START)
                    connect(views[0], TOP, PARENT_ID, TOP)
                    // Paired with the margin on views[1] START below, so each side of the gap gets
                    // 1.5 dp.
                    connect(views[0], END, views[1], START, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[0], BOTTOM, PARENT_ID, BOTTOM)

                    constrainWidth(views[1], 0)
                    constrainHeight(
                        views[1], mediaItems.calculateLayoutSize(
                            1, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[1], START, views[0], END, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[1], TOP, PARENT_ID, TOP)
                    connect(views[1], END, PARENT_ID, END)
                    connect(views[1], BOTTOM, PARENT_ID, BOTTOM)
                    spoiler?.let {
                        constrainWidth(it.id, 0)
                        constrainHeight(it.id, 0)
                        connect(it.id, START, PARENT_ID, START, 0)
                        connect(it.id, TOP, PARENT_ID, TOP, 0)
                        connect(it.id, END, PARENT_ID, END, 0)
                        connect(it.id, BOTTOM, PARENT_ID, BOTTOM, 0)
                    }
                    applyTo(this@OsnovaMediaView)
                }
            }
            // Views[0] takes the full height on the left; views[1] and views[2] stack on the right
            // as a vertical chain.
            3 -> {
                ConstraintSet().run {
                    clone(this@OsnovaMediaView)
                    constrainWidth(views[0], 0)
                    constrainHeight(
                        views[0], mediaItems.calculateLayoutSize(
                            0, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[0], START, PARENT_ID, START)
                    connect(views[0], TOP, PARENT_ID, TOP)
                    connect(views[0], END, views[1], START, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[0], BOTTOM, PARENT_ID, BOTTOM)

                    constrainWidth(views[1], 0)
                    constrainHeight(
                        views[1], mediaItems.calculateLayoutSize(
                            1, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[1], START, views[0], END, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[1], TOP, PARENT_ID, TOP)
                    connect(views[1], END, PARENT_ID, END)
                    connect(views[1], BOTTOM, views[2], TOP, 1.5f.dpToPxFloat(context).toInt())

                    constrainWidth(views[2], 0)
                    constrainHeight(
                        views[2], mediaItems.calculateLayoutSize(
                            2, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    // Aligning the start to views[1] instead of views[0] keeps the lower right
                    // cell exactly under the upper one.
                    connect(views[2], START, views[1], START)
                    connect(views[2], TOP, views[1], BOTTOM, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[2], END, PARENT_ID, END)
                    connect(views[2], BOTTOM, PARENT_ID, BOTTOM)
                    spoiler?.let {
                        constrainWidth(it.id, 0)
                        constrainHeight(it.id, 0)
                        connect(it.id, START, PARENT_ID, START, 0)
                        connect(it.id, TOP, PARENT_ID, TOP, 0)
                        connect(it.id, END, PARENT_ID, END, 0)
                        connect(it.id, BOTTOM, PARENT_ID, BOTTOM, 0)
                    }
                    applyTo(this@OsnovaMediaView)
                }
            }
            // A 2 by 2 grid: views[0] and views[1] on top, views[2] and views[3] below, each
            // linked to its horizontal and vertical neighbour.
            4 -> {
                ConstraintSet().run {
                    clone(this@OsnovaMediaView)
                    constrainWidth(views[0], 0)
                    constrainHeight(
                        views[0], mediaItems.calculateLayoutSize(
                            0, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[0], START, PARENT_ID, START)
                    connect(views[0], TOP, PARENT_ID, TOP)
                    connect(views[0], END, views[1], START, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[0], BOTTOM, views[2], TOP, 1.5f.dpToPxFloat(context).toInt())

                    constrainWidth(views[1], 0)
                    constrainHeight(
                        views[1], mediaItems.calculateLayoutSize(
                            1, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[1], START, views[0], END, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[1], TOP, PARENT_ID, TOP)
                    connect(views[1], END, PARENT_ID, END)
                    connect(views[1], BOTTOM, views[3], TOP, 1.5f.dpToPxFloat(context).toInt())

                    constrainWidth(views[2], 0)
                    constrainHeight(
                        views[2], mediaItems.calculateLayoutSize(
                            2, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[2], START, PARENT_ID, START)
                    connect(views[2], TOP, views[0], BOTTOM, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[2], END, views[3], START, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[2], BOTTOM, PARENT_ID, BOTTOM)

                    constrainWidth(views[3], 0)
                    constrainHeight(
                        views[3], mediaItems.calculateLayoutSize(
                            3, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[3], START, views[2], END, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[3], TOP, views[1], BOTTOM, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[3], END, PARENT_ID, END)
                    connect(views[3], BOTTOM, PARENT_ID, BOTTOM)
                    spoiler?.let {
                        constrainWidth(it.id, 0)
                        constrainHeight(it.id, 0)
                        connect(it.id, START, PARENT_ID, START, 0)
                        connect(it.id, TOP, PARENT_ID, TOP, 0)
                        connect(it.id, END, PARENT_ID, END, 0)
                        connect(it.id, BOTTOM, PARENT_ID, BOTTOM, 0)
                    }
                    applyTo(this@OsnovaMediaView)
                }
            }
            else -> {
                // Five or more views: views[0] over views[1] in the left column, and views[2],
                // views[3] and views[4] stacked in the right column.
                ConstraintSet().run {
                    clone(this@OsnovaMediaView)
                    constrainWidth(views[0], 0)
                    constrainHeight(
                        views[0], mediaItems.calculateLayoutSize(
                            0, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[0], START, PARENT_ID, START)
                    connect(views[0], TOP, PARENT_ID, TOP)
                    connect(views[0], END, views[2], START, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[0], BOTTOM, views[1], TOP, 1.5f.dpToPxFloat(context).toInt())

                    constrainWidth(views[1], 0)
                    constrainHeight(
                        views[1], mediaItems.calculateLayoutSize(
                            1, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[1], START, PARENT_ID, START)
                    connect(views[1], TOP, views[0], BOTTOM, 1.5f.dpToPxFloat(context).toInt())
                    // Ends with views[0] instead of the parent, so both left cells have the same
                    // width as the column formed by views[0].
                    connect(views[1], END, views[0], END)
                    connect(views[1], BOTTOM, PARENT_ID, BOTTOM)

                    constrainWidth(views[2], 0)
                    constrainHeight(
                        views[2], mediaItems.calculateLayoutSize(
                            2, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[2], START, views[0], END, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[2], TOP, PARENT_ID, TOP)
                    connect(views[2], END, PARENT_ID, END)
                    connect(views[2], BOTTOM, views[3], TOP, 1.5f.dpToPxFloat(context).toInt())

                    constrainWidth(views[3], 0)
                    constrainHeight(
                        views[3], mediaItems.calculateLayoutSize(
                            3, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    // Views[3] and views[4] take their start edge from views[2], so the right
                    // column shares one left edge.
                    connect(views[3], START, views[2], START)
                    connect(views[3], TOP, views[2], BOTTOM, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[3], END, PARENT_ID, END)
                    connect(views[3], BOTTOM, views[4], TOP, 1.5f.dpToPxFloat(context).toInt())

                    constrainWidth(views[4], 0)
                    constrainHeight(
                        views[4], mediaItems.calculateLayoutSize(
                            4, placeholderColor, displayHeight,
                            layoutParams?.height ?: 0, 3.dpToPxInt(context), cropAll
                        )
                    )
                    connect(views[4], START, views[2], START)
                    connect(views[4], TOP, views[3], BOTTOM, 1.5f.dpToPxFloat(context).toInt())
                    connect(views[4], END, PARENT_ID, END)
                    connect(views[4], BOTTOM, PARENT_ID, BOTTOM)
                    // The spoiler is pinned with zero margins on all four sides so it covers every
                    // thumbnail, whatever the arrangement.
                    spoiler?.let {
                        constrainWidth(it.id, 0)
                        constrainHeight(it.id, 0)
                        connect(it.id, START, PARENT_ID, START, 0)
                        connect(it.id, TOP, PARENT_ID, TOP, 0)
                        connect(it.id, END, PARENT_ID, END, 0)
                        connect(it.id, BOTTOM, PARENT_ID, BOTTOM, 0)
                    }
                    applyTo(this@OsnovaMediaView)
                }
            }
        }
    }

    /**
     * Replaces all children on each call, so views from an earlier setMedias call do not stay. The
     * parameter shadows the mediaViews field but receives that same list from setMedias.
     */
    private fun addMediaViews(mediaViews: List<View>) {
        removeAllViews()
        // At most five media views are shown
        mediaViews.forEachIndexed { i, it ->
            if (i < 5) addView(it)
        }
        // The spoiler is added after the media views, so it is later in child order and is drawn
        // over them.
        if (showSpoiler) {
            spoiler = SpoilerView(context).apply {
                id = generateViewId()
            }
            addView(spoiler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Passes the ids of every view in the list, including any past the fifth that were never
        // added; only the first five are used by the layouts.
        applyConstraints(mediaViews.map { it.id })
    }

    /**
     * Only MediaView instances are handled; any other view passed in is ignored.
     */
    private fun openMedia(view: View) {
        if (view is MediaView) {
            // External items open a player or a link, chosen by the service name.
            if (view.mediaItem.isExternal) {
                val id = view.mediaItem.extService?.id
                val type = view.mediaItem.extService?.name
                val ytLink = view.mediaItem.extService?.embedLink
                val isYouTube = type == "youtube"
                val isClip = type == "twitch-clip"
                // A "vk" item with data opens a mobile video link built from the service id; a
                // "vk" item without data falls through to the web player branch.
                if (type == "vk" && view.mediaItem.extService!!.data != null) {
                    AppLinksActivity.openLink(context, "https://m.vk.com/video$id")
                } else if (isYouTube) {
                    // If forceYouTubeApp is set, a plain ACTION_VIEW intent is sent for the watch
                    // URL. Any exception, for example when no activity can handle it, falls back
                    // to the in-app player.
                    try {
                        if (sharedPreferenceStorage.forceYouTubeApp) {
                            val uri = Uri.parse("http://www.youtube.com/watch?v=$id")
                            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } else {
                            PlayerWebVideoActivity.start(context, id, ytLink, isYouTube, isClip)
                        }
                    } catch (ex: Exception) {
                        PlayerWebVideoActivity.start(context, id, ytLink, isYouTube, isClip)
                    }
                } else {
                    // Every other external service, including "twitch-clip", goes to the in-app
                    // player with the flags computed above.
                    PlayerWebVideoActivity.start(context, id, ytLink, isYouTube, isClip)
                }
            } else {
                // Internal media opens the gallery with every item in mediaItems, not only the
                // five shown.
                val galleryItems = mutableListOf<GalleryActivity.GalleryItem>()
                mediaItems.forEach {
                    val url = if (it.mediaUrl == null || it.mediaUrl?.isEmpty() == true) {
                        "https://null"
                    } else {
                        it.mediaUrl.toString()
                    }
                    val originUrl = it.originalUrl
                    val title = it.title
                    val isGif = LeonardoOsnova.isGif(it.thumb?.type)
                    val isMp4 = LeonardoOsnova.isMp4(it.thumb?.type)
                    val width = it.thumb?.width
                    val height = it.thumb?.height
                    galleryItems.add(GalleryActivity.GalleryItem(url, originUrl, title, isGif, isMp4, width, height))
                }
                // The tapped item must have a mediaUrl; when it is null the gallery is not
                // started.
                view.mediaItem.mediaUrl?.let {
                    val originUrl = view.mediaItem.originalUrl
                    val title = view.mediaItem.title
                    val isGif = LeonardoOsnova.isGif(view.mediaItem.thumb?.type)
                    val isMp4 = LeonardoOsnova.isMp4(view.mediaItem.thumb?.type)
                    val width = view.mediaItem.thumb?.width
                    val height = view.mediaItem.thumb?.height
                    val current = GalleryActivity.GalleryItem(it, originUrl, title, isGif, isMp4, width, height)
                    // The tapped view is passed along with the current item and the full list.
                    GalleryActivity.startFromMediaView(context, current, galleryItems, view)
                }
            }
        }
    }

    /**
     * A null item is ignored and leaves the current content unchanged.
     */
    fun setMedia(media: MediaItem?) {
        if (media != null) {
            setMedias(listOf(media))
        }
    }

    /**
     * A null or empty list is ignored, so the previous media stays visible. Otherwise the stored
     * items and views are replaced and the layout is rebuilt from scratch.
     */
    fun setMedias(media: List<MediaItem>?) {
        if (!media.isNullOrEmpty()) {
            mediaItems.replaceAll(media)
            mediaViews.clear()
            mediaItems.forEachIndexed { i, item ->
                val hiddenLines = if (i == 4 && mediaItems.size - (i + 1) > 0) mediaItems.size - i else 0
                // A single item is cropped only if cropAll is set; with two or more items every
                // view is cropped.
                val isCrop = cropAll || mediaItems.size != 1
                val media = MediaView(context, item, hiddenLines, touchEnable).apply {
                    // Each child needs its own generated id, because ConstraintSet addresses views
                    // by id.
                    id = generateViewId()
                    mediaClickListener = object : MediaClickListener<View> {
                        override fun onClick(it: View) {
                            // The custom listener, when set, takes precedence over the built-in
                            // openMedia.
                            if (customMediaClickListener != null) {
                                customMediaClickListener?.onClick(it)
                            } else {
                                this@OsnovaMediaView.openMedia(it)
                            }
                        }
                    }
                    mediaLongClickListener = object : MediaLongClickListener {
                        override fun onLongClick(item: MediaItem) {
                            customMediaLongClickListener?.onLongClick(item)
                        }
                    }
                    // Video is enabled only when the list holds exactly one item.
                    videoEnabled = mediaItems.size == 1
                    setImageCrop(isCrop)
                }
                mediaViews.add(media)
            }
            addMediaViews(mediaViews)
        }
    }
}
