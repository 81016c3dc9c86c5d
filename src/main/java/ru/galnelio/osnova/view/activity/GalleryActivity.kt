/*
 * Shows a full-screen, pageable gallery of GalleryItem pages and animates a still image between
 * its place in the calling screen and full screen. The companion launchers put the chosen item,
 * the whole list and, when the source thumbnail is loaded, its window position, view size, scale
 * type and thumb size into intent extras. onCreate reads these into ImageViewData, builds one
 * GalleryFragment per item and opens on the page whose link matches the chosen item.
 * prepareStartTransition waits for the next pre-draw and runs startImageTransition, which records
 * AnimationData. onBackPressed later hands that AnimationData to startCloseTransition to shrink
 * the image back. GIF and MP4 items skip both image transitions and use slide animations from
 * onCreate and finish instead.
 */
package ru.galnelio.osnova.view.activity

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.transition.ArcMotion
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.roundToInt
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fragment.GalleryFragment
import ru.galnelio.osnova.view.widget.CustomScrollView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaView
import ru.galnelio.osnova.view.widget.media.PhotoView
import ru.galnelio.osnova.view.widget.media.VideoView
import ru.galnelio.osnova.view.widget.viewpager.ViewPagerNoScroll
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Hilt injects configuration and osnovaMediaPlayer during super.onCreate, and the layout passed to
 * the base constructor is inflated there too, so every view getter below works only after that
 * call.
 */
@AndroidEntryPoint(BasePlayerActivity::class)
class GalleryActivity :
    Hilt_GalleryActivity(R.layout.activity_gallery) {

    /**
     * All four launchers write the same "image" and "images" extras. Only the three view-based
     * ones can add the geometry extras that enable the opening and closing image transitions.
     */
    companion object {

        /**
         * Wraps the single item in a one-element list and adds no geometry, so onCreate reads all
         * sizes as 0 and startImageTransition takes its plain fade branch.
         */
        fun start(
            context: Context,
            imageLink: GalleryItem
        ) {
            startWithImages(context, imageLink, listOf(imageLink))
        }

        fun startWithImages(
            context: Context,
            imageLink: GalleryItem,
            imagesLinks: List<GalleryItem>
        ) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtras(bundleOf(
                "image" to imageLink,
                "images" to imagesLinks
            ))
            context.startActivity(intent)
        }

        /**
         * The geometry block runs only when the thumbnail's loaded tag is true. Any exception
         * while reading it is logged, and the activity still starts, just without geometry extras.
         */
        fun startFromMediaView(
            context: Context,
            imageLink: GalleryItem,
            imagesLinks: List<GalleryItem>,
            mediaViewItem: MediaView
        ) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtras(bundleOf(
                "image" to imageLink,
                "images" to imagesLinks
            ))

            try {
                val mediaItem = mediaViewItem.mediaItem
                val imageView = mediaViewItem.imageView
                // Only a Boolean true tag passes; a missing tag or any other value skips the
                // geometry, so the transition never starts from an image that is not shown yet.
                if (imageView.getTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED) == true) {
                    val imageLocation = IntArray(2)
                    // Window coordinates are used later as the top and left margins of the
                    // animating image inside the animation container, with no further offset
                    // applied.
                    imageView.getLocationInWindow(imageLocation)
                    val left = imageLocation[0]
                    val top = imageLocation[1]
                    // A missing thumb gives 0, and a zero image width or height makes
                    // startImageTransition refuse the image animation.
                    val imageWidth = mediaItem.thumb?.width ?: 0
                    val imageHeight = mediaItem.thumb?.height ?: 0
                    val scaleType = mediaViewItem.imageCrop
                    // The outer media view's size is sent, not the inner image view's size.
                    val width = mediaViewItem.width
                    val height = mediaViewItem.height
                    // The scale type is sent as an ordinal; startImageTransition turns it back
                    // with ImageView.ScaleType.values()[ordinal], so it must lie within that
                    // enum's range.
                    intent.putExtras(
                            bundleOf(
                                    "ARG_IMAGE_COVER_URL" to mediaItem.coverUrl,
                                    "ARG_IMAGE_VIEW_SCREEN_LOCATION_X" to left,
                                    "ARG_IMAGE_VIEW_SCREEN_LOCATION_Y" to top,
                                    "ARG_IMAGE_VIEW_WIDTH" to width,
                                    "ARG_IMAGE_VIEW_HEIGHT" to height,
                                    "ARG_IMAGE_VIEW_SCALE_TYPE" to scaleType.ordinal,
                                    "ARG_IMAGE_WIDTH" to imageWidth,
                                    "ARG_IMAGE_HEIGHT" to imageHeight
                            )
                    )
                }
            } catch (e: Exception) {
                // Logged and swallowed so that a failure to measure the source view never stops
                // the gallery from opening.
                Timber.e(e)
            }

            context.startActivity(intent)
        }

        /**
         * Same as startFromMediaView, except that mediaItem may be null here and the scale type is
         * always FIT_CENTER.
         */
        fun startFromPhotoView(
            context: Context,
            imageLink: GalleryItem,
            imagesLinks: List<GalleryItem>,
            photoView: PhotoView
        ) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtras(bundleOf(
                "image" to imageLink,
                "images" to imagesLinks
            ))

            try {
                val mediaItem = photoView.mediaItem
                val imageView = photoView.imageView
                if (imageView.getTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED) == true) {
                    val imageLocation = IntArray(2)
                    imageView.getLocationInWindow(imageLocation)
                    val left = imageLocation[0]
                    val top = imageLocation[1]
                    val imageWidth = mediaItem?.thumb?.width ?: 0
                    val imageHeight = mediaItem?.thumb?.height ?: 0
                    val scaleType = ImageView.ScaleType.FIT_CENTER.ordinal
                    val width = photoView.width
                    val height = photoView.height
                    intent.putExtras(
                            bundleOf(
                                    "ARG_IMAGE_COVER_URL" to mediaItem?.coverUrl,
                                    "ARG_IMAGE_VIEW_SCREEN_LOCATION_X" to left,
                                    "ARG_IMAGE_VIEW_SCREEN_LOCATION_Y" to top,
                                    "ARG_IMAGE_VIEW_WIDTH" to width,
                                    "ARG_IMAGE_VIEW_HEIGHT" to height,
                                    "ARG_IMAGE_VIEW_SCALE_TYPE" to scaleType,
                                    "ARG_IMAGE_WIDTH" to imageWidth,
                                    "ARG_IMAGE_HEIGHT" to imageHeight
                            )
                    )
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

            context.startActivity(intent)
        }

        /**
         * Same as startFromPhotoView but reads from a VideoView; the scale type is fixed to
         * FIT_CENTER.
         */
        fun startFromVideoView(
            context: Context,
            imageLink: GalleryItem,
            imagesLinks: List<GalleryItem>,
            videoView: VideoView
        ) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtras(bundleOf(
                "image" to imageLink,
                "images" to imagesLinks
            ))

            try {
                val mediaItem = videoView.mediaItem
                val imageView = videoView.imageView
                if (imageView.getTag(R.id.TAG_PICASSO_IMAGE_IS_LOADED) == true) {
                    val imageLocation = IntArray(2)
                    imageView.getLocationInWindow(imageLocation)
                    val left = imageLocation[0]
                    val top = imageLocation[1]
                    val imageWidth = mediaItem?.thumb?.width ?: 0
                    val imageHeight = mediaItem?.thumb?.height ?: 0
                    val scaleType = ImageView.ScaleType.FIT_CENTER.ordinal
                    val width = videoView.width
                    val height = videoView.height
                    intent.putExtras(
                            bundleOf(
                                    "ARG_IMAGE_COVER_URL" to mediaItem?.coverUrl,
                                    "ARG_IMAGE_VIEW_SCREEN_LOCATION_X" to left,
                                    "ARG_IMAGE_VIEW_SCREEN_LOCATION_Y" to top,
                                    "ARG_IMAGE_VIEW_WIDTH" to width,
                                    "ARG_IMAGE_VIEW_HEIGHT" to height,
                                    "ARG_IMAGE_VIEW_SCALE_TYPE" to scaleType,
                                    "ARG_IMAGE_WIDTH" to imageWidth,
                                    "ARG_IMAGE_HEIGHT" to imageHeight
                            )
                    )
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

            context.startActivity(intent)
        }

    }

    /**
     * Parcelable value object passed in the intent. width and height have no getters and are used
     * only by equals, hashCode, toString and the parcel code.
     */
    class GalleryItem(
        private val link: String? = "http://null",
        private val originalUrl: String? = "http://null",
        private val overview: String? = "",
        private val isGif: Boolean = false,
        private val isMP4: Boolean = false,
        private val width: Int? = null,
        private val height: Int? = null
    ) : Parcelable {

        fun getLink() = link

        fun getOriginalUrl() = originalUrl

        fun getOverview() = overview

        fun isGif() = isGif

        fun isMp4() = isMP4

        /**
         * Two items are equal only when all seven fields match. Null fields match only null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GalleryItem) return false

            if (link != other.link) return false
            if (originalUrl != other.originalUrl) return false
            if (overview != other.overview) return false
            if (isGif != other.isGif) return false
            if (isMP4 != other.isMP4) return false
            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        /**
         * Uses the 31-multiplier scheme over the same seven fields as equals, with 0 for null and
         * booleans as 1 or 0, so equal items always hash equally.
         */
        override fun hashCode(): Int {
            var result = link?.hashCode() ?: 0
            result = 31 * result + (originalUrl?.hashCode() ?: 0)
            result = 31 * result + (overview?.hashCode() ?: 0)
            result = 31 * result + (if (isGif) 1 else 0)
            result = 31 * result + (if (isMP4) 1 else 0)
            result = 31 * result + (width?.hashCode() ?: 0)
            result = 31 * result + (height?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "GalleryItem(" +
                    "link=$link, " +
                    "originalUrl=$originalUrl, " +
                    "overview=$overview, " +
                    "isGif=$isGif, " +
                    "isMP4=$isMP4, " +
                    "width=$width, " +
                    "height=$height" +
                    ")"
        }

        /**
         * The write order must match createFromParcel exactly. Each nullable Int is written as a
         * presence flag followed by its value only when present, e.g. width 640 gives 1 then 640,
         * while null gives a single 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(link)
            dest.writeString(originalUrl)
            dest.writeString(overview)
            dest.writeInt(if (isGif) 1 else 0)
            dest.writeInt(if (isMP4) 1 else 0)
            if (width == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(width)
            }
            if (height == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(height)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
         * Parcelable machinery looks up.
         */
        companion object CREATOR : Parcelable.Creator<GalleryItem> {
            /**
             * Kotlin evaluates the arguments left to right, so each width or height expression
             * reads its flag first and a second int only when the flag is non-zero, mirroring
             * writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): GalleryItem {
                return GalleryItem(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<GalleryItem?> {
                return arrayOfNulls(size)
            }

            fun fromMediaItem(mediaItem: MediaItem?): GalleryItem {
                return GalleryItem(
                        link = mediaItem?.mediaUrl.let { if (it.isNullOrEmpty()) "https://null" else it },
                        originalUrl = mediaItem?.originalUrl,
                        overview = mediaItem?.title,
                        isGif = LeonardoOsnova.isGif(mediaItem?.thumb?.type),
                        isMP4 = LeonardoOsnova.isMp4(mediaItem?.thumb?.type),
                        width = mediaItem?.thumb?.width,
                        height = mediaItem?.thumb?.height
                )
            }
        }
    }

    /**
     * Source-view geometry read from the intent extras in onCreate. Every field is 0 when the
     * activity was not started from a view. coverUrl is stored but has no getter.
     */
    data class ImageViewData(
        private var coverUrl: String?,
        private val imageScreenLocationX: Int,
        private val imageScreenLocationY: Int,
        private val imageViewWidth: Int,
        private val imageViewHeight: Int,
        private val imageViewScaleTypeOrdinal: Int,
        private val imageWidth: Int,
        private val imageHeight: Int
    ) {
        fun getImageHeight(): Int {
            return imageHeight
        }

        fun getImageScreenLocationX(): Int {
            return imageScreenLocationX
        }

        fun getImageScreenLocationY(): Int {
            return imageScreenLocationY
        }

        fun getImageViewHeight(): Int {
            return imageViewHeight
        }

        fun getImageViewScaleTypeOrdinal(): Int {
            return imageViewScaleTypeOrdinal
        }

        fun getImageViewWidth(): Int {
            return imageViewWidth
        }

        fun getImageWidth(): Int {
            return imageWidth
        }
    }

    /**
     * Start and end geometry captured when the opening transition begins. Only the start values
     * are readable, and startCloseTransition uses them to send the image back to where it came
     * from.
     */
    data class AnimationData(
        private val startX: Int,
        private val startY: Int,
        private val startHeight: Int,
        private val startWidth: Float,
        private val startCenterX: Int,
        private val startCenterY: Int,
        private val endX: Int,
        private val endY: Int,
        private val endHeight: Float,
        private val endWidth: Float,
        private val endScale: Float,
        private var startScaleTypeOrdinal: Int
    ) {

        fun getStartHeight(): Int {
            return startHeight
        }

        fun getStartScaleTypeOrdinal(): Int {
            return startScaleTypeOrdinal
        }

        fun getStartWidth(): Float {
            return startWidth
        }

        fun getStartX(): Int {
            return startX
        }

        fun getStartY(): Int {
            return startY
        }
    }

    /**
     * Supplies the base URL for mention links in markdownLongClickListener.
     */
    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    internal lateinit var osnovaMediaPlayer: OsnovaMediaPlayer

    /**
     * Index of the page opened first. The closing image transition runs only while the pager is
     * still on this page, because AnimationData describes that page's source view.
     */
    private var initialPage: Int = 0
    private var initialItem: GalleryItem? = null
    private var items: ArrayList<GalleryItem>? = null
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Kept up to date by pageChangeListener and read by finish to choose the exit animation.
     */
    private var currentPage = 0
    /**
     * Filled in onCreate and handed to startImageTransition by prepareStartTransition.
     */
    private var imageViewData: ImageViewData? = null
    /**
     * Stays null until the opening image transition has been laid out; a null value makes
     * startCloseTransition decline.
     */
    private var animationData: AnimationData? = null
    /**
     * Set to false while the opening image transition runs, so back presses are ignored until it
     * ends.
     */
    private var animationEnabled = true

    /**
     * Each getter runs findViewById on every call, and the !! throws if the inflated layout lacks
     * that id.
     */
    private fun getAnimationContainer(): FrameLayout = findViewById<FrameLayout>(R.id.animationContainer)!!

    private fun getContentContainer(): ConstraintLayout = findViewById<ConstraintLayout>(R.id.contentContainer)!!

    private fun getFooterLayout(): ConstraintLayout = findViewById<ConstraintLayout>(R.id.footerLayout)!!

    private fun getScrollLayout(): CustomScrollView = findViewById<CustomScrollView>(R.id.scrollLayout)!!

    private fun getSeekBarView(): ConstraintLayout = findViewById<ConstraintLayout>(R.id.seekBarView)!!

    private fun getTitleTextView(): OsnovaTextView = findViewById<OsnovaTextView>(R.id.titleTextView)!!

    private fun getToolbar(): Toolbar = findViewById<Toolbar>(R.id.toolbar)!!

    private fun getViewPager(): ViewPagerNoScroll = findViewById<ViewPagerNoScroll>(R.id.viewPager)!!

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {

        // Records the page for finish and refreshes the title, caption and seek bar for the new
        // page.
        override fun onPageSelected(position: Int) {
            currentPage = position

            updateToolbarState(position)
        }
    }

    /**
     * Sets the title from the osnova_common_of format with the 1-based page and the page count,
     * e.g. position 2 of 5 pages gives arguments 3 and 5. It then reads the caption and media type
     * from that page's fragment.
     */
    private fun updateToolbarState(position: Int) {
        supportActionBar?.run {
            this@run.setTitle(
                    String.format(
                            getString(R.string.osnova_common_of),
                            position + 1,
                            pagerAdapter?.getCount()
                    )
            )
        }

        // getItem returns the fragment from the adapter's list, and the cast requires every page
        // to be a GalleryFragment, which holds for all pages built in onCreate.
        val fragment = pagerAdapter?.getItem(position) as GalleryFragment?
        val item = fragment?.galleryItem
        val overview = item?.getOverview()
        val titleTextView = getTitleTextView()
        titleTextView.setMarkdown(overview, true)
        titleTextView.setVisibility(if (overview.isNullOrEmpty()) View.GONE else View.VISIBLE)
        titleTextView.markdownDelegateClickListener = markdownLongClickListener
        // The scroll area around the caption is hidden together with the caption whenever there is
        // no overview.
        getScrollLayout().setVisibility(if (overview.isNullOrEmpty()) View.GONE else View.VISIBLE)
        // The seek bar is shown only for GIF and MP4 pages.
        getSeekBarView().setVisibility(if (item?.isGif() == true || item?.isMp4() == true) View.VISIBLE else View.GONE)
    }

    /**
     * Copies the tapped link, email, hashtag or mention to the clipboard and shows a toast.
     * Mentions are first expanded to the site's user path; any other link type does nothing.
     */
    private val markdownLongClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
        override fun onLinkClick(link: String, type: OsnovaTextView.LinkType) {
            var correctLink = link
            if (type == OsnovaTextView.LinkType.Mention) {
                // E.g. a mention "abc" becomes the configured base URL followed by "/u/abc".
                correctLink = "${configuration.getBaseUrl()}/u/$link"
            }

            if (type == OsnovaTextView.LinkType.WebUrl) {
                ShareHelper.copyText(this@GalleryActivity, correctLink, R.string.message_url_copied) { id ->
                    showToast(InAppToastView.Data(id, R.drawable.osnova_theme_ic_link_copy))
                }
            } else if (type == OsnovaTextView.LinkType.Email) {
                ShareHelper.copyText(this@GalleryActivity, correctLink, R.string.message_email_copied) { id ->
                    showToast(InAppToastView.Data(id, R.drawable.osnova_theme_ic_copy2))
                }
            } else if (type == OsnovaTextView.LinkType.Hashtag) {
                ShareHelper.copyText(this@GalleryActivity, correctLink, R.string.message_hashtag_copied) { id ->
                    showToast(InAppToastView.Data(id, R.drawable.osnova_theme_ic_copy2))
                }
            } else if (type == OsnovaTextView.LinkType.Mention) {
                ShareHelper.copyText(this@GalleryActivity, correctLink, R.string.message_url_copied) { id ->
                    showToast(InAppToastView.Data(id, R.drawable.osnova_theme_ic_link_copy))
                }
            }
        }
    }

    /**
     * Returns true when the image will grow from its source rectangle, and false when only the
     * background fades. Either way onAnimationEnd is called: after the transition ends in the
     * first case, and at once in the second.
     */
    private fun startImageTransition(view: View, targetImage: GalleryItem?, imageViewData: ImageViewData?, onAnimationEnd: () -> Unit): Boolean {
        // The geometry animation needs an ImageView, a still image (not GIF or MP4), and non-zero
        // thumb dimensions. These dimensions are 0 whenever no geometry extras were sent.
        val imageAnimationEnable =
            view is ImageView &&
                    targetImage != null &&
                    !targetImage.isGif() && !targetImage.isMp4() &&
                    imageViewData != null &&
                    imageViewData.getImageHeight() != 0 && imageViewData.getImageWidth() != 0

        if (imageAnimationEnable) {
            // Fades the content background from transparent (0x0) to opaque black ARGB over 400
            // ms, alongside the image transition.
            val backgroundColorAnimator = ObjectAnimator.ofObject(getContentContainer(), "backgroundColor", ArgbEvaluator(), 0x0, -0x1000000)
            backgroundColorAnimator.duration = 400
            backgroundColorAnimator.start()
            // Blocks onBackPressed until onTransitionEnd below sets this back to true.
            animationEnabled = false

            // Center of the source view, e.g. x 100 and width 300 give 250. It is stored in
            // AnimationData, but no getter reads it.
            val imageCenterX = imageViewData!!.getImageScreenLocationX() + imageViewData.getImageViewWidth() / 2
            val imageCenterY = imageViewData.getImageScreenLocationY() + imageViewData.getImageViewHeight() / 2

            val viewHeight = imageViewData.getImageViewHeight()
            val viewWidth = imageViewData.getImageViewWidth()
            val locationX = imageViewData.getImageScreenLocationX()
            val locationY = imageViewData.getImageScreenLocationY()
            (view.layoutParams as FrameLayout.LayoutParams).apply {
                height = viewHeight
                width = viewWidth
                topMargin = locationY
                leftMargin = locationX
                view.setLayoutParams(this)
            }
            (view as ImageView).scaleType = ImageView.ScaleType.values()[imageViewData.getImageViewScaleTypeOrdinal()]

            // Posting lets the source-rectangle layout take effect before the transition captures
            // its start values.
            view.post {
                val containerWidth = getAnimationContainer().width.toFloat()
                val containerHeight = getAnimationContainer().height.toFloat()
                val startHeight = imageViewData.getImageViewHeight()
                val startWidth = imageViewData.getImageViewWidth().toFloat()
                val startX = imageViewData.getImageScreenLocationX()
                val startY = imageViewData.getImageScreenLocationY()
                // Ratio of container width to source width, e.g. 1080 / 270 gives 4.0. It is
                // stored as endScale but never read back.
                val scale = containerWidth / startWidth

                animationData = AnimationData(
                        startX = startX,
                        startY = startY,
                        startHeight = startHeight,
                        startWidth = startWidth,
                        startCenterX = imageCenterX,
                        startCenterY = imageCenterY,
                        endX = 0,
                        endY = 0,
                        endHeight = containerHeight,
                        endWidth = containerWidth,
                        endScale = scale,
                        startScaleTypeOrdinal = imageViewData.getImageViewScaleTypeOrdinal()
                )

                // beginDelayedTransition records the current bounds and image matrix, so it must
                // come before the layout and scale type changes that follow. It then animates to
                // them over 300 ms.
                TransitionManager.beginDelayedTransition(view.parent as ViewGroup, TransitionSet().apply {
                    addTransition(ChangeBounds())
                    // ArcMotion makes the image move along a curved path rather than a straight
                    // line.
                    addTransition(ChangeImageTransform().apply { setPathMotion(ArcMotion()) })
                    duration = 300
                    addListener(object : TransitionListenerAdapter() {
                        override fun onTransitionEnd(transition: Transition) {
                            // The callback runs before back presses are unblocked.
                            onAnimationEnd()
                            animationEnabled = true
                        }
                    })
                });

                (view.layoutParams as FrameLayout.LayoutParams).apply {
                    height = FrameLayout.LayoutParams.MATCH_PARENT
                    width = FrameLayout.LayoutParams.MATCH_PARENT
                    topMargin = 0
                    leftMargin = 0
                    view.setLayoutParams(this)
                }
                // The end state is full-container FIT_CENTER; ChangeImageTransform animates the
                // image matrix from the source scale type into it.
                view.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            return true
        } else {
            // Without geometry, still images get a 400 ms fade to black. GIF and MP4 pages get no
            // fade here, because onCreate already made their background black.
            if (targetImage != null && !targetImage.isMp4() && !targetImage.isGif()) {
                val backgroundColorAnimator = ObjectAnimator.ofInt(
                        getContentContainer(),
                        "backgroundColor",
                        0x0,
                        -0x1000000
                )
                backgroundColorAnimator.setEvaluator(ArgbEvaluator())
                backgroundColorAnimator.interpolator = LinearOutSlowInInterpolator()
                backgroundColorAnimator.duration = 400
                backgroundColorAnimator.start()
            }
            // Called immediately because no transition is waiting to finish.
            onAnimationEnd()

            return false
        }
    }

    /**
     * Reverses the opening transition and finishes the activity when it ends. It runs only for a
     * still initial item, only when AnimationData exists, and only when the pager is still on
     * initialPage. Otherwise it does nothing and returns false.
     */
    private fun startCloseTransition(view: ImageView?, targetImage: GalleryItem?, animationData: AnimationData?): Boolean {
        val imageAnimationEnable =
            view != null &&
                    targetImage != null &&
                    !targetImage.isGif() && !targetImage.isMp4() &&
                    animationData != null &&
                    initialPage == getViewPager().currentItem

        if (imageAnimationEnable) {
            view!!.post {
                // Starts from solid black so the return animation does not begin over a half-faded
                // background.
                getContentContainer().setBackgroundColor(-0x1000000)

                // Started before the layout changes below so ChangeBounds and ChangeImageTransform
                // animate from full screen back to the recorded start values over 300 ms.
                TransitionManager.beginDelayedTransition(view.parent as ViewGroup, TransitionSet().apply {
                    addTransition(ChangeBounds())
                    setPathMotion(ArcMotion())
                    addTransition(ChangeImageTransform())
                    duration = 300
                    addListener(object: TransitionListenerAdapter() {
                        override fun onTransitionEnd(transition: Transition) {
                            // The activity is finished only after the image has landed back on its
                            // source rectangle.
                            finish()
                        }
                    })
                });

                (view.layoutParams as FrameLayout.LayoutParams).apply {
                    // The width is stored as a Float and truncated by toInt(), e.g. 270.9 becomes
                    // 270.
                    height = animationData!!.getStartHeight()
                    width = animationData.getStartWidth().toInt()
                    topMargin = animationData.getStartY()
                    leftMargin = animationData.getStartX()
                    view.setLayoutParams(this)
                }
                view.scaleType = ImageView.ScaleType.values()[animationData!!.getStartScaleTypeOrdinal()]
            }

            return true
        }

        return false
    }

    /**
     * alpha is a percentage where 0 gives fully opaque black and 100 gives fully transparent, e.g.
     * 40 gives 255 - 102 = 153. Values outside 0..100 yield an alpha outside 0..255, which
     * ColorUtils.setAlphaComponent rejects with an exception.
     */
    fun setBackgroundAlpha(alpha: Float) {
        // Update the background color alpha.
        val grayAlpha = 255 - (255 * (alpha / 100)).roundToInt()
        val color = ColorUtils.setAlphaComponent(-0x1000000, grayAlpha)
        getContentContainer().setBackgroundColor(color)
    }

    /**
     * The exit animation is chosen after super.finish(). GIF and MP4 pages slide out to the right,
     * and still images get no window animation because the image transition already played. The
     * item falls back to initialItem when currentPage is outside the list.
     */
    override fun finish() {
        super.finish()
        val item = items?.getOrNull(currentPage) ?: initialItem
        val showTextAnim = item?.isMp4() == true || item?.isGif() == true
        overridePendingTransition(0, if (showTextAnim) R.anim.trans_right_out else 0)
    }

    /**
     * Same black fade as the opening transition, but over 150 ms.
     */
    fun animateBackgroundIn() {
        val backgroundColorAnimator = ObjectAnimator.ofObject(getContentContainer(), "backgroundColor", ArgbEvaluator(), 0x0, -0x1000000)
        backgroundColorAnimator.duration = 150
        backgroundColorAnimator.start()
    }

    /**
     * Back is ignored when the current fragment is full screen or the opening transition is still
     * running. GIF and MP4 pages finish at once. Still images try the closing image transition
     * while the background fades out over 550 ms. Any exception falls through to the default back
     * handling.
     */
    override fun onBackPressed() {
        try {
            val fragment = pagerAdapter?.getItem(getViewPager().currentItem)
            if (fragment is BaseFragment && fragment.isFullScreen()) return

            val imageView = pagerAdapter?.getCurrentImageView()
            val targetImage = pagerAdapter?.getCurrentGalleryItem()

            // This check comes after the lookups, so a still-running opening transition swallows
            // the back press entirely.
            if (!animationEnabled) return

            if (targetImage?.isMp4() == true || targetImage?.isGif() == true) {
                finish()
                return
            }

            // Passes initialItem rather than the current page's item; the initialPage check inside
            // ensures both are the same page when the transition runs.
            val initAnimationEnable = startCloseTransition(imageView, initialItem, animationData)

            // Fades opaque black to transparent over 550 ms, longer than the 300 ms close
            // transition, which finishes the activity first when it runs.
            val backgroundColorAnimator = ObjectAnimator.ofObject(getContentContainer(), "backgroundColor", ArgbEvaluator(), -0x1000000, 0x0)
            backgroundColorAnimator.duration = 550
            backgroundColorAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // Toolbar and footer are hidden as soon as the fade starts so they do not show
                    // over the shrinking image.
                    setControlsVisible(false)
                }

                override fun onAnimationEnd(animator: Animator) { }

                override fun onAnimationCancel(animator: Animator) { }

                override fun onAnimationRepeat(animator: Animator) { }

            })
            backgroundColorAnimator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animation: Animator) {
                    // With no closing image transition, nothing else finishes the activity, so
                    // default back handling runs when the fade ends. Its exceptions are ignored.
                    if (!initAnimationEnable) {
                        try {
                            super@GalleryActivity.onBackPressed()
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onAnimationStart(animation: Animator) { }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            backgroundColorAnimator.start()

            if (!initAnimationEnable) {
                // Without the image transition, the current image slides to y = 5000 px over the
                // same 550 ms as the fade, moving it far down and out of view while the background
                // fades.
                pagerAdapter?.getCurrentImageView()?.animate()?.y(5000F)?.setDuration(550)?.start()
            }
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge; the three inset listeners below then add back only the offsets that
        // each view needs.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)

        // Clears the content container's top and bottom margins so its black background covers the
        // area behind the system bars. The insets are returned unchanged so child views still
        // receive them.
        getContentContainer().setInsetsListener { view, insets ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 0
            params.bottomMargin = 0
            view.layoutParams = params

            insets
        }

        getFooterLayout().setInsetsListener { view, insets ->
            val gestureInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.systemGestures())
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = gestureInsets.bottom
            view.layoutParams = params

            insets
        }

        // Missing extras read as null or 0. A zero image width or height later makes
        // startImageTransition skip the geometry animation.
        val imageCoverUrl = intent.getStringExtra("ARG_IMAGE_COVER_URL")
        val imageScreenLocationX = intent.getIntExtra("ARG_IMAGE_VIEW_SCREEN_LOCATION_X", 0)
        val imageScreenLocationY = intent.getIntExtra("ARG_IMAGE_VIEW_SCREEN_LOCATION_Y", 0)
        val imageViewWidth = intent.getIntExtra("ARG_IMAGE_VIEW_WIDTH", 0)
        val imageViewHeight = intent.getIntExtra("ARG_IMAGE_VIEW_HEIGHT", 0)
        val imageViewScaleTypeOrdinal = intent.getIntExtra("ARG_IMAGE_VIEW_SCALE_TYPE", 0)
        val imageWidth = intent.getIntExtra("ARG_IMAGE_WIDTH", 0)
        val imageHeight = intent.getIntExtra("ARG_IMAGE_HEIGHT", 0)

        imageViewData =
            ImageViewData(
                coverUrl = imageCoverUrl,
                imageScreenLocationX = imageScreenLocationX,
                imageScreenLocationY = imageScreenLocationY,
                imageViewWidth = imageViewWidth,
                imageViewHeight = imageViewHeight,
                imageViewScaleTypeOrdinal = imageViewScaleTypeOrdinal,
                imageWidth = imageWidth,
                imageHeight = imageHeight
            )

        setSupportActionBar(getToolbar())

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowHomeEnabled(true)

        getToolbar().setInsetsListener { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarInsets.top
            view.layoutParams = params

            insets
        }

        getToolbar().setNavigationOnClickListener {
            // Routes toolbar navigation through onBackPressed so it gets the same closing
            // animation.
            onBackPressed()
        }
        getToolbar().setNavigationIcon(
                DrawableHelper.getTintedDrawable(
                        this,
                        R.drawable.osnova_theme_ic_nav_back,
                        android.R.color.white
                )
        )
        getToolbar().setOverflowIcon(
                DrawableHelper.getTintedDrawable(
                        this,
                        R.drawable.osnova_theme_ic_overflow,
                        android.R.color.white
                )
        )

        initialItem = intent.getParcelableExtra("image")
        items = intent.getParcelableArrayListExtra<GalleryItem>("images")

        val fragments = mutableListOf<BaseFragment>()

        // Builds one page per list item and opens on the item whose link equals the chosen one.
        // With duplicate links the last match wins, and with no match the pager stays on page 0.
        if (!items.isNullOrEmpty()) {
            items?.forEachIndexed { index, image ->
                fragments.add(GalleryFragment.newInstance(image))

                if (image.getLink() == initialItem?.getLink()) {
                    initialPage = index
                    currentPage = index
                }
            }
        } else {
            // With no list, a single page is built from initialItem. With neither, the adapter is
            // empty.
            if (initialItem != null) {
                fragments.add(GalleryFragment.newInstance(initialItem!!))
            }
        }

        // setItems must run before setAdapter so the pager sees the correct count at once.
        pagerAdapter = PagerAdapter(supportFragmentManager)
        pagerAdapter?.setItems(fragments)
        getViewPager().setAdapter(pagerAdapter)
        // The page is set before the listener is attached, so onPageSelected does not fire for it,
        // and updateToolbarState is called directly instead.
        getViewPager().setCurrentItem(currentPage)
        // Keeps one page on each side of the current page in memory.
        getViewPager().setOffscreenPageLimit(1)
        getViewPager().addOnPageChangeListener(pageChangeListener)
        updateToolbarState(currentPage)

        // GIF and MP4 pages start on black and slide in from the left, while still images start
        // transparent and fade in through startImageTransition.
        val item = items?.getOrNull(currentPage) ?: initialItem
        val showTextAnim = item?.isMp4() == true || item?.isGif() == true
        if (showTextAnim) {
            getContentContainer().setBackgroundColor(-0x1000000)
            overridePendingTransition(R.anim.trans_left_in, 0)
        }
    }

    /**
     * Runs once, just before the view's next draw. The opening geometry is applied only when the
     * given item's link matches initialItem; for other items startImageTransition gets null and
     * only calls onEnd. A null view registers nothing, so onEnd is never called.
     */
    fun prepareStartTransition(view: View?, item: GalleryItem?, onEnd: () -> Unit) {
        val targetItem = initialItem

        view?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so the transition starts only on the first draw.
                view.viewTreeObserver.removeOnPreDrawListener(this)

                startImageTransition(
                        view,
                        if (item?.getLink() == targetItem?.getLink()) targetItem else null,
                        imageViewData,
                        onEnd
                )

                // Returning false cancels this frame, so the view is never drawn full size before
                // being moved onto the source rectangle.
                return false
            }
        })
    }

    override fun startPlayback() {
        osnovaMediaPlayer.play()
    }

    /**
     * Releases the player instead of pausing it.
     */
    override fun stopPlayback() {
        osnovaMediaPlayer.release()
    }

    /**
     * The toolbar always follows visible. The footer is toggled only when the initial item, not
     * the current page, has an overview or is MP4 or GIF. The value is stored for
     * isControlsVisible.
     */
    fun setControlsVisible(visible: Boolean) {
        TransitionManager.beginDelayedTransition(getContentContainer())

        getToolbar().setVisibility(if (visible) View.VISIBLE else View.GONE)
        val overview = initialItem?.getOverview()
        if (!overview.isNullOrEmpty()) {
            getFooterLayout().setVisibility(if (visible) View.VISIBLE else View.GONE)
        } else if (initialItem?.isMp4() == true) {
            getFooterLayout().setVisibility(if (visible) View.VISIBLE else View.GONE)
        } else if (initialItem?.isGif() == true) {
            getFooterLayout().setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        controlsVisible = visible

        TransitionManager.endTransitions(getContentContainer())
    }

    private var controlsVisible = true

    val isControlsVisible: Boolean
        get() = controlsVisible

    /**
     * Keeps the fragment list passed in onCreate and also tracks the fragment actually attached at
     * each position. instantiateItem can return a fragment already held by the FragmentManager,
     * which may not be the list entry. Only the current page's fragment is resumed.
     */
    private inner class PagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Position to attached fragment, filled by instantiateItem. Entries are never removed,
         * because destroyItem does nothing.
         */
        private val fragments = SparseArray<Fragment>()

        private var items = listOf<BaseFragment>()

        /**
         * Left empty so pages moved out of the offscreen range are not detached and keep their
         * state.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }

        /**
         * The base call commits the fragment transaction built up by instantiateItem for this
         * update.
         */
        override fun finishUpdate(container: View) {
            try {
                // Exceptions from the base call go to Timber.e and are not rethrown.
                super.finishUpdate(container)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Returns the same instance on every call. The base adapter calls it only when no fragment
         * for that position is attached yet.
         */
        override fun getItem(position: Int): Fragment {
            return items[position]
        }

        /**
         * Uses the 0-based position, e.g. "0 из 5" for the first of five pages, unlike the toolbar
         * title, which adds 1.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return "$position из ${getCount()}"
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(position, fragment)
            return fragment
        }

        fun setItems(items: List<BaseFragment>) {
            this.items = items
        }

        fun getCurrentGalleryItem(): GalleryItem? {
            // Returns null when the current page has not been instantiated yet.
            return (fragments[getViewPager().currentItem] as GalleryFragment?)?.galleryItem
        }

        fun getCurrentImageView(): AppCompatImageView? {
            // Returns the attached fragment's touchImage, the view that onBackPressed and
            // startCloseTransition animate.
            return (fragments[getViewPager().currentItem] as GalleryFragment?)?.touchImage
        }

    }

}
