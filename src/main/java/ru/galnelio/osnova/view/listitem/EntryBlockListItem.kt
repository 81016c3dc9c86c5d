/*
 * Turns one stored entry block into a RecyclerView row that shows it inside an opened entry. The
 * item carries the DBBlock plus listeners and a Gson set from outside. createViewHolder builds an
 * inner ViewHolder whose init picks a widget class by the block's type string, tags it with that
 * type and adds it to the container, with a SpoilerView layered on top for hidden blocks.
 * bindViewHolder then calls setBlock, which finds the widget by tag, casts it and feeds it the
 * block's data, and also sets a title row for the embed-like types. The holder answers playback
 * calls by delegating to the first VideoView child it finds.
 */
package ru.galnelio.osnova.view.listitem

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemBlockBinding
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.blocks.ButtonBlockView
import ru.galnelio.osnova.view.widget.blocks.CodeBlockView
import ru.galnelio.osnova.view.widget.blocks.DelimiterBlockView
import ru.galnelio.osnova.view.widget.blocks.EmbedBlockView
import ru.galnelio.osnova.view.widget.blocks.HeaderBlockView
import ru.galnelio.osnova.view.widget.blocks.IncutBlockView
import ru.galnelio.osnova.view.widget.blocks.InstagramPlaceholderBlockView
import ru.galnelio.osnova.view.widget.blocks.LinkBlockView
import ru.galnelio.osnova.view.widget.blocks.ListBlockView
import ru.galnelio.osnova.view.widget.blocks.NumberBlockView
import ru.galnelio.osnova.view.widget.blocks.PersonBlockView
import ru.galnelio.osnova.view.widget.blocks.QuizBlockView
import ru.galnelio.osnova.view.widget.blocks.QuoteBlockView
import ru.galnelio.osnova.view.widget.blocks.SocialBlockView
import ru.galnelio.osnova.view.widget.blocks.TextBlockView
import ru.galnelio.osnova.view.widget.blocks.WarningBlockView
import ru.galnelio.osnova.view.widget.blocks.YaMusicBlockView
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.media.PhotoView
import ru.galnelio.osnova.view.widget.media.VideoView
import ru.elbevik.app.torravo.R

/**
 * As a data class, equality covers only the constructor block; the listener and gson fields below
 * are outside equals and outside the content hash.
 */
data class EntryBlockListItem(
    private val block: DBBlock
) : OsnovaListItem {

    var entry: EntryPOJO? = null
    /**
     * Each listener is read at bind or click time and may stay null; a null value is passed
     * through to the widgets as is.
     */
    var mediaLongClickListener: MediaLongClickListener? = null
    var markdownDelegateClickListener: OsnovaTextView.MarkdownDelegateClickListener? = null
    /**
     * Must be set before a tweet or telegram block is bound, as setBlock reads it for
     * SocialBlockView.Data; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson
    var yaMusicListener: YaMusicBlockView.Listener? = null
    var linkListener: LinkBlockView.Listener? = null
    var embedListener: EmbedBlockView.Listener? = null
    var quizListener: QuizBlockView.Listener? = null

    /**
     * Every instance returns the same view type, whatever its block.type.
     */
    override fun getItemType(): Int = 38

    /**
     * blockId, type and the hidden flag feed the hash, as the holder's views and spoiler are
     * built for them. An edited title or body with the same id and type hashes the same; equals
     * still tells it apart.
     */
    override fun getContentHash(): Int = Objects.hash(block.id, block.type, block.hidden)

    val type: String
        get() = block.type

    /**
     * ViewHolder is an inner class, so its init block reads this item's block and builds the
     * widget for that block's type while the holder is being created.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Binding first pushes the block data into the prebuilt widget, then handles the title row
     * separately from the widget.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        with(holder as ViewHolder) {
            setBlock(this@EntryBlockListItem.block)

            // Titles show only for instagram, tweet, telegram and video blocks with a non-empty
            // title. The text block is left out because setBlock already feeds block.title into
            // its TextBlockView as the body. The next line hides the title in every other case, so
            // a reused title view never keeps an old visibility.
            val titlesEnabled = isTitlesEnabled(this@EntryBlockListItem.block.type)
            binding.titleTextView.isVisible = titlesEnabled && !this@EntryBlockListItem.block.title.isNullOrEmpty()
            if (titlesEnabled) {
                val title = this@EntryBlockListItem.block.title
                if (!title.isNullOrEmpty()) {
                    with(binding.titleTextView) {
                        isVisible = true
                        // Style values are reapplied on each bind: 15sp text and a 22dp line
                        // height converted to pixels for this context, e.g. 22dp on a 3.0 density
                        // screen gives 66px.
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        setLineHeight(dpToPxInt(22, context))
                        setNativeSelectable(true)
                        setMarkdown(title, true)
                        // Here the receiver is the title view, and the listener comes from the
                        // item being bound.
                        markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    }
                } else {
                    binding.titleTextView.isVisible = false
                }
            }
        }
    }

    /**
     * The widget inside is chosen for the type of the item that created the holder, and the casts
     * in setBlock rely on that match.
     */
    inner class ViewHolder(val binding: ListitemBlockBinding) : PlayableViewHolder(binding.root) {

        init {
            // Clears the inflated container first so it holds only the widget added below, which
            // keeps findViewWithTag and getPlayableViews looking at that widget.
            binding.blockContainer.removeAllViews()

            // containerWidth is the screen width less the app margin on both sides, matching the
            // margins createLayoutParams gives the wide embed types. With a 1080px screen and a
            // 48px margin it is 1080 - 96 = 984px, passed to the instagram, social and embed
            // widgets.
            val hMargin = itemView.resources.getDimension(R.dimen.app_margin).toInt()
            val parentWidth = context.resources.displayMetrics.widthPixels
            val containerWidth = parentWidth - 2 * hMargin

            // Each branch tags the widget with the block type so setBlock can find it again; an
            // unknown type yields null and leaves the container empty.
            val blockView = when (block.type) {
                "link" -> LinkBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "list" -> ListBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "header" -> HeaderBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "text" -> TextBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "quote" -> QuoteBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "code" -> CodeBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "incut" -> IncutBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "warning" -> WarningBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "number" -> NumberBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "video" -> {
                    val thumbWidth = block.video?.thumb?.width
                    val thumbHeight = block.video?.thumb?.height
                    val decoration = context.resources.displayMetrics
                    val deviceWidth = decoration.widthPixels
                    val deviceHeight = (decoration.heightPixels / 1.5f).toInt()
                    val layout = fitHeight(thumbWidth, thumbHeight, deviceWidth, deviceHeight)
                    val size = scaleSize(block.video?.thumb?.width, block.video?.thumb?.height, layout)
                    val params = createLayoutParams(block.type, size, layout)
                    // Centered both ways inside the container, since the scaled size can be
                    // narrower than the row.
                    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    PhotoView(context).apply {
                        tag = block.type
                        layoutParams = params
                    }
                }
                "instagram" -> InstagramPlaceholderBlockView(context, containerWidth).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "tweet" -> SocialBlockView(context, containerWidth, expanded = true).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "telegram" -> SocialBlockView(context, containerWidth, expanded = true).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "yamusic" -> YaMusicBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "osnovaEmbed" -> EmbedBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                    listener = this@EntryBlockListItem.embedListener
                    quizListener = this@EntryBlockListItem.quizListener
                    availableMediaWidth = containerWidth
                }
                "person" -> PersonBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "special_button" -> ButtonBlockView(context).apply {
                    tag = block.type
                    layoutParams = createLayoutParams(block.type)
                }
                "delimiter" -> DelimiterBlockView(context).apply {
                    layoutParams = createLayoutParams(block.type)
                }
                else -> null
            }
            blockView?.run { binding.blockContainer.addView(this) }

            // The SpoilerView is added to rootFrame after the container, so it is drawn above the
            // block. It is added once here and never removed on bind.
            if (block.hidden) {
                binding.rootFrame.addView(SpoilerView(itemView.context))
            }
        }

        /**
         * Declared after init but still set during construction, before any setBlock call. It
         * forwards clicks to the yaMusicListener of the item that created this holder, read at
         * click time, so a listener assigned later still receives them.
         */
        private val yamusicListener = object : YaMusicBlockView.Listener {
            override fun onMusicLinkClicked(title: String) {
                this@EntryBlockListItem.yaMusicListener?.onMusicLinkClicked(title)
            }
        }

        /**
         * Each branch casts the tagged widget to the class chosen for that type in init, so
         * block.type must match the type the holder was built for. Inside this holder,
         * this@EntryBlockListItem names the creating item, whose listeners and gson are used in
         * every branch.
         */
        fun setBlock(block: DBBlock) {
            // findViewWithTag returns null when no child has that tag; for types with no branch
            // below, such as instagram or delimiter, the result is not used.
            val blockView = binding.blockContainer.findViewWithTag<View>(block.type)
            when (block.type) {
                "list" -> (blockView as ListBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    setData(BlockData(
                        block = block,
                        entryId = block.entryId,
                        inEntry = true))
                }
                "special_button" -> (blockView as ButtonBlockView).run {
                    // In branches that unwrap a nested object, a null nested object skips setData
                    // and leaves the widget as it was.
                    block.button?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "person" -> (blockView as PersonBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    block.person?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "yamusic" -> (blockView as YaMusicBlockView).run {
                    listener = this@ViewHolder.yamusicListener
                    block.yamusic?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "number" -> (blockView as NumberBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    block.number?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "link" -> (blockView as LinkBlockView).run {
                    // Link and code pass their possibly null field straight into the widget's own
                    // Data class.
                    listener = this@EntryBlockListItem.linkListener
                    setData(LinkBlockView.Data(block.link, inEntry = true))
                }
                "header" -> (blockView as HeaderBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    block.header?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "tweet" -> (blockView as SocialBlockView).run {
                    mediaLongClickListener = this@EntryBlockListItem.mediaLongClickListener
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    setData(SocialBlockView.Data(block.type, block.social, this@EntryBlockListItem.gson))
                }
                "telegram" -> (blockView as SocialBlockView).run {
                    mediaLongClickListener = this@EntryBlockListItem.mediaLongClickListener
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    setData(SocialBlockView.Data(block.type, block.social, this@EntryBlockListItem.gson))
                }
                "code" -> (blockView as CodeBlockView).run {
                    setData(CodeBlockView.Data(block.code, inEntry = true))
                }
                "text" -> (blockView as TextBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    setData(BlockData(
                        block = block.title,
                        entryId = block.entryId,
                        inEntry = true))
                }
                "quote" -> (blockView as QuoteBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    block.quote?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "incut" -> (blockView as IncutBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    block.incut?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "warning" -> (blockView as WarningBlockView).run {
                    markdownDelegateClickListener = this@EntryBlockListItem.markdownDelegateClickListener
                    block.warning?.let {
                        setData(BlockData(
                            block = it,
                            entryId = block.entryId,
                            inEntry = true))
                    }
                }
                "video" -> {
                    val media = MediaItem.createFromVideo(block.entryId, block.video)
                    (blockView as PhotoView).run {
                        setTouchEnable(true)
                        longClickListener = this@EntryBlockListItem.mediaLongClickListener
                        setMedia(media)
                    }
                }
                "osnovaEmbed" -> block.embed?.embedEntry?.let {
                    (blockView as EmbedBlockView).setData(BlockData(it))
                }
            }
        }

        /**
         * Playback calls go to the first playable child only; with none, start and stop do
         * nothing.
         */
        override fun startPlayback() {
            getPlayableViews().firstOrNull()?.startPlayback()
        }

        /**
         * Returns null when the container has no playable child.
         */
        override fun getPercentHeightOnScreen() = getPlayableViews().firstOrNull()?.getPercentHeightOnScreen()

        override fun stopPlayback() {
            getPlayableViews().firstOrNull()?.stopPlayback()
        }

        /**
         * Collects container children that are VideoView instances; the first one found drives the
         * three methods above.
         */
        override fun getPlayableViews(): List<Playable> {
            val playables = mutableListOf<Playable>()
            binding.blockContainer.forEach { view ->
                when(view) {
                    is VideoView -> playables.add(view)
                }
            }
            return playables
        }

        /**
         * The default params fill the row width and wrap the height.
         */
        fun createLayoutParams(type: String): FrameLayout.LayoutParams = createLayoutParams(type, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        fun createLayoutParams(type: String, width: Int, height: Int): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height).apply {
            // Wide embed types get the app margin on both sides so their width matches
            // containerWidth; all other types span the full row.
            marginStart = when (type) {
                "link",
                "instagram",
                "tweet",
                "telegram",
                "osnovaEmbed" -> itemView.resources.getDimension(R.dimen.app_margin).toInt()
                else -> 0
            }
            marginEnd = when (type) {
                "link",
                "instagram",
                "tweet",
                "telegram",
                "osnovaEmbed" -> itemView.resources.getDimension(R.dimen.app_margin).toInt()
                else -> 0
            }
            // Centers a button horizontally, which only has an effect when the widget is narrower
            // than the row.
            if (type == "special_button") gravity = Gravity.CENTER_HORIZONTAL
        }

        /**
         * Builds a new list on each call; only these four types show the title row in
         * bindViewHolder.
         */
        fun isTitlesEnabled(type: String) = listOf("instagram", "tweet", "telegram", "video").contains(type)
    }
}
