/*
 * Renders one feed entry as a RecyclerView item: an optional title with an editorial badge, a
 * vertical column of cover blocks, and an age overlay for blurred entries. The item keeps only the
 * entry's cover blocks; createViewHolder sets the title visibility and then builds the holder,
 * whose constructor creates one child view per block and tags it with its type and position.
 * bindViewHolder later fills those views through setBlocksData, which finds each one again by that
 * tag, and sets the whole-item click through bindItemView. Quiz changes go as a Bundle payload
 * from getChangePayload, which also updates this item's block list, to bindPartial, which refills
 * the block views without rebuilding them.
 */
package ru.galnelio.osnova.view.listitem

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson

import java.util.Objects

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryFeedContentBinding
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.ktx.spToPx
import ru.galnelio.osnova.ktx.toBitmapDrawable
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.spans.CenteredImageSpan
import ru.galnelio.osnova.spans.EntryEditorialSpan
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.galnelio.osnova.view.widget.AdultEntryView
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.blocks.AudioBlockView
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
import ru.galnelio.osnova.view.widget.media.MediaClickListener
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.media.OsnovaMediaView
import ru.galnelio.osnova.view.widget.media.PhotoView
import ru.galnelio.osnova.view.widget.media.VideoView
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView

import ru.elbevik.app.torravo.R

/**
 * Holds one entry with the screen it appears on and a highlight flag, plus the Gson instance,
 * listener and Auth used while binding. List diffing uses getId, getContentHash and equals, and
 * equals compares only entry, screen and highlighted.
 */
class EntryFeedContentListItem(
    private val entry: EntryPojoMini,
    private val screen: EntryTopView.EntryScreen,
    private val highlighted: Boolean = false,
    private val gson: Gson,
    private val listener: Listener,
    private val auth: Auth
) : OsnovaListItem {

    /**
     * Only blocks whose cover flag is set are shown. The list is mutable because getChangePayload
     * swaps in updated quiz blocks by index; getContentHash, resolveTitle, bindViewHolder and
     * bindPartial all read this same list, so they see such a swap afterwards. For blocks [text
     * (cover), media (not cover), quiz (cover)] the list is [text, quiz].
     */
    private var blocks = entry.blocks.filter { it.cover }.toMutableList()

    /**
     * Entry ids are Int and are widened to Long for the list's id contract.
     */
    override fun getId(): Long {
        return entry.id.toLong()
    }

    /**
     * Every instance returns the same constant, whatever blocks the entry has.
     */
    override fun getItemType(): Int {
        return 41
    }

    /**
     * Entry content items are never sticky; the answer does not depend on the entry.
     */
    fun isSticky(): Boolean {
        return false
    }

    /**
     * The hash covers the block types, media, hidden flags, blur flag and audio and video image
     * sizes. The title is not part of it.
     */
    override fun getContentHash(): Int {
        // Each list holds one value per block in order, so a change in block count, order or any
        // listed field changes the hash. Objects.hash hashes the lists by content; a missing image
        // or thumb size adds a null element rather than failing.
        val hashes = blocks.map { it.type }
        val medias = blocks.map { it.media }
        val hidden = blocks.map { it.hidden }
        val audioWidth = blocks.map { it.audio?.image?.width }
        val audioHeight = blocks.map { it.audio?.image?.height }
        val videoWidth = blocks.map { it.video?.thumb?.width }
        val videoHeight = blocks.map { it.video?.thumb?.height }
        return Objects.hash(hashes, medias, hidden, entry.isBlur, audioWidth, audioHeight, videoWidth, videoHeight)
    }

    /**
     * The title visibility has to be set here, before the ViewHolder is built, because the
     * holder's constructor reads it to pick the top margin of a leading media or video block: 4 dp
     * without a title, otherwise 15 dp for media or 12 dp for video. The holder gets this item's
     * current blocks and builds its child views from them only once.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemEntryFeedContentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        binding.title.visibility =
            if (resolveTitle(parent.context, entry.title).isNullOrEmpty()) View.GONE else View.VISIBLE
        return ViewHolder(
            binding, blocks, entry.inAppIsQuizNative, gson, listener
        )
    }

    /**
     * Binds in this order: title with optional editorial badge, block data, adult overlay, then
     * the item click. bindItemView runs last, but the block click handlers read entryClick only
     * when a click happens, so they still reach the handler it sets.
     */
    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val viewHolder = holder as ViewHolder
        val title = resolveTitle(context, entry.title)
        // resolveTitle returns null for a blank title when there are blocks, so the title is
        // hidden; with no blocks it returns an error string, which is shown.
        if (title.isNullOrEmpty()) {
            viewHolder.binding.title.visibility = View.GONE
        } else {
            val titleBuilder = SpannableStringBuilder().append(title)
            if (entry.isEditorial) {
                // On Xiaomi devices the badge is a tinted icon spanned over appended placeholder
                // text. On all other devices the title's last word is rendered into a bitmap by
                // createEditorialBadge and spanned with EntryEditorialSpan.
                if (Device(context).isXiaomi()) {
                    titleBuilder.append(" {editorial}") // Ставим вместо иконки текст
                    val editorialBadgeDrawable = DrawableHelper.getTintedDrawable(context,
                        R.drawable.osnova_theme_ic_tick_redaction, R.color.osnova_theme_colorAccentDark)
                    editorialBadgeDrawable.setBounds(0, 0, editorialBadgeDrawable.intrinsicWidth,
                        editorialBadgeDrawable.intrinsicHeight)

                    // The span covers the placeholder without its leading space: indexOf finds the
                    // space, +1 skips it and +12 is the end of the 12-character suffix. For the
                    // title "News" the builder reads "News {editorial}", indexOf returns 4 and the
                    // span runs from 5 to 16, which is the builder's length.
                    titleBuilder.setSpan(
                        CenteredImageSpan(editorialBadgeDrawable),
                        titleBuilder.toString().indexOf(" {editorial}") + 1,
                        titleBuilder.toString().indexOf(" {editorial}") + 12,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    // отделяем часть заголовка после последнего пробела,
                    // на которой будем рисовать бейдж редакции
                    val lastWordStartPosition = titleBuilder.lastIndexOf(" ") + 1
                    // A title without spaces makes lastIndexOf return -1, so the start is 0 and
                    // the whole title becomes the badge. For "Big news" the start is 4 and the
                    // tail runs to 8.
                    val lastWordEndPosition = titleBuilder.length
                    // Holds the tail word that is drawn into the badge bitmap; inside this branch
                    // it shadows the outer title.
                    val title = titleBuilder.subSequence(lastWordStartPosition, lastWordEndPosition)
                        .toString()
                    // The prefix ends where the tail text starts, and the span starts at that
                    // prefix's length.
                    val preLastWord = titleBuilder.subSequence(0, lastWordStartPosition).toString()

                    // The bitmap uses the title view's current text color so the tail word matches
                    // the rest of the title; its bounds are then set to its intrinsic size for the
                    // span.
                    val editorialBadgeDrawable: BitmapDrawable =
                        viewHolder.createEditorialBadge(title, viewHolder.binding.title.currentTextColor)
                    editorialBadgeDrawable.setBounds(0, 0, editorialBadgeDrawable.intrinsicWidth,
                        editorialBadgeDrawable.intrinsicHeight)

                    val editorialSpan = EntryEditorialSpan(context, editorialBadgeDrawable)
                    // The span runs from the end of the prefix to the end of the builder, so it
                    // covers only the tail word; for "Big news" that is 4 to 8.
                    titleBuilder.setSpan(
                        editorialSpan,
                        preLastWord.length,
                        titleBuilder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            viewHolder.binding.title.text = titleBuilder
            viewHolder.binding.title.visibility = View.VISIBLE
        }
        // The block views already exist from the holder's constructor; this only fills them with
        // current data and listeners.
        viewHolder.setBlocksData(blocks, entry.id, entry.authorId, entry.author?.name)

        // With no subsite the blur preference defaults to true, so blurred entries keep the
        // overlay.
        val isBlurNSFW = auth.subsite?.isBlurNsfw ?: true
        val isAdult = auth.isAdultSubsite()

        // A blurred entry gets the overlay when the user wants NSFW blurred or is not marked
        // adult. Only an adult user with blurring turned off sees the content directly; a
        // non-adult user gets the overlay even with blurring off.
        if (entry.isBlur && (isBlurNSFW || !isAdult)) {
            // Each bind creates a new listener that captures this holder and entry and replaces
            // the one from the previous bind.
            val adultViewListener = object : AdultEntryView.Listener {
                override fun onAdultApprove() {
                    viewHolder.binding.adultView.visibility = View.GONE
                    listener.onAdultApproved(entry.id)
                }

                // Once the listener runs the action, blurring is turned off on the subsite held by
                // Auth, so later binds of blurred entries skip the overlay when the user is also
                // adult.
                override fun onAdultContentShow() {
                    listener.onAlwaysShowAdultContent(false) {
                        viewHolder.binding.adultView.visibility = View.GONE
                        auth.subsite?.isBlurNsfw = false
                    }
                }

                // The overlay is hidden inside the callback given to requestAgeApproval, so the
                // listener decides when that happens.
                override fun onAgeConfirmed() {
                    listener.requestAgeApproval {
                        viewHolder.binding.adultView.visibility = View.GONE
                    }
                }

                // Opens the entry with no extra action, the same target as the whole-item click
                // set by bindItemView.
                override fun onEntryClick() {
                    listener.onEntryAction(EntryObject(
                        EntryKey(entry.id, entry.inAppTagName),
                        entry.inAppIsNative,
                        EntryModel.Action.NONE,
                        null))
                }
            }
            viewHolder.binding.adultView.listener = adultViewListener
            viewHolder.binding.adultView.visibility = View.VISIBLE
            viewHolder.binding.adultView.setView(isAdult)
        } else {
            // Hidden explicitly because a recycled holder may still show the overlay from an
            // earlier entry.
            viewHolder.binding.adultView.visibility = View.GONE
        }
        // Sets the holder's keyed tag and click handler; the holder's getTag depends on this
        // having run.
        viewHolder.bindItemView(entry.id, entry.inAppTagName, entry.inAppIsNative)
    }

    /**
     * Only the first payload is read. A Bundle carrying the quiz key refills all block views from
     * this item's blocks and reports the bind as handled. A Bundle without that key returns false
     * and refills nothing. An empty payload list or a payload that is not a Bundle goes to the
     * default implementation.
     */
    override fun bindPartial(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ): Boolean {
        val itemHolder = holder as ViewHolder
        if (payloads.isNotEmpty()) {
            val payload = payloads.first()
            if (payload is Bundle) {
                val needToSetData = payload.containsKey(PAYLOAD_QUIZ_BLOCKS) // Если ключ не наш, обрабатываем другими методами
                if (needToSetData) {
                    itemHolder.setBlocksData(blocks, entry.id, entry.authorId, entry.author?.name)
                }
                return needToSetData
            }
        }
        return super.bindPartial(holder, position, payloads)
    }

    /**
     * Always returns a Bundle, which is empty when nothing relevant changed. Only quiz blocks are
     * compared, and only when the new item is of this class.
     */
    override fun getChangePayload(newItem: OsnovaListItem?): Bundle? {
        val diff = Bundle()

        // TODO: переработать
        if (newItem is EntryFeedContentListItem) {
            // The quiz sublists are compared with list equality, which compares elements with
            // DBBlock's equals.
            val oldQuiz = blocks.filter { it.type == "quiz" }
            val newQuiz = newItem.blocks.filter { it.type == "quiz" }

            if (oldQuiz != newQuiz) {
                // When they differ, each old block whose id appears among the new quizzes is
                // replaced in place by the new block with that id, so this item's list carries the
                // new quiz data. For old quiz ids [7, 9] and new quizzes with id [7], only block 7
                // is replaced and block 9 stays. Blocks are only replaced, never added or removed,
                // so positions and view tags stay the same.
                blocks.forEachIndexed { i: Int, block: DBBlock ->
                    if (newQuiz.map { it.id }.contains(block.id)) {
                        newQuiz.firstOrNull { newBlock -> newBlock.id == block.id }
                            ?.let { blocks[i] = it }
                    }
                }
                // The Boolean value is never read; bindPartial checks only that the key is
                // present.
                diff.putBoolean(PAYLOAD_QUIZ_BLOCKS, true)
            }
        }

        return diff
    }

    /**
     * Blankness is checked after trimming, so a title of only spaces counts as missing. A missing
     * title gives the error string only when there are no cover blocks; otherwise it gives null
     * and the title view is hidden. For "  " with one block the result is null; for " Hi " it is
     * "Hi".
     */
    private fun resolveTitle(context: Context, title: String?): String? {
        val cTitle = title?.trim()
        if (cTitle.isNullOrEmpty()) {
            return if (blocks.isEmpty()) context.getString(R.string.error_entry_no_title) else null
        }
        return cTitle
    }

    /**
     * Uses the same three fields as equals, so equal items hash equally; gson, listener and auth
     * play no part.
     */
    override fun hashCode(): Int {
        var result = entry.hashCode()
        result = 31 * result + screen.hashCode()
        result = 31 * result + highlighted.hashCode()
        return result
    }

    /**
     * javaClass is compared exactly, so an instance of a subclass never equals an instance of this
     * class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EntryFeedContentListItem

        if (entry != other.entry) return false
        if (screen != other.screen) return false
        if (highlighted != other.highlighted) return false

        return true
    }

    /**
     * Extends the quiz, embed and music block listeners so that setBlocksData can assign this one
     * object directly to those block views. The other methods cover what this item reports itself:
     * media long-presses, link taps, opening an entry and adult-content choices.
     */
    interface Listener :
        QuizBlockView.Listener,
        EmbedBlockView.Listener,
        YaMusicBlockView.Listener {
        fun onMediaLongClick(media: MediaItem)
        fun onLinkClick(link: String)
        fun onLinkLongClick(link: String)
        fun onEntryAction(entryObject: EntryObject)
        fun requestAgeApproval(action: (success: Boolean) -> Unit)
        fun onAdultApproved(entryId: Int)
        /**
         * The overlay in this file always passes false for afterConfirmAge.
         */
        fun onAlwaysShowAdultContent(afterConfirmAge: Boolean, action: () -> Unit)
    }

    /**
     * Builds its block views once, in the constructor, from the block list given at creation, and
     * does not keep the list. Later binds only fill those views: setBlocksData finds each view by
     * type and position and skips a block whose view is missing or of another class. As a playable
     * holder it reports its gif views, and as a clickable holder it runs the entry handler set by
     * bindItemView.
     */
    class ViewHolder(
        val binding: ListitemEntryFeedContentBinding,
        blocks: List<DBBlock>,
        private val inAppIsQuizNative: Boolean,
        private val gson: Gson,
        private val listener: Listener,
    ) : PlayableViewHolder(binding.root), OsnovaRecyclerView.Clickable {
        /**
         * Set by bindItemView and null until then, so a click before the first bind does nothing.
         * Block click handlers read it at click time.
         */
        private var entryClick: (() -> Unit)? = null

        /**
         * Reads the keyed tag stored by bindItemView, a hash of entry id and tag name.
         * bindItemView must run first, because casting a missing tag to Int throws.
         */
        override fun getTag(): Int {
            return itemView.getTag(R.id.TAG_RECYCLERVIEW_CLICKABLE_TAG) as Int
        }
        override fun onClick() {
            entryClick?.invoke()
        }
        /**
         * Only direct children of the media column that are VideoView count, which here means
         * single gif media blocks; video blocks are built as PhotoView and are not playable
         * through this holder.
         */
        override fun getPlayableViews(): List<Playable> {
            val views = ArrayList<Playable>()
            binding.mediaLayout.forEach {
                if (it is VideoView) views.add(it)
            }
            return views
        }
        /**
         * Screen percentage and playback go to the first playable view only; a holder without a
         * gif block returns null and ignores start and stop.
         */
        override fun getPercentHeightOnScreen(): Int? {
            return getPlayableViews().firstOrNull()?.getPercentHeightOnScreen()
        }
        override fun startPlayback() {
            getPlayableViews().firstOrNull()?.startPlayback()
        }
        override fun stopPlayback() {
            getPlayableViews().firstOrNull()?.stopPlayback()
        }

        init {
            // The holder itself is kept as the item view's plain tag, separate from the keyed
            // click tag.
            itemView.tag = this@ViewHolder

            // очищаем и заливаем вьюхи из блоков в контейнер для медиа
            binding.mediaLayout.removeAllViews()

            // app_margin in pixels, used as side margins, which getLinearLayoutParams takes as
            // pixels, unlike its top and bottom values.
            val defaultMargin = itemView.context.resources.getDimension(R.dimen.app_margin).toInt()
            // Top and bottom are given in dp and converted by dpToPxInt; start and end are used as
            // pixels unchanged. Width is always match_parent and height wrap_content.
            fun getLinearLayoutParams(marginTopDp: Int, marginBottomDp: Int, marginStart: Int = 0, marginEnd: Int = 0): LinearLayoutCompat.LayoutParams {
                val params = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT)

                params.topMargin = dpToPxInt(marginTopDp, itemView.context)
                params.bottomMargin = dpToPxInt(marginBottomDp, itemView.context)
                params.marginStart = marginStart
                params.marginEnd = marginEnd

                return params
            }

            // отступ между блоками
            val defaultBlockMargin = 0

            // нижний отступ, если следующий блок — медиа
            val halfBlockMargin = 8

            // верхний отступ блоков
            val titleMediaMargin = 10

            // This is read in the constructor, before any bind, so it reflects the title
            // visibility set from the entry's title in createViewHolder.
            val isTitlePresent = binding.title.visibility == View.VISIBLE

            // полноэкранный размер фото
            val maxPhotoWidth = itemView.context.resources.displayMetrics.widthPixels

            // Adds one view per block in list order, tagged "tag-type-index" with the block's
            // position in the full list. A non-native quiz adds no view but still takes up its
            // index, so later tags keep matching setBlocksData. Types not listed here add nothing.
            blocks.forEachIndexed { i, block ->
                val isFirstBlock = i == 0
                val isLastBlock = i == blocks.size - 1

                val tag = block.type

                when (tag) {
                    "telegram" -> {
                        // ширина за вычетом боковых отступов
                        val width = maxPhotoWidth - itemView.context.resources.getDimension(R.dimen.app_margin).toInt() * 2
                        // определяет, следует ли приклеивать строго, т.е. половина отступа
                        val isNextBlockMedia = if (i < blocks.size - 1) {
                            // The next block exists whenever this branch runs, so the check
                            // reduces to whether it is a media block.
                            runCatching { blocks[i + 1].type == "media" }.getOrDefault(false)
                        } else {
                            false
                        }
                        // For blocks [telegram, media] the telegram view gets 10 dp above and 8 dp
                        // below; for [telegram, text] it gets 0 dp below.
                        val blockMargin = if (isNextBlockMedia) halfBlockMargin else defaultBlockMargin

                        (SocialBlockView(itemView.context, displayWidth = width) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            // A hidden block gets a SpoilerView added inside its own view with
                            // default layout parameters.
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            // The side margins inset the card by app_margin on each side, matching
                            // the reduced width passed to the view.
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, blockMargin, defaultMargin, defaultMargin))
                        }
                    }
                    "header" -> {
                        (HeaderBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "number" -> {
                        (NumberBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "person" -> {
                        (PersonBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "special_button" -> {
                        (ButtonBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            // This type and warning never get a spoiler, even when the block is
                            // hidden.
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "delimiter" -> {
                        (DelimiterBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "code" -> {
                        (CodeBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "link" -> {
                        (LinkBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            // выравниваем по краям
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0, defaultMargin, defaultMargin))
                        }
                    }
                    "list" -> {
                        (ListBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "quiz" -> {
                        // With quizzes not native no view is added, so setBlocksData finds nothing
                        // for this block.
                        if (inAppIsQuizNative) {
                            (QuizBlockView(itemView.context) as FrameLayout).also {
                                it.tag = tag(tag, i)
                                if (block.hidden) it.addView(SpoilerView(itemView.context))
                                binding.mediaLayout.addView(
                                    it,
                                    getLinearLayoutParams(titleMediaMargin, 0)
                                )
                            }
                        }
                    }
                    "text" -> {
                        (TextBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "instagram" -> {
                        // ширина за вычетом боковых отступов
                        val width = maxPhotoWidth - itemView.context.resources.getDimension(R.dimen.app_margin).toInt() * 2
                        // определяет, следует ли приклеивать строго, т.е. половина отступа
                        val isNextBlockMedia = if (i < blocks.size - 1) {
                            runCatching { blocks[i + 1].type == "media" }.getOrDefault(false)
                        } else {
                            false
                        }
                        val blockMargin = if (isNextBlockMedia) halfBlockMargin else defaultBlockMargin

                        (InstagramPlaceholderBlockView(itemView.context, displayWidth = width) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            it.layoutParams = getLinearLayoutParams(titleMediaMargin, blockMargin, defaultMargin, defaultMargin)
                            // Here the spoiler fills the whole block in both directions, and the
                            // layout params are set before the view is added.
                            if (block.hidden) it.addView(
                                SpoilerView(itemView.context),
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            binding.mediaLayout.addView(it)
                        }
                    }
                    "audio" -> {
                        // The cover size may be null. The container box is the display width by
                        // two thirds of the display height, for example 1080 by 1600 px on a
                        // 1080x2400 display.
                        val width = block.audio?.image?.width
                        val height = block.audio?.image?.height

                        val containerWidth = run {
                            val displayMetrics = (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                            val size = Point()
                            displayMetrics.defaultDisplay.getSize(size)

                            size.x
                        }

                        val containerHeight = run {
                            val displayMetrics = (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                            val size = Point()
                            displayMetrics.defaultDisplay.getSize(size)

                            (size.y / 1.5f).toInt()
                        }

                        // fH is the cover height, passed to setPhotoConstraints with the display
                        // width read again from the view's own context.
                        val fH = fitHeight(width, height, containerWidth, containerHeight)

                        AudioBlockView(itemView.context).also {
                            it.setPhotoConstraints(
                                (it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                                    val size = Point()
                                    defaultDisplay.getSize(size)

                                    size.x
                                },
                                fH
                            )
                            it.tag = tag(tag, i)
                            // Audio always gets a zero bottom margin, whatever block follows.
                            it.layoutParams = getLinearLayoutParams(titleMediaMargin, defaultBlockMargin)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it)
                        }
                    }
                    "incut" -> {
                        (IncutBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(
                                it,
                                getLinearLayoutParams(titleMediaMargin, 0)
                            )
                        }
                    }
                    "media" -> {
                        // Margins are in dp and converted below. The top margin drops to 4 dp only
                        // for the first block of an entry without a title, which depends on the
                        // visibility set in createViewHolder; the last block gets 2 dp below.
                        val topMargin = if (!isTitlePresent && isFirstBlock) 4 else 15
                        val bottomMargin = if (isLastBlock) 2 else 0

                        // setBlocksData rebuilds the same item list and has to take the same
                        // branch, so the view it looks up has the class created here.
                        val photos = MediaItem.createMediaItems(blocks[i].entryId, blocks[i].media)
                        // A single item gets a fixed-size, horizontally centered view; null or
                        // several items go to OsnovaMediaView.
                        if (photos != null && photos.size == 1) {
                            val media = photos.first()
                            // fitHeight gets the thumb size and a box of screen width by two
                            // thirds of screen height, for example 1080 by 1600 px; scaleSize then
                            // gives the width for the resulting height.
                            val fH = fitHeight(
                                media.thumb?.width,
                                media.thumb?.height, maxPhotoWidth, (itemView.context.resources.displayMetrics.heightPixels / 1.5f).toInt()
                            )
                            val width = scaleSize(media.thumb?.width, media.thumb?.height, fH)

                            // A gif thumb becomes a VideoView, the only view type getPlayableViews
                            // reports; any other item becomes a PhotoView.
                            if (media.thumb?.type == "gif") {
                                VideoView(itemView.context).also {
                                    it.tag = tag(tag, i)
                                    it.layoutParams = LinearLayoutCompat.LayoutParams(width, fH)
                                        .also { params ->
                                            params.gravity = Gravity.CENTER_HORIZONTAL
                                            params.topMargin = dpToPxInt(topMargin, it.context)
                                            params.bottomMargin = dpToPxInt(bottomMargin, it.context)
                                        }
                                    if (block.hidden) it.addView(
                                        SpoilerView(itemView.context),
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT
                                    )
                                    binding.mediaLayout.addView(it)
                                }
                            } else {
                                PhotoView(itemView.context).also {
                                    // PhotoView adds its own spoiler instead of taking a
                                    // SpoilerView child.
                                    if (block.hidden) it.addSpoiler()
                                    it.tag = tag(tag, i)
                                    it.layoutParams = LinearLayoutCompat.LayoutParams(width, fH)
                                        .also { params ->
                                            params.gravity = Gravity.CENTER_HORIZONTAL
                                            params.topMargin = dpToPxInt(topMargin, it.context)
                                            params.bottomMargin = dpToPxInt(bottomMargin, it.context)
                                        }
                                    binding.mediaLayout.addView(it)
                                }
                            }
                        } else {
                            // OsnovaMediaView gets the full screen width and the hidden flag in
                            // its constructor instead of a spoiler child.
                            OsnovaMediaView(itemView.context, maxPhotoWidth, block.hidden).also {
                                it.tag = tag(tag, i)
                                binding.mediaLayout.addView(it, getLinearLayoutParams(topMargin, bottomMargin))
                            }
                        }
                    }
                    "quote" -> {
                        (QuoteBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "tweet" -> {
                        // ширина за вычетом боковых отступов
                        val width = maxPhotoWidth - itemView.context.resources.getDimension(R.dimen.app_margin).toInt() * 2
                        // определяет, следует ли приклеивать строго, т.е. половина отступа
                        val isNextBlockMedia = if (i < blocks.size - 1) {
                            runCatching { blocks[i + 1].type == "media" }.getOrDefault(false)
                        } else {
                            false
                        }
                        val blockMargin = if (isNextBlockMedia) halfBlockMargin else defaultBlockMargin

                        (SocialBlockView(itemView.context, displayWidth = width) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            it.layoutParams = getLinearLayoutParams(titleMediaMargin, blockMargin, defaultMargin, defaultMargin)
                            if (block.hidden) it.addView(
                                SpoilerView(itemView.context),
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            binding.mediaLayout.addView(it)
                        }
                    }
                    "video" -> {
                        // Video blocks are shown as a PhotoView of the thumbnail, sized the same
                        // way as a single photo; no player view is created here.
                        val width = block.video?.thumb?.width
                        val height = block.video?.thumb?.height
                        val fH = fitHeight(
                            width,
                            height, maxPhotoWidth, (itemView.context.resources.displayMetrics.heightPixels / 1.5f).toInt()
                        )

                        val widthH = scaleSize(block.video?.thumb?.width, block.video?.thumb?.height, fH)

                        // Video uses 4 or 12 here, against 4 or 15 for media. The values are
                        // converted from dp.
                        val topMargin = if (!isTitlePresent && isFirstBlock) 4 else 12
                        val bottomMargin = if (isLastBlock) 2 else 0

                        PhotoView(itemView.context).also {
                            if (block.hidden) it.addSpoiler()
                            it.tag = tag(tag, i)
                            it.layoutParams = LinearLayoutCompat.LayoutParams(widthH, fH)
                                .also { params ->
                                    params.gravity = Gravity.CENTER_HORIZONTAL
                                    params.topMargin = dpToPxInt(topMargin, it.context)
                                    params.bottomMargin = dpToPxInt(bottomMargin, it.context)
                                }
                            binding.mediaLayout.addView(it)
                        }
                    }
                    "osnovaEmbed" -> {
                        // ширина за вычетом боковых отступов
                        val width = maxPhotoWidth - itemView.context.resources.getDimension(R.dimen.app_margin).toInt() * 2

                        (EmbedBlockView(itemView.context).also {
                            it.tag = tag(tag, i)
                            // The embedded entry may use the screen width less two app margins,
                            // for example 984 px on a 1080 px screen with a 48 px margin, which
                            // matches the side margins used when adding the view.
                            it.availableMediaWidth = width
                        }).also {
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0, defaultMargin, defaultMargin))
                        }
                    }
                    "yamusic" -> {
                        (YaMusicBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            if (block.hidden) it.addView(SpoilerView(itemView.context))
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                    "warning" -> {
                        (WarningBlockView(itemView.context) as FrameLayout).also {
                            it.tag = tag(tag, i)
                            binding.mediaLayout.addView(it, getLinearLayoutParams(titleMediaMargin, 0))
                        }
                    }
                }
            }
        }

        /**
         * Searches the media column's hierarchy for the tag built by tag(); returns null when the
         * constructor created no view for that type at that position.
         */
        private fun findBlockView(type: String, i: Int): View? = binding.mediaLayout.findViewWithTag(tag(type, i))

        /**
         * Pairs type with index, so two blocks of one type, such as "tag-text-0" and "tag-text-2",
         * stay distinct.
         */
        private fun tag(type: String, i: Int) = "tag-${type}-$i"

        /**
         * The keyed tag is Objects.hash(id, repoTag), so it follows the entry; the click handler
         * opens that entry with no extra action.
         */
        fun bindItemView(id: Int, repoTag: String, isNative: Boolean) {
            itemView.setTag(R.id.TAG_RECYCLERVIEW_CLICKABLE_TAG, Objects.hash(id, repoTag))
            entryClick = {
                listener.onEntryAction(EntryObject(
                    EntryKey(id, repoTag),
                    isNative,
                    EntryModel.Action.NONE,
                    null))
            }
        }

        /**
         * Walks the given list with the same indices the constructor used and fills each block's
         * view when one of the matching type and class exists. Blocks whose payload field is null
         * leave their view as it was. entryId, authorId and entryName are used only for audio
         * blocks.
         */
        fun setBlocksData(it: List<DBBlock>, entryId: Int, authorId: Int, entryName: String?) {
            // TODO: переработать
            it.forEachIndexed { i, block ->
                val tag = block.type

                when (tag) {
                    "text" -> {
                        (findBlockView(tag, i) as? TextBlockView)?.let {
                            // Text blocks are filled from the block's title field.
                            it.setData(BlockData(block.title))
                        }
                    }
                    "quote" -> {
                        (findBlockView(tag, i) as? QuoteBlockView)?.let {
                            block.quote?.let { quote -> it.setData(BlockData(quote)) }
                        }
                    }
                    "incut" -> {
                        (findBlockView(tag, i) as? IncutBlockView)?.let {
                            block.incut?.let { incut -> it.setData(BlockData(incut)) }
                        }
                    }
                    "header" -> {
                        (findBlockView(tag, i) as? HeaderBlockView)?.let {
                            block.header?.let { header -> it.setData(BlockData(header)) }
                        }
                    }
                    "number" -> {
                        (findBlockView(tag, i) as? NumberBlockView)?.let {
                            block.number?.let { number -> it.setData(BlockData(number)) }
                        }
                    }
                    "person" -> {
                        (findBlockView(tag, i) as? PersonBlockView)?.let {
                            block.person?.let { person -> it.setData(BlockData(person)) }
                        }
                    }
                    "special_button" -> {
                        (findBlockView(tag, i) as? ButtonBlockView)?.let {
                            block.button?.let { button -> it.setData(BlockData(button)) }
                        }
                    }
                    "quiz" -> {
                        // Matches the constructor, which creates no view when quizzes are not
                        // native.
                        if (inAppIsQuizNative) {
                            (findBlockView(tag, i) as? QuizBlockView)?.let {
                                // The item listener serves as the quiz listener because Listener
                                // extends QuizBlockView.Listener.
                                it.listener = listener
                                block.quiz?.let { quiz -> it.setData(BlockData(quiz, block.entryId)) }
                            }
                        }
                    }
                    "list" -> {
                        (findBlockView(tag, i) as? ListBlockView)?.let {
                            it.setData(BlockData(block))
                        }
                    }
                    "link" -> {
                        (findBlockView(tag, i) as? LinkBlockView)?.let {
                            // A new forwarding listener is assigned on every bind.
                            it.listener = object : LinkBlockView.Listener {
                                override fun onLinkClick(link: String) {
                                    listener.onLinkClick(link)
                                }
                                override fun onLinkLongClick(link: String) {
                                    listener.onLinkLongClick(link)
                                }
                            }
                            it.setData(LinkBlockView.Data(block.link))
                        }
                    }
                    "code" -> {
                        (findBlockView(tag, i) as? CodeBlockView)?.let {
                            // Tapping the code block opens the entry through entryClick, read when
                            // the tap happens.
                            it.setData(CodeBlockView.Data(
                                code = block.code,
                                onClick = {
                                    entryClick?.invoke()
                                }
                            ))
                        }
                    }
                    "telegram", "tweet" -> {
                        (findBlockView(tag, i) as? SocialBlockView)?.let {
                            it.mediaLongClickListener = object : MediaLongClickListener {
                                override fun onLongClick(media: MediaItem) {
                                    listener.onMediaLongClick(media)
                                }
                            }

                            // Telegram and tweet blocks share SocialBlockView; the type string
                            // goes into the data with the raw social field and Gson.
                            it.setData(SocialBlockView.Data(tag, block.social, gson))
                        }
                    }
                    "instagram" -> {

                    }
                    "osnovaEmbed" -> {
                        (findBlockView(tag, i) as? EmbedBlockView)?.also {
                            // The same listener is assigned as the embed listener and as the quiz
                            // listener; data is set only when the embed carries an embedded entry.
                            it.listener = listener
                            it.quizListener = listener
                            block.embed?.embedEntry?.let { embed -> it.setData(BlockData(embed)) }
                        }
                    }
                    "video" -> {
                        (findBlockView(tag, i) as? PhotoView)?.let { view ->
                            view.setTouchEnable(true)
                            // Tapping the thumbnail opens the entry; a long-press passes the media
                            // to the item listener.
                            view.clickListener = object : MediaClickListener<View> {
                                override fun onClick(it: View) {
                                    entryClick?.invoke()
                                }
                            }
                            view.longClickListener = object : MediaLongClickListener {
                                override fun onLongClick(media: MediaItem) {
                                    listener.onMediaLongClick(media)
                                }
                            }
                            view.setMedia(MediaItem.createFromVideo(block.entryId, block.video))
                        }
                    }
                    "media" -> {
                        // Repeats the constructor's choice: a single gif goes to VideoView, a
                        // single other item to PhotoView, and anything else, null included, to
                        // OsnovaMediaView.
                        val photos = MediaItem.createMediaItems(block.entryId, block.media)
                        if (photos != null && photos.size == 1 && photos.first().thumb?.type == "gif") {
                            val media = photos.first()
                            (findBlockView(tag, i) as? VideoView)?.let { view ->
                                view.setTouchEnabled(true)
                                view.clickListener = object : MediaClickListener<View> {
                                    override fun onClick(it: View) {
                                        entryClick?.invoke()
                                    }
                                }
                                view.longClickListener = object : MediaLongClickListener {
                                    override fun onLongClick(media: MediaItem) {
                                        listener.onMediaLongClick(media)
                                    }
                                }
                                view.setMedia(media)
                            }
                        } else if (photos != null && photos.size == 1) {
                            val media = photos.first()
                            (findBlockView(tag, i) as? PhotoView)?.let { view ->
                                view.setTouchEnable(true)
                                view.clickListener = object : MediaClickListener<View> {
                                    override fun onClick(it: View) {
                                        entryClick?.invoke()
                                    }
                                }
                                view.longClickListener = object : MediaLongClickListener {
                                    override fun onLongClick(media: MediaItem) {
                                        listener.onMediaLongClick(media)
                                    }
                                }
                                view.setMedia(media)
                            }
                        } else {
                            (findBlockView(tag, i) as? OsnovaMediaView)?.let {
                                it.setTouchEnable(true)
                                it.customMediaLongClickListener = object : MediaLongClickListener {
                                    override fun onLongClick(media: MediaItem) {
                                        listener.onMediaLongClick(media)
                                    }
                                }
                                it.customMediaClickListener = object : MediaClickListener<View> {
                                    override fun onClick(it: View) {
                                        entryClick?.invoke()
                                    }
                                }
                                // photos may be null here and is passed on unchanged.
                                it.setMedias(photos)
                            }
                        }
                    }
                    "audio" -> {
                        (findBlockView(tag, i) as? AudioBlockView)?.also {
                            it.listener = object : AudioBlockView.Listener {
                                override fun onMediaClick() {
                                    entryClick?.invoke()
                                }
                                override fun onMediaLongClick(media: MediaItem) {
                                    listener.onMediaLongClick(media)
                                }
                            }
                            // The audio data carries entry id, audio hash, author id and author
                            // name along with the audio block.
                            it.setData(AudioBlockView.Data(block.audio, entryId,
                                block.audio?.hash, authorId, entryName))
                        }
                    }
                    "yamusic" -> {
                        (findBlockView(tag, i) as? YaMusicBlockView)?.let {
                            // A null yamusic field ends this block's step before the listener is
                            // set; the loop goes on with the next block.
                            it.setData(BlockData(block.yamusic ?: return@forEachIndexed))
                            it.listener = listener
                        }
                    }
                    "warning" -> {
                        (findBlockView(tag, i) as? WarningBlockView)?.let {
                            block.warning?.let { warning -> it.setData(BlockData(warning)) }
                        }
                    }
                }
            }
        }

        /**
         * Renders the tail word into a bitmap: the layout is inflated without a parent, the text
         * is set at 22 sp in the typeface from "Roboto-Medium.ttf" with a 28 sp height and 1 sp
         * top padding, and the view is turned into a drawable by toBitmapDrawable. The caller sets
         * the drawable's bounds to its intrinsic size before wrapping it in EntryEditorialSpan.
         */
        fun createEditorialBadge(lastWord: String, textColor: Int): BitmapDrawable {
            val view = View.inflate(itemView.context, R.layout.span_title_editorial, null)
            // The layout must contain a MaterialTextView with the id title, or the non-null
            // assertion throws.
            val textView: MaterialTextView = view.findViewById(R.id.title)!!

            with(textView) {
                text = lastWord
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
                setTextColor(textColor)
                typeface = TypeFaceHelper.getTypeface(itemView.context, "Roboto-Medium.ttf")
                height = 28.spToPx(context)
                setPadding(paddingLeft, 1.spToPx(context), paddingRight, paddingBottom)
            }

            return view.toBitmapDrawable()
        }
    }

    companion object {
        /**
         * Bundle key written by getChangePayload and checked by bindPartial; only its presence
         * matters.
         */
        private const val PAYLOAD_QUIZ_BLOCKS = "payload_quiz_blocks"
    }
}
