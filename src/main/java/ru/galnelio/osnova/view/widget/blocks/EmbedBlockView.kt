/*
 * Renders a preview card for an embedded entry: a header with the subsite avatar, name, relative
 * date and optional title, then a vertical stack of child views built from the entry's blocks,
 * with an adult-content overlay and an error state. setData is the entry point. It checks
 * availability, fills the header, sets the title's visibility, calls initBlocks and then wires
 * click handlers to the Listener. initBlocks reads that title visibility to space the first block,
 * so the order inside setData matters. Each initBlocks call clears mediaLayout and builds every
 * child again, with tags of the form "tag-type-index".
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.databinding.WidgetBlockEmbedBinding
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.pojo.EmbedEntryPojo
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.ktx.setEnabledForChildren
import ru.galnelio.osnova.ktx.toBitmapDrawable
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.model.CoverBlock
import ru.galnelio.osnova.spans.CenteredImageSpan
import ru.galnelio.osnova.spans.EntryEditorialSpan
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.AdultEntryView
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.OsnovaMediaView
import ru.galnelio.osnova.view.widget.media.PhotoView
import ru.galnelio.osnova.view.widget.media.VideoView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BlockView::class)
class EmbedBlockView(context: Context) :
    Hilt_EmbedBlockView<BlockData<EmbedEntryPojo>>(context, null) {

    companion object

    /**
     * Extends YaMusicBlockView.Listener so the same instance can be handed down to YaMusic and
     * nested embed children.
     */
    interface Listener : YaMusicBlockView.Listener {
        fun onSubsiteClick(id: Int)
        fun onEntryClick(id: Int)
        /**
         * The overlay is hidden only when the callback receives true.
         */
        fun onApproveAge(callback: (Boolean) -> Unit)
        fun onAdultContentHidden(id: Int)
        /**
         * The callback is where the overlay is hidden and the subsite's NSFW blur flag is cleared,
         * so nothing changes unless the implementer invokes it.
         */
        fun onAlwaysShowAdult(alwaysShow: Boolean, callback: () -> Unit)
    }

    @Inject
    lateinit var device: Device

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var auth: Auth

    /**
     * YaMusic and nested embed children copy this value when they are built, so a listener set
     * after setData does not reach them; the click lambdas set in setData read it at click time.
     */
    var listener: Listener? = null
    /**
     * Copied into each quiz view during initBlocks, so it must be set before setData.
     */
    var quizListener: QuizBlockView.Listener? = null
    /**
     * Width in pixels. Social and Instagram blocks get it minus two app margins, and single media
     * and video blocks use it as the width bound for sizing. It defaults to 0, so it should be set
     * before setData.
     */
    var availableMediaWidth = 0
    /**
     * Inflated with attachToParent true, so the layout's root is added to this view right here.
     */
    private val binding = WidgetBlockEmbedBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Builds the editorial mark for non-Xiaomi titles by inflating a layout, pulling its top
     * padding up by 2dp and rendering the result into a bitmap drawable that a span can draw.
     */
    private fun createEditorialDrawable(): BitmapDrawable {
        val view = FrameLayout.inflate(context, R.layout.span_embed_title_editorial, null)
        val margin = (-2).dpToPxInt(context)
        view.setPadding(view.paddingLeft, margin, view.paddingRight, view.paddingBottom)
        return view.toBitmapDrawable()
    }

    /**
     * Full display size in pixels; only the audio branch uses it, for the photo bounds.
     */
    private fun Context.screenSize(): Point {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        return point
    }

    /**
     * Rebuilds mediaLayout from the blocks. Each block type maps to one child view, gets layout
     * params and a tag, and may get a spoiler overlay. Bottom padding is then chosen by the last
     * block's type.
     */
    private fun initBlocks(blocks: List<DBBlock>, hasTitle: Boolean) {
        binding.mediaLayout.removeAllViews()
        // Holds the value that super.setData received; only the audio branch reads it, for the
        // entry id and author.
        val post: EmbedEntryPojo? = blockData.block
        // Despite its name, this holds the title view's visibility, which setData sets before
        // calling here.
        val hasSubsite = binding.titleView.isVisible
        // The app_margin dimension in pixels, truncated to an int.
        val defaultMargin = context.resources.getDimension(R.dimen.app_margin).toInt()
        // Builds full-width, wrap-height params. Top and bottom are given in dp, and start and end
        // are given in pixels.
        fun getLayoutParams(topDp: Int, bottomDp: Int, marginStart: Int, marginEnd: Int, isFirst: Boolean) =
            LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                var topMargin = topDp.dpToPxInt(context)
                // When the first block has no title above it, the top margin becomes the subsite
                // container's bottom margin minus the requested top. Example: a 24px bottom margin
                // and 10dp at density 2 (20px) give 4px. If those params are not
                // MarginLayoutParams, the result is -20px, which pulls the block up.
                if (isFirst && !hasSubsite) {
                    val layoutParams = binding.subsiteContainer.layoutParams as? MarginLayoutParams
                    topMargin = (layoutParams?.bottomMargin ?: 0) - topMargin
                }
                this.topMargin = topMargin
                bottomMargin = bottomDp.dpToPxInt(context)
                this.marginStart = marginStart
                this.marginEnd = marginEnd
            }
        // The next@ label lets the audio branch skip a block with return@next, like continue.
        // Types matched by no branch add no view.
        blocks.forEachIndexed next@{ index, block ->
            val nextInstagram = block
            val isFirst = index == 0
            when (nextInstagram.type) {
                "telegram" -> {
                    // leave space below the block when the next block is media
                    val showBottomSpace = if (index < blocks.size - 1) {
                        // Telegram gets 8dp of bottom space only when the following block is
                        // "media"; otherwise it gets 0.
                        runCatching { blocks[index + 1].type == "media" }.getOrDefault(false)
                    } else false
                    val bottomSpace = if (showBottomSpace) 8 else 0
                    // Params are passed to addView here, and the spoiler is added with the spoiler
                    // view's default params.
                    binding.mediaLayout.addView(
                        SocialBlockView(
                            context,
                            availableMediaWidth - defaultMargin * 2
                        ).apply {
                            // Tags follow createTag, for example "tag-telegram-0".
                            tag = createTag(nextInstagram.type, index)
                            setData(
                                SocialBlockView.Data(
                                    nextInstagram.type,
                                    nextInstagram.social,
                                    gson
                                )
                            )
                            // The spoiler is added last, so it sits above the block's own
                            // children.
                            if (nextInstagram.hidden) addView(SpoilerView(context))
                            // Called with false and SpoilerView's class; the same call follows
                            // almost every child below.
                            setEnabledForChildren(
                                false, listOf(
                                    SpoilerView::class.java
                                )
                            )
                        },
                        getLayoutParams(10, bottomSpace, defaultMargin, defaultMargin, isFirst)
                    )
                }
                "tweet" -> {
                    // leave space below the block when the next block is media
                    val showBottomSpace = if (index < blocks.size - 1) {
                        runCatching { blocks[index + 1].type == "media" }.getOrDefault(false)
                    } else false
                    val bottomSpace = if (showBottomSpace) 8 else 0
                    // Unlike telegram, the params are set on the view itself, so addView picks
                    // them up from there, and the spoiler fills the whole block.
                    binding.mediaLayout.addView(
                        SocialBlockView(
                            context,
                            availableMediaWidth - defaultMargin * 2
                        ).apply {
                            tag = createTag(nextInstagram.type, index)
                            layoutParams = getLayoutParams(10, bottomSpace, defaultMargin, defaultMargin, isFirst)
                            setData(
                                SocialBlockView.Data(
                                    nextInstagram.type,
                                    nextInstagram.social,
                                    gson
                                )
                            )
                            if (nextInstagram.hidden) addView(SpoilerView(context), MATCH_PARENT, MATCH_PARENT)
                            setEnabledForChildren(
                                false, listOf(
                                    SpoilerView::class.java
                                )
                            )
                        }
                    )
                }
                "number", "text", "special_button", "quote", "delimiter", "link", "person", "warning", "code", "list", "incut", "header" -> {
                    // The outer branch already limited the type to these twelve, so each gets a
                    // matching inner view.
                    val view = when (nextInstagram.type) {
                        "number" -> {
                            NumberBlockView(context).apply {
                                // If the field is null, return@apply leaves the view without data,
                                // but it is still tagged, given margins and added below.
                                setData(BlockData(nextInstagram.number ?: return@apply))
                            }
                        }
                        "text" -> {
                            TextBlockView(context).apply {
                                // A text block takes its content from the block's title field.
                                setData(BlockData(nextInstagram.title))
                            }
                        }
                        "special_button" -> {
                            ButtonBlockView(context).apply {
                                setData(BlockData(nextInstagram.button ?: return@apply))
                            }
                        }
                        "quote" -> {
                            QuoteBlockView(context).apply {
                                setData(BlockData(nextInstagram.quote ?: return@apply))
                            }
                        }
                        "delimiter" -> DelimiterBlockView(context)
                        "link" -> {
                            LinkBlockView(context).apply {
                                setData(LinkBlockView.Data(nextInstagram.link))
                            }
                        }
                        "list" -> {
                            ListBlockView(context).apply {
                                setData(BlockData(nextInstagram))
                            }
                        }
                        "person" -> {
                            PersonBlockView(context).apply {
                                setData(BlockData(nextInstagram.person ?: return@apply))
                            }
                        }
                        "warning" -> {
                            WarningBlockView(context).apply {
                                setData(BlockData(nextInstagram.warning ?: return@apply))
                            }
                        }
                        "header" -> {
                            HeaderBlockView(context).apply {
                                setData(BlockData(nextInstagram.header ?: return@apply))
                            }
                        }
                        "code" -> {
                            CodeBlockView(context).apply {
                                setData(CodeBlockView.Data(nextInstagram.code))
                            }
                        }
                        "incut" -> {
                            IncutBlockView(context).apply {
                                setData(BlockData(nextInstagram.incut ?: return@apply))
                            }
                        }
                        else -> null
                    }
                    // Shared steps for every simple block: tag, optional spoiler, child disabling,
                    // then margins.
                    view?.apply {
                        tag = createTag(nextInstagram.type, index)
                        // buttons and warnings are never covered by a spoiler
                        if (nextInstagram.hidden &&
                            nextInstagram.type != "special_button" &&
                            nextInstagram.type != "warning"
                        ) addView(SpoilerView(context))
                        setEnabledForChildren(false, listOf(SpoilerView::class.java))
                        // Only link blocks get the horizontal app margin; the rest span the full
                        // width.
                        val margins = when {
                            nextInstagram.type == "link" -> {
                                defaultMargin
                            } else -> 0
                        }
                        // Text blocks sit 8dp below the previous block and the others 10dp, with
                        // no bottom margin.
                        binding.mediaLayout.addView(
                            this,
                            getLayoutParams(
                                topDp = if (nextInstagram.type == "text") 8 else 10,
                                bottomDp = 0,
                                marginStart = margins,
                                marginEnd = margins,
                                isFirst = isFirst
                            )
                        )
                    }
                }
                "yamusic" -> {
                    // The YaMusic view receives this view's current listener, and its data is set
                    // only when the yamusic field is present.
                    binding.mediaLayout.addView(
                        YaMusicBlockView(context).apply {
                            tag = createTag(nextInstagram.type, index)
                            listener = this@EmbedBlockView.listener
                            nextInstagram.yamusic?.let { setData(BlockData(it)) }
                            if (nextInstagram.hidden) addView(SpoilerView(context))
                            setEnabledForChildren(
                                false, listOf(
                                    SpoilerView::class.java
                                )
                            )
                        },
                        getLayoutParams(10, 0, 0, 0, isFirst)
                    )
                }
                "quiz" -> {
                    binding.mediaLayout.addView(
                        QuizBlockView(context).apply {
                            tag = createTag(nextInstagram.type, index)
                            listener = quizListener
                            // Quiz data carries the block's entryId together with the quiz.
                            nextInstagram.quiz?.let { setData(BlockData(it, nextInstagram.entryId)) }
                            if (nextInstagram.hidden) addView(SpoilerView(context))
                            setEnabledForChildren(
                                false, listOf(
                                    SpoilerView::class.java
                                )
                            )
                        },
                        getLayoutParams(10, 0, 0, 0, isFirst)
                    )
                }
                "audio" -> {
                    // The audio view needs the embedded entry's originalId and its author id; if
                    // either is missing, the block is skipped entirely.
                    val entryId = post?.originalId
                    val userId = post?.author?.id
                    if (entryId == null || userId == null) return@next
                    val audioBlock = nextInstagram.audio
                    val photoWidth = audioBlock?.image?.width
                    val photoHeight = nextInstagram.audio?.image?.height
                    // The photo is bounded by the screen width and two thirds of the screen
                    // height. For example, a 1920px-tall screen gives a 1280px bound.
                    val photoSize = fitHeight(
                        photoWidth,
                        photoHeight,
                        context.screenSize().x,
                        (context.screenSize().y / 1.5f).toInt()
                    )
                    binding.mediaLayout.addView(
                        AudioBlockView(context).apply {
                            // Constraints are applied before the data is set.
                            setPhotoConstraints(context.screenSize().x, photoSize)
                            tag = createTag(nextInstagram.type, index)
                            layoutParams =
                                getLayoutParams(10, 0, 0, 0, isFirst)
                            setData(
                                AudioBlockView.Data(
                                    nextInstagram.audio,
                                    entryId,
                                    nextInstagram.audio?.hash,
                                    userId,
                                    post?.author?.name
                                )
                            )
                            if (nextInstagram.hidden) addView(SpoilerView(context))
                            setEnabledForChildren(
                                false, listOf(
                                    SpoilerView::class.java
                                )
                            )
                        }
                    )
                }
                "osnovaEmbed" -> {
                    // The nested embed gets this view's listener and the inner embed entry, which
                    // may be null. No params are passed and no children are disabled here.
                    binding.mediaLayout.addView(
                        NestedEmbedBlockView(context).apply {
                            tag = createTag(nextInstagram.type, index)
                            listener = this@EmbedBlockView.listener
                            setData(BlockData(nextInstagram.embed?.embedEntry))
                            if (nextInstagram.hidden) addView(SpoilerView(context))
                        }
                    )
                }
                "instagram" -> {
                    binding.mediaLayout.addView(
                        InstagramPlaceholderBlockView(
                            context,
                            availableMediaWidth - defaultMargin * 2
                        ).apply {
                            tag = createTag(nextInstagram.type, index)
                            // leave space below the block when the next block is media
                            val showBottomSpace = runCatching {
                                index < blocks.size - 1 &&
                                    blocks[index + 1].type == "media"
                            }.getOrDefault(false)
                            val bottomSpace = if (showBottomSpace) 8 else 0
                            layoutParams = getLayoutParams(10, bottomSpace, defaultMargin, defaultMargin, isFirst)
                            if (nextInstagram.hidden) addView(SpoilerView(context), MATCH_PARENT, MATCH_PARENT)
                        }
                    )
                }
                "media" -> {
                    // less space above the first media block when there is no title
                    val topSpace = if (!hasSubsite && isFirst) 2 else 12
                    // May return null, which sends the block to the gallery branch below.
                    val medias: List<MediaItem>? = MediaItem.createMediaItems(
                        nextInstagram.entryId, nextInstagram.media
                    )
                    // Holds the only item when the list has exactly one; otherwise it is null and
                    // OsnovaMediaView renders the whole list.
                    val shouldUseVideoView =
                        medias?.takeIf { list -> list.size == 1 }?.first()
                    if (shouldUseVideoView != null) {
                        val mediaThumb = shouldUseVideoView.thumb
                        // The height is bounded by availableMediaWidth and two thirds of the
                        // display height, and scaleSize then derives the width from the thumb's
                        // proportions.
                        val photoSize = fitHeight(
                            mediaThumb?.width,
                            mediaThumb?.height,
                            availableMediaWidth,
                            (context.resources.displayMetrics.heightPixels / 1.5f).toInt()
                        )
                        val photoWidth: Int = scaleSize(
                            mediaThumb?.width,
                            mediaThumb?.height,
                            photoSize
                        )
                        // A gif thumb is shown in a VideoView and anything else in a PhotoView.
                        if (mediaThumb?.type == "gif") {
                            binding.mediaLayout.addView(
                                VideoView(context).apply {
                                    tag = createTag(nextInstagram.type, index)
                                    // These explicit, horizontally centred params replace
                                    // getLayoutParams, so the first-block adjustment tied to the
                                    // subsite container does not apply here.
                                    val lp = LinearLayoutCompat.LayoutParams(photoWidth, photoSize)
                                    lp.gravity = Gravity.CENTER_HORIZONTAL
                                    lp.topMargin = topSpace.dpToPxInt(context)
                                    lp.bottomMargin = 0
                                    setMedia(shouldUseVideoView)
                                    layoutParams = lp
                                    if (nextInstagram.hidden)
                                        addView(SpoilerView(context), MATCH_PARENT, MATCH_PARENT)
                                    setEnabledForChildren(false, listOf(
                                        SpoilerView::class.java
                                    ))
                                }
                            )
                        } else {
                            binding.mediaLayout.addView(
                                PhotoView(context).apply {
                                    tag = createTag(nextInstagram.type, index)
                                    // PhotoView adds its own spoiler through addSpoiler instead of
                                    // taking a SpoilerView child.
                                    if (nextInstagram.hidden) addSpoiler()
                                    val lp = LinearLayoutCompat.LayoutParams(photoWidth, photoSize)
                                    lp.gravity = Gravity.CENTER_HORIZONTAL
                                    lp.topMargin = topSpace.dpToPxInt(context)
                                    lp.bottomMargin = 0
                                    setTouchEnable(false)
                                    setMedia(shouldUseVideoView)
                                    layoutParams = lp
                                    setEnabledForChildren(false, listOf(
                                        SpoilerView::class.java
                                    ))
                                }
                            )
                        }
                    } else {
                        binding.mediaLayout.addView(
                            OsnovaMediaView(context, availableMediaWidth, nextInstagram.hidden).apply {
                                tag = createTag(nextInstagram.type, index)
                                setTouchEnable(false)
                                setMedias(medias)
                                setEnabledForChildren(false, listOf(
                                    SpoilerView::class.java
                                ))
                            },
                            getLayoutParams(topDp = topSpace,
                                bottomDp = 0,
                                marginStart = 0,
                                marginEnd = 0,
                                isFirst = isFirst)
                        )
                    }
                }
                "video" -> {
                    // Sized the same way as a single media item, from the video's thumb.
                    val photoSize = fitHeight(
                        nextInstagram.video?.thumb?.width,
                        nextInstagram.video?.thumb?.height,
                        availableMediaWidth,
                        (context.resources.displayMetrics.heightPixels / 1.5f).toInt()
                    )
                    val photoWidth: Int = scaleSize(
                        nextInstagram.video?.thumb?.width,
                        nextInstagram.video?.thumb?.height,
                        photoSize
                    )
                    val topSpace = if (!hasSubsite && isFirst) 2 else 12
                    binding.mediaLayout.addView(
                        PhotoView(context).apply {
                            tag = createTag(nextInstagram.type, index)
                            if (nextInstagram.hidden) addSpoiler()
                            val lp = LinearLayoutCompat.LayoutParams(photoWidth, photoSize)
                            lp.gravity = Gravity.CENTER_HORIZONTAL
                            lp.topMargin = topSpace.dpToPxInt(context)
                            lp.bottomMargin = 0
                            setTouchEnable(false)
                            // The video is wrapped into a MediaItem so the PhotoView can show it.
                            setMedia(
                                MediaItem.createFromVideo(
                                    nextInstagram.entryId, nextInstagram.video
                                )
                            )
                            layoutParams = lp
                            setEnabledForChildren(false, listOf(
                                SpoilerView::class.java
                            ))
                        }
                    )
                }
            }
        }

        // add padding if not cover
        val lastBlock = blocks.lastOrNull()
        // A last block whose type is natively supported as a cover gets no bottom padding, unless
        // the when below matches its type first.
        val hasCover = lastBlock != null && lastBlock.type in CoverBlock.NATIVE_SUPPORTED_BLOCKS
        val hasNoTitleNorBlocks = blocks.isEmpty() && !hasTitle
        // Bottom padding in dp chosen by the last block's type. Example: no blocks and no title
        // give 7, while no blocks with a title give 13.
        val padding = when (lastBlock?.type) {
            "text",
            "instagram",
            "tweet",
            "telegram",
            "link",
            "delimiter",
            "header",
            "list" -> 13
            "person" -> 8
            "osnovaEmbed" -> 11
            else -> when {
                hasCover -> 0
                hasNoTitleNorBlocks -> 7
                else -> 13
            }
        }
        // Adds 1dp on each side and the chosen padding at the bottom, converted to pixels.
        binding.mediaLayout.setPadding(
            1.dpToPxInt(context),
            0,
            1.dpToPxInt(context),
            padding.dpToPxInt(context)
        )
    }

    /**
     * Produces tags such as "tag-media-3"; the index keeps blocks of the same type apart.
     */
    private fun createTag(type: String, index: Int) = "tag-$type-$index"

    override fun setData(data: BlockData<EmbedEntryPojo>) {
        // Runs first because initBlocks later reads blockData.block.
        super.setData(data)
        val embedBlock = data.block
        // The embed counts as available only when it is present, not marked unavailable, and has a
        // date.
        val isEmbedAvailable =
            !(embedBlock == null || embedBlock.isNotAvailable || embedBlock.date == null)

        // switch states
        if (isEmbedAvailable) {
            binding.errorView.isVisible = false
            binding.embedLayout.isVisible = true
            binding.root.isClickable = true
        } else {
            // error_wtf is kept only for a null embed; any other failure shows the not-available
            // text.
            var errorTextId = R.string.error_wtf
            if (embedBlock != null && (embedBlock.isNotAvailable || embedBlock.date == null))
                errorTextId = R.string.message_block_embed_not_available_text

            binding.embedLayout.isVisible = false
            binding.errorView.isVisible = true
            binding.errorView.setText(errorTextId)

            // In the error state the root is not clickable, and the return skips the header,
            // blocks and click wiring, so views from an earlier call stay inside the hidden
            // embedLayout.
            binding.root.isClickable = false

            return
        }

        // After this line embedBlock is smart-cast to non-null, which the later accesses rely on.
        val pojo = embedBlock ?: return
        binding.adultView.apply {
            // The overlay shows only for blurred entries, and each callback below decides how it
            // is dismissed.
            isVisible = pojo.isBlur
            listener = object : AdultEntryView.Listener {
                override fun onAgeConfirmed() {
                    // The overlay hides only if the listener invokes the callback with true.
                    // With no listener nothing changes.
                    this@EmbedBlockView.listener?.onApproveAge { approved ->
                        if (approved) binding.adultView.isVisible = false
                    }
                }
                // Hides the overlay at once and reports the embedded entry's originalId.
                override fun onAdultApprove() {
                    binding.adultView.isVisible = false
                    this@EmbedBlockView.listener?.onAdultContentHidden(embedBlock.originalId)
                }
                // Passes false, and only the callback hides the overlay and clears isBlurNsfw on
                // the current subsite.
                override fun onAdultContentShow() {
                    this@EmbedBlockView.listener?.onAlwaysShowAdult(false) {
                        binding.adultView.isVisible = false
                        auth.subsite?.isBlurNsfw = false
                    }
                }
                override fun onEntryClick() {
                    this@EmbedBlockView.listener?.onEntryClick(embedBlock.originalId)
                }
            }
        }

        val subsite = embedBlock.subsite
        // Loads the avatar at 24dp square with a centre crop; the rectangle placeholder is shown
        // while loading and on error.
        Picasso.get()
            .load(subsite?.avatarUrl)
            .resize(24.dpToPxInt(context), 24.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(binding.avatarImageView)

        binding.nameTextView.text = embedBlock.subsite?.name
        // The 0L fallback is never used here, because an embed without a date returned earlier.
        binding.dateTextView.text = DateHelper(context)
            .formatTimeAgo(embedBlock.date ?: 0L)

        // A null or blank title counts as no title.
        val hasTitle = embedBlock.title.isNullOrBlank().not()
        // embed title
        if (!hasTitle) {
            binding.titleView.isVisible = false
        } else {
            val title = SpannableStringBuilder()
                .append(embedBlock.title)
            if (embedBlock.isEditorial) {
                // On Xiaomi devices, a marker text is appended and a CenteredImageSpan covers its
                // 11 characters after the space. Example: "Hi" becomes "Hi {editorial}", indexOf
                // returns 2, and the span covers 3 to 14.
                if (device.isXiaomi()) {
                    title.append(" {editorial}")
                    val d = DrawableHelper.getTintedDrawable(context, R.drawable.osnova_theme_ic_tick_redaction, R.color.osnova_theme_colorAccentDark)
                    // The tinted icon is 20dp wide and is shifted 1.5dp down.
                    d.setBounds(
                        0,
                        1.5f.dpToPxFloat(context).toInt(),
                        20.dpToPxInt(context),
                        21.5f.dpToPxFloat(context).toInt()
                    )
                    val span = CenteredImageSpan(d)
                    title.setSpan(span, title.toString().indexOf(" {editorial}") + 1, title.toString().indexOf(" {editorial}") + 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                    // Any other device gets one placeholder character, which the editorial span
                    // then draws over as the last character.
                    title.append("a")
                    val d = createEditorialDrawable()
                    d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                    val span = EntryEditorialSpan(context, d)
                    title.setSpan(span, title.length - 1, title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            binding.titleView.text = title
            binding.titleView.isVisible = true
        }

        // This must run after the title visibility is set above, because initBlocks reads
        // binding.titleView.isVisible to decide first-block spacing.
        initBlocks(embedBlock.blocks ?: emptyList(), hasTitle)

        // Fires only when the subsite has an id; the listener is read at click time.
        binding.subsiteButton.setOnClickListener {
            embedBlock.subsite?.id?.let { listener?.onSubsiteClick(it) }
        }
        // A tap anywhere on the card reports the embedded entry's originalId.
        binding.root.setOnClickListener {
            listener?.onEntryClick(embedBlock.originalId)
        }
    }
}
