/*
 * Shows one feed entry as a RecyclerView row and keeps that row current through full and partial
 * binds. Only the entry's cover blocks are used. When the ViewHolder is created it builds one
 * child view per block inside mediaLayout and tags each view with the block's type and index.
 * setBlocksData later finds those views by the same tags to fill them and wire their clicks.
 * bindViewHolder fills the repost line, the title, the pin, the blocks, the adult overlay, the
 * footer and the header. getChangePayload compares two items into a Bundle of changed fields, and
 * bindPartial applies that Bundle without rebuilding the row.
 */
package ru.galnelio.osnova.view.listitem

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

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson

import java.util.Objects

import kotlinx.coroutines.Job

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.ktx.toBitmapDrawable
import ru.galnelio.osnova.ktx.spToPx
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
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.blocks.AudioBlockView
import ru.galnelio.osnova.view.widget.blocks.ButtonBlockView
import ru.galnelio.osnova.view.widget.blocks.CodeBlockView
import ru.galnelio.osnova.view.widget.blocks.DelimiterBlockView
import ru.galnelio.osnova.view.widget.blocks.HeaderBlockView
import ru.galnelio.osnova.view.widget.blocks.IncutBlockView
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
import ru.elbevik.app.torravo.R

/**
 * A row item for one entry. Outside equals and hashCode, compact is never read. gson is only
 * handed to the social block data. auth decides whether the adult overlay shows, and one overlay
 * callback writes to it.
 */
class EntryListItem(
    val entry: EntryPojoMini,
    private val screen: EntryTopView.EntryScreen,
    private val showHeader: Boolean = true,
    private val compact: Boolean = false,
    private val gson: Gson,
    private val listener: Listener,
    private val auth: Auth
) : OsnovaListItem {
    /**
     * Callbacks the host supplies for taps, votes, links, media, age checks and overlay dismissal;
     * the overrides restate methods it inherits from the quiz, top-view and bottom-view listeners.
     */
    interface Listener : QuizBlockView.Listener, EntryTopView.Listener, EntryBottomView.Listener {
        fun onApproveAge(callback: (Boolean) -> Unit)
        fun showAdultContent(adult: Boolean, callback: () -> Unit)
        override fun onSubsiteClick(subsiteId: Int)
        override fun onFavoriteChanged(entryId: Int, isFavorite: Boolean)
        override fun onShareClick()
        override fun onRepostsClick(entryId: Int)
        override fun vote(entryId: Int, sign: Int): Job
        fun onLinkClick(link: String)
        fun openEntry(entryObject: EntryObject)
        fun onLinkLongClick(link: String)
        override fun onMoreClick(entryId: Int)
        fun onMediaLongClick(mediaItem: MediaItem?)
        /**
         * Called with the entry id right after onAdultApprove hides the overlay of the bound row.
         */
        fun onAdultWarningDismissed(entryId: Int)
    }

    /** The entry's place in its stored list, counted from 0 (inAppPosition counts from 1). */
    fun position(): Int = entry.inAppPosition - 1

    /**
     * Holds only the cover blocks of the entry, in their stored order, as a separate list. It is a
     * mutable var because getChangePayload swaps quiz blocks into it in place. That swap leaves
     * entry.blocks untouched. The holder builds and finds its block views by each block's index in
     * this list, so the order must stay fixed.
     */
    private var blocks = entry.blocks
        .filter { it.cover }
        .toMutableList()

    /**
     * Returns the trimmed title when anything is left after trimming, for example "  News " gives
     * "News". A blank or null title falls back to the no-title error text only when there are no
     * cover blocks. Otherwise the result is null, and bindViewHolder then hides the title view.
     */
    private fun resolveTitle(context: Context, text: String?): String? {
        return if (!text?.trim().isNullOrEmpty()) {
            text?.trim()
        } else if (blocks.isEmpty()) {
            context.getString(R.string.error_entry_no_title)
        } else {
            null
        }
    }

    /**
     * This hashes only the block types, the media, the hidden flags, the adult flag and the audio
     * and video image sizes. Types, media, hidden flags and audio and video sizes are what the
     * holder's init uses to choose, size and cover block views. Fields outside this list do not
     * change the hash.
     */
    override fun getContentHash(): Int {
        return Objects.hash(
            blocks.map { it.type },
            blocks.map { it.media },
            blocks.map { it.hidden },
            entry.isBlur,
            blocks.map { it.audio?.image?.width },
            blocks.map { it.audio?.image?.height },
            blocks.map { it.video?.thumb?.width },
            blocks.map { it.video?.thumb?.height }
        )
    }

    /**
     * The entry id widened to Long serves as the stable row id.
     */
    override fun getId() = entry.id.toLong()
    fun isSelectable() = true

    /**
     * Both the item type and the view type come from the same constant, so every EntryListItem
     * shares one holder type.
     */
    override fun getItemType() = VIEW_TYPE_ENTRY
    override fun getViewType() = VIEW_TYPE_ENTRY

    /**
     * The holder's block views are built once, here, from this item's blocks. ViewHolder is an
     * inner class, so the holder also keeps this item for its listener, gson and
     * entry.inAppIsQuizNative.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, blocks)
    }

    /**
     * Only the listener of item is read. The key and the native flag come from this item's entry,
     * the action is NONE, and view is unused.
     */
    private fun onEntryClick(item: EntryListItem, view: View) {
        item.listener.openEntry(
            EntryObject(EntryKey(entry.id, entry.inAppTagName), entry.inAppIsNative, EntryModel.Action.NONE, null)
        )
    }

    /**
     * Applies a change Bundle made by getChangePayload to an already bound holder, touching only
     * the parts named by its keys. It returns true when at least one known key was present.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        val viewHolder = holder as ViewHolder
        // Only the first payload is read. Any later payloads in the list are ignored here.
        if (payloads.isNotEmpty() && payloads.first() is Bundle) {
            val firstPayload = payloads.first() as Bundle

            // Each flag records whether a key is present, whatever value it holds; a later step
            // may then read the value itself.
            val followCheck = firstPayload.containsKey(PAYLOAD_IS_SUBSCRIBED)
            val pinCheck = firstPayload.containsKey(PAYLOAD_PIN)
            val likesCheck = firstPayload.containsKey(PAYLOAD_LIKES)
            val faveCheck = firstPayload.containsKey(PAYLOAD_FAVE)
            val commentsCountCheck = firstPayload.containsKey(PAYLOAD_COMMENTS_COUNT)
            val isRepostedCheck = firstPayload.containsKey(PAYLOAD_IS_REPOSTED_BY_ME)
            val repostsCountCheck = firstPayload.containsKey(PAYLOAD_REPOSTS_COUNT)
            val quizBlocksUpdateCheck = firstPayload.containsKey(PAYLOAD_QUIZ_BLOCKS)

            if (followCheck) {
                viewHolder.updateSubscribed(firstPayload.getBoolean(PAYLOAD_IS_SUBSCRIBED))
            }

            if (pinCheck) {
                viewHolder.updatePin(firstPayload.getBoolean(PAYLOAD_PIN), true)
            }

            // Any counter-related key rebinds the whole footer from this item's entry. Only the
            // likes value is copied out of the Bundle. For the fave, comment count, reposted and
            // repost count keys, the Bundle only triggers the rebind and their values are never
            // read.
            if (likesCheck || faveCheck || commentsCountCheck || isRepostedCheck || repostsCountCheck) {
                // getParcelable gives null when only other counter keys are present, and then
                // entry.likes keeps its value.
                firstPayload.getParcelable<Embeds.EntryLikes>(PAYLOAD_LIKES)?.let {
                    entry.likes = it
                }
                viewHolder.binding.footer.bindPojoMini(
                    entry,
                    false
                )
            }

            // Refills every block view from blocks. For quiz changes, getChangePayload has already
            // swapped the new quiz blocks into that list.
            if (quizBlocksUpdateCheck) {
                viewHolder.setBlocksData(
                    blocks = blocks,
                    entryId = entry.id,
                    authorId = entry.authorId,
                    authorName = entry.author?.name
                )
            }

            // A Bundle with none of the known keys, such as the empty Bundle getChangePayload
            // returns when nothing differs, makes this return false.
            return followCheck || pinCheck || likesCheck ||
                faveCheck || commentsCountCheck || isRepostedCheck ||
                repostsCountCheck || quizBlocksUpdateCheck
        } else {
            // An empty payload list or a first payload that is not a Bundle is left to the default
            // handling of OsnovaListItem.
            return super.bindPartial(holder, position, payloads)
        }
    }

    /**
     * Compares this item with item and always returns a Bundle. The Bundle stays empty when item
     * is not an EntryListItem or when none of the checked fields differ. Most values put into it
     * come from item, the newer side.
     */
    override fun getChangePayload(item: OsnovaListItem?) = Bundle().apply {
        if (item is EntryListItem) {
            // A missing subsite on either side compares as null. The stored value falls back to
            // false when item has no subsite.
            if (entry.subsite?.isSubscribed != item.entry.subsite?.isSubscribed) {
                putBoolean(
                    PAYLOAD_IS_SUBSCRIBED,
                    item.entry.subsite?.isSubscribed ?: false
                )
            }

            if (entry.isPinned != item.entry.isPinned) {
                putBoolean(PAYLOAD_PIN, item.entry.isPinned)
            }

            if (entry.likes != item.entry.likes) {
                putParcelable(PAYLOAD_LIKES, item.entry.likes)
            }

            if (entry.isFavorited != item.entry.isFavorited) {
                putBoolean(PAYLOAD_FAVE, item.entry.isFavorited)
            }

            // A change in the comment count or in the seen count adds the same key. The value is
            // item's comment count, or 0 when it has no counters.
            if (entry.counters?.comments != item.entry.counters?.comments ||
                entry.commentsSeenCount != item.entry.commentsSeenCount
            ) {
                putInt(PAYLOAD_COMMENTS_COUNT, item.entry.counters?.comments ?: 0)
            }

            if (entry.isRepostedByMe != item.entry.isRepostedByMe) {
                putBoolean(PAYLOAD_IS_REPOSTED_BY_ME, entry.isRepostedByMe)
            }

            if (entry.counters?.reposts != item.entry.counters?.reposts) {
                putInt(PAYLOAD_REPOSTS_COUNT, item.entry.counters?.reposts ?: 0)
            }

            // Only blocks of type "quiz" are compared. Any other block change goes unnoticed here
            // and is left to getContentHash.
            val oldQuizBlocks = blocks.filter { it.type == "quiz" }
            val newQuizBlocks = item.blocks.filter { it.type == "quiz" }

            if (oldQuizBlocks != newQuizBlocks) {
                // As a side effect, this item's own list is patched in place: each block whose id
                // matches a new quiz block is replaced by it. For example, with old blocks [text
                // id 1, quiz id 5] and a changed quiz id 5, index 1 is replaced. New quiz ids that
                // match no old block are skipped, so the list never grows.
                blocks.forEachIndexed { index, block ->
                    if (newQuizBlocks.map { it.id }.contains(block.id)) {
                        newQuizBlocks.firstOrNull { it.id == block.id }?.let {
                            blocks[index] = it
                        }
                    }
                }

                // Only a flag is sent; the quiz data itself travels through the patched blocks
                // list.
                putBoolean(PAYLOAD_QUIZ_BLOCKS, true)
            }
        }
    }

    /**
     * Opens the subsite of the repost author. view is unused.
     */
    private fun onRepostClick(item: EntryListItem, view: View) {
        item.listener.onSubsiteClick(item.entry.repostAuthorId)
    }

    /**
     * Fully binds one row. Each step writes every view state it owns, both the visible and the
     * hidden case, so a reused holder keeps nothing from the last entry. The one exception is the
     * block views, which were built from the blocks of the item that created the holder.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val viewHolder = holder as ViewHolder

        val subsiteName = entry.repostAuthor?.name.toString()
        val repostsCount = (entry.counters?.reposts ?: 0)

        // With more than one repost, the count shown is the others besides the named subsite: 3
        // reposts give the name plus 2.
        val repostText = if (repostsCount > 1) {
            context.getString(R.string.repost_subsites_make, subsiteName, repostsCount - 1)
        } else {
            context.getString(R.string.repost_subsite_make, subsiteName)
        }

        // The text and click listener are set even when the line is GONE; a GONE view takes no
        // taps.
        with(viewHolder.binding.repostText) {
            visibility = if (entry.isRepost) View.VISIBLE else View.GONE
            text = repostText
            setOnClickListener { onRepostClick(this@EntryListItem, it) }
        }

        resolveTitle(context, entry.title).let {
            // A null or empty title hides the title view, so only non-empty text gets spans.
            if (it.isNullOrEmpty()) {
                viewHolder.binding.title.visibility = View.GONE
            } else {
                val spannable = SpannableStringBuilder().append(it).apply {
                    if (entry.isEditorial) {
                        // On Xiaomi devices, a placeholder word is appended and an image span is
                        // laid over it. Other devices use a rendered badge span over the last word
                        // instead.
                        if (Device(context).isXiaomi()) {
                            append(" {editorial}")
                            DrawableHelper.getTintedDrawable(
                                holder.itemView.context,
                                R.drawable.osnova_theme_ic_tick_redaction,
                                R.color.osnova_theme_colorAccentDark
                            )
                                .apply {
                                    // Bounds are set to the drawable's own size before it is
                                    // wrapped in a span.
                                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                                }.also {
                                    // For the title "Hello", the placeholder " {editorial}" begins
                                    // at 5, so the span runs from 6 to 17. That covers the 11
                                    // characters of "{editorial}" and keeps the space before it as
                                    // text.
                                    setSpan(
                                        CenteredImageSpan(it),
                                        indexOf(" {editorial}") + 1,
                                        indexOf(" {editorial}") + 12,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            // The text after the last space becomes the badge text. firstWords
                            // ends where that text begins, and the span starts there.
                            val lastWord = subSequence(lastIndexOf(" ") + 1, length).toString()
                            // For "Big news today", lastWord is "today" and firstWords is "Big
                            // news " (9 chars), so the span covers 9 to 14. A title with no space
                            // becomes lastWord in full, and the span then starts at 0.
                            val firstWords = subSequence(0, length - lastWord.length).toString()
                            // The badge is drawn in the title's current text color so it matches
                            // the words around it.
                            val textColor = viewHolder.binding.title.currentTextColor
                            viewHolder.createEditorialBadge(lastWord, textColor)
                                .apply {
                                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                                }.also {
                                    setSpan(
                                        EntryEditorialSpan(context, it),
                                        firstWords.length,
                                        length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                        }
                    }
                }
                viewHolder.binding.title.text = spannable
                viewHolder.binding.title.visibility = View.VISIBLE
            }
        }

        // A full bind sets the pin without animation. Only a partial update through bindPartial
        // animates it.
        viewHolder.updatePin(entry.isPinned, false)
        // Fills the block views that were built when the holder was created. A view whose tag or
        // class does not match its block is skipped, because its lookup returns nothing.
        viewHolder.setBlocksData(
            blocks = blocks,
            entryId = entry.id,
            authorId = entry.authorId,
            authorName = entry.author?.name
        )

        // The animation of this view is started and stopped by onViewAttached and onViewDetached,
        // not here.
        viewHolder.binding.completeBlock.visibility = if (entry.isStillUpdating) View.VISIBLE else View.GONE

        // With no subsite on auth, blurring counts as enabled.
        val allowAdult = auth.subsite?.isBlurNsfw ?: true
        val authorized = auth.isAuthorized()

        // The overlay shows for a blurred entry when the viewer is signed out, or when a signed-in
        // viewer's subsite has blurring on or is missing. A signed-in viewer whose subsite has
        // blurring off sees the content directly. An entry that is not blurred never shows the
        // overlay.
        if (entry.isBlur && (allowAdult || !authorized)) {
            // The overlay listener is reassigned on every bind, so its callbacks act on this entry
            // and this holder.
            viewHolder.binding.adultView.listener = object : AdultEntryView.Listener {
                override fun onAdultContentShow() {
                    // Once the host runs the callback, the overlay hides and blurring is switched
                    // off on auth's subsite. Later binds that read this same auth with a signed-in
                    // user then skip the overlay.
                    listener.showAdultContent(false) {
                        viewHolder.binding.adultView.visibility = View.GONE
                        auth.subsite?.isBlurNsfw = false
                    }
                }

                override fun onEntryClick() {
                    listener.openEntry(
                        EntryObject(EntryKey(entry.id, entry.inAppTagName), entry.inAppIsNative, EntryModel.Action.NONE, null)
                    )
                }

                override fun onAgeConfirmed() {
                    // The overlay hides whenever the callback runs, whatever Boolean it is given.
                    listener.onApproveAge {
                        viewHolder.binding.adultView.visibility = View.GONE
                    }
                }

                override fun onAdultApprove() {
                    viewHolder.binding.adultView.visibility = View.GONE
                    listener.onAdultWarningDismissed(entry.id)
                }
            }
            viewHolder.binding.adultView.visibility = View.VISIBLE
            // setView is told whether the viewer is signed in.
            viewHolder.binding.adultView.setView(authorized)
        } else {
            viewHolder.binding.adultView.visibility = View.GONE
        }

        viewHolder.binding.footer.bindPojoMini(entry, false)
        // The bottom view reports through entryBottomViewListener, which maps its events onto the
        // host Listener.
        viewHolder.binding.footer.listener = entryBottomViewListener

        // A tap on the row opens the entry with no scroll action. Block views that call
        // itemView.performClick end up here as well.
        holder.itemView.setOnClickListener { onEntryClick(this, it) }
        // The host Listener is passed to the header as its EntryTopView.Listener, along with the
        // screen and showHeader of this item.
        viewHolder.setup(screen, listener, entry, showHeader)
    }

    /**
     * The safe cast lets any other kind of holder pass through untouched.
     */
    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.binding?.completeBlock?.startAnimation()
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.binding?.completeBlock?.stopAnimation()
    }

    /**
     * Holds the row's views. Its init builds one view per block into mediaLayout, and
     * setBlocksData fills those views later. It also reports its gif VideoViews to the
     * PlayableViewHolder base. Its block views match the blocks passed at creation, not those of
     * items it is rebound to later.
     */
    inner class ViewHolder(
        val binding: ListitemEntryBinding,
        blocks: List<DBBlock>
    ) : PlayableViewHolder(binding.root) {
        /**
         * findViewWithTag looks at mediaLayout and all of its descendants and returns the first
         * match. Callers ask for View and then use a safe cast, so a view of the wrong class
         * yields null.
         */
        private fun <V : View> findBlockView(type: String, index: Int): V? {
            return binding.mediaLayout.findViewWithTag<V>(getTag(type, index))
        }

        /**
         * For example, the third block of type "media" gets the tag "tag-media-2".
         */
        private fun getTag(type: String, index: Int): String {
            return "tag-$type-$index"
        }

        init {
            itemView.tag = this
            // Clears whatever the inflated layout put in mediaLayout, so it holds only the block
            // views built below.
            binding.mediaLayout.removeAllViews()
            // The margin is already in pixels, so it is passed as a start or end margin, which
            // getLayoutParams leaves unconverted.
            val mediaMargin = context.resources.getDimension(R.dimen.app_margin).toInt()

            // Top and bottom margins are given in dp, start and end margins in pixels
            fun getLayoutParams(
                marginTop: Int,
                marginBottom: Int,
                marginStart: Int,
                marginEnd: Int
            ): LinearLayoutCompat.LayoutParams {
                return LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = marginTop.dpToPxInt(context)
                    bottomMargin = marginBottom.dpToPxInt(context)
                    setMarginStart(marginStart)
                    setMarginEnd(marginEnd)
                }
            }

            // Read at creation, before any bind has set the title's visibility, so it reflects the
            // inflated layout rather than an entry's title.
            val titleVisible = binding.title.visibility == View.VISIBLE

            // The full display width in pixels, used as the width bound for media and social
            // blocks.
            val screenWidth = context.resources.displayMetrics.widthPixels

            // Each block with a known type gets one view, added in list order. A type with no
            // branch here gets no view, and setBlocksData then finds nothing for it.
            blocks.forEachIndexed { index, block ->
                val isFirstBlock = index == 0
                val isLastBlock = index == blocks.size - 1
                val type = block.type
                when (type) {
                    "header" -> {
                        val view = HeaderBlockView(context)
                        view.tag = getTag(type, index)
                        // A hidden block gets a SpoilerView child added over its content.
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "text" -> {
                        val view = TextBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        // Text blocks sit 8dp below the previous view, while most other block
                        // types use 10dp.
                        binding.mediaLayout.addView(view, getLayoutParams(8, 0, 0, 0))
                    }

                    "number" -> {
                        val view = NumberBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "list" -> {
                        val view = ListBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "link" -> {
                        val view = LinkBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        // Link blocks are inset by the app margin on both sides.
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, mediaMargin, mediaMargin))
                    }

                    "audio" -> {
                        val imageWidth = block.audio?.image?.width
                        val imageHeight = block.audio?.image?.height

                        // The height comes from the image size, the display width and two thirds
                        // of the display height. A 2340 px tall display gives a bound of 1560.
                        val height = fitHeight(
                            imageWidth,
                            imageHeight,
                            Point().also {
                                (context.getSystemService(Context.WINDOW_SERVICE)
                                    as WindowManager).defaultDisplay.getSize(it)
                            }.x,
                            Point().also {
                                (context.getSystemService(Context.WINDOW_SERVICE)
                                    as WindowManager).defaultDisplay.getSize(it)
                            }.y.div(1.5f).toInt()
                        )

                        val view = AudioBlockView(context)
                        val point = Point().also {
                            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                                .defaultDisplay.getSize(it)
                        }

                        // The audio view is given the full display width and the height computed
                        // above.
                        view.setPhotoConstraints(point.x, height)
                        view.tag = getTag(type, index)
                        // The params are set before addView(view), which uses a child's existing
                        // layout params.
                        view.layoutParams = getLayoutParams(10, 0, 0, 0)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view)
                    }

                    "quote" -> {
                        val view = QuoteBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "media" -> {
                        // There is a larger top gap when a title is shown or another block comes
                        // first; otherwise it is 4. The last block gets a bottom gap of 2.
                        val topMargin = if (titleVisible || !isFirstBlock) 12 else 4
                        val bottomMargin = if (isLastBlock) 2 else 0
                        // setBlocksData repeats this same call and the same size check, so it
                        // looks for the same view class that is built here.
                        val medias = MediaItem.createMediaItems(block.entryId, block.media)

                        if (medias != null && medias.size == 1) {
                            val media = medias.first()

                            // The height is bounded by the screen width and by two thirds of the
                            // screen height, as with audio.
                            val height = fitHeight(
                                media.thumb?.width,
                                media.thumb?.height,
                                screenWidth,
                                context.resources.displayMetrics.heightPixels.div(1.5f).toInt()
                            )

                            // The width is scaled from the thumb's size to the chosen height, and
                            // the view is centered.
                            val viewWidth = scaleSize(media.thumb?.width, media.thumb?.height, height)

                            // A single gif becomes a VideoView. That is the only child class
                            // getPlayableViews collects.
                            if (media.thumb?.type == "gif") {
                                val video = VideoView(context)
                                video.tag = getTag(type, index)
                                // In this single-media branch the margins are set directly as
                                // pixels. The multi-media branch below passes the same numbers
                                // through getLayoutParams, which converts them from dp.
                                video.layoutParams = LinearLayoutCompat.LayoutParams(viewWidth, height).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    this.topMargin = topMargin
                                    this.bottomMargin = bottomMargin
                                }
                                if (block.hidden) {
                                    // The spoiler is stretched to cover the whole video view.
                                    video.addView(
                                        SpoilerView(context),
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                }
                                binding.mediaLayout.addView(video)
                            } else {
                                val photo = PhotoView(context)
                                // A PhotoView gets its spoiler through addSpoiler rather than
                                // through a child view.
                                if (block.hidden) photo.addSpoiler()
                                photo.tag = getTag(type, index)
                                photo.layoutParams = LinearLayoutCompat.LayoutParams(viewWidth, height).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    this.topMargin = topMargin
                                    this.bottomMargin = bottomMargin
                                }
                                binding.mediaLayout.addView(photo)
                            }
                        } else {
                            // A null result or more than one item builds a single OsnovaMediaView
                            // sized to the screen width, which takes the hidden flag directly.
                            val mediaView = OsnovaMediaView(context, screenWidth, block.hidden)
                            mediaView.tag = getTag(type, index)
                            binding.mediaLayout.addView(mediaView, getLayoutParams(topMargin, bottomMargin, 0, 0))
                        }
                    }

                    "yamusic" -> {
                        val view = YaMusicBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "code" -> {
                        val view = CodeBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "quiz" -> {
                        // A quiz gets a view only for native quizzes; otherwise the block shows
                        // nothing. entry here is the item that created this holder.
                        if (entry.inAppIsQuizNative) {
                            val view = QuizBlockView(context)
                            view.tag = getTag(type, index)
                            if (block.hidden) {
                                view.addView(SpoilerView(context))
                            }
                            binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                        }
                    }

                    "telegram" -> {
                        // The width handed to the social view is the screen width minus the app
                        // margin on each side: 1080 - 2 × 48 = 984.
                        val margin = screenWidth - context.resources.getDimension(R.dimen.app_margin).toInt() * 2
                        // A social block that is directly followed by a media block gets an 8dp
                        // bottom margin. The last block never gets it.
                        val withMedia: Boolean = if (index < blocks.size - 1) {
                            try {
                                blocks[index + 1].type == "media"
                            } catch (e: Throwable) {
                                false
                            }
                        } else {
                            false
                        }

                        val bottomMargin = if (withMedia) 8 else 0

                        // Telegram and tweet blocks share SocialBlockView. setBlocksData handles
                        // both types in one branch.
                        val view = SocialBlockView(context, margin)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, bottomMargin, mediaMargin, mediaMargin))
                    }

                    "tweet" -> {
                        val margin = screenWidth - context.resources.getDimension(R.dimen.app_margin).toInt() * 2
                        val withMedia: Boolean = if (index < blocks.size - 1) {
                            try {
                                blocks[index + 1].type == "media"
                            } catch (e: Throwable) {
                                false
                            }
                        } else {
                            false
                        }

                        val bottomMargin = if (withMedia) 8 else 0

                        val view = SocialBlockView(context, margin)
                        view.tag = getTag(type, index)
                        // The params are assigned before addView(view), which gives the same
                        // margins as the telegram branch.
                        view.layoutParams = getLayoutParams(10, bottomMargin, mediaMargin, mediaMargin)
                        if (block.hidden) {
                            view.addView(
                                SpoilerView(context),
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        binding.mediaLayout.addView(view)
                    }

                    "warning" -> {
                        // Warning blocks, and special_button blocks below, have no spoiler branch,
                        // so their hidden flag is not applied.
                        val view = WarningBlockView(context)
                        view.tag = getTag(type, index)
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "special_button" -> {
                        val view = ButtonBlockView(context)
                        view.tag = getTag(type, index)
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "incut" -> {
                        val view = IncutBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "person" -> {
                        val view = PersonBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "delimiter" -> {
                        val view = DelimiterBlockView(context)
                        view.tag = getTag(type, index)
                        if (block.hidden) {
                            view.addView(SpoilerView(context))
                        }
                        binding.mediaLayout.addView(view, getLayoutParams(10, 0, 0, 0))
                    }

                    "video" -> {
                        // Sized like a single media block, from the video's thumb within the same
                        // bounds.
                        val height = fitHeight(
                            block.video?.thumb?.width,
                            block.video?.thumb?.height,
                            screenWidth,
                            context.resources.displayMetrics.heightPixels.div(1.5f).toInt()
                        )

                        val viewWidth = scaleSize(block.video?.thumb?.width, block.video?.thumb?.height, height)

                        val topMargin = if (titleVisible || !isFirstBlock) 12 else 4
                        val bottomMargin = if (isLastBlock) 2 else 0

                        // A video block is shown as a PhotoView, so getPlayableViews never returns
                        // it.
                        val photoView = PhotoView(context)
                        if (block.hidden) {
                            photoView.addSpoiler()
                        }

                        photoView.tag = getTag(type, index)
                        photoView.layoutParams = LinearLayoutCompat.LayoutParams(viewWidth, height).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                            this.topMargin = topMargin
                            this.bottomMargin = bottomMargin
                        }

                        binding.mediaLayout.addView(photoView)
                    }
                }
            }
        }

        /**
         * Renders the last word of a title as a bitmap from a small inflated layout, for use as
         * the editorial span drawable. The text is lastWord in textColor, set at 22sp in Roboto
         * Medium with a height of 28sp.
         */
        fun createEditorialBadge(lastWord: String, textColor: Int): BitmapDrawable {
            val view = View.inflate(
                context,
                R.layout.span_title_editorial,
                null
            )
            val title = view.findViewById<View>(R.id.title) as MaterialTextView
            title.text = lastWord
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            title.setTextColor(textColor)
            title.typeface = TypeFaceHelper.getTypeface(itemView.context, "Roboto-Medium.ttf")
            // title.height takes pixels, hence the sp-to-pixel conversion.
            title.height = 28.spToPx(title.context)
            // Only the top padding is replaced, with 1sp; the other three sides keep their values.
            val emptyMargin = 1.spToPx(title.context)
            title.setPadding(
                title.paddingLeft,
                emptyMargin,
                title.paddingRight,
                title.paddingBottom
            )

            // The view must be measured and drawn into the bitmap, since it is never attached to a
            // window.
            return view.toBitmapDrawable()
        }

        /**
         * Reports the on-screen share of the first playable view only, or null when the row has
         * none.
         */
        override fun getPercentHeightOnScreen(): Int? {
            return getPlayableViews().firstOrNull()?.getPercentHeightOnScreen()
        }

        /**
         * Only direct children of mediaLayout are checked, so only single-gif media blocks count.
         * Views nested inside other block views are not collected.
         */
        override fun getPlayableViews(): List<Playable> {
            val mediaLayout = binding.mediaLayout
            val playables = ArrayList<Playable>()
            for (index in 0 until mediaLayout.childCount) {
                val child = mediaLayout.getChildAt(index)
                if (child is VideoView) {
                    playables.add(child)
                }
            }
            return playables
        }

        /**
         * Starts the first playable only. A row with no gif does nothing.
         */
        override fun startPlayback() {
            getPlayableViews().firstOrNull()?.startPlayback()
        }

        override fun stopPlayback() {
            getPlayableViews().firstOrNull()?.stopPlayback()
        }

        /**
         * animated is false on a full bind and true when a payload changes the pin.
         */
        fun updatePin(isPinned: Boolean, animated: Boolean) {
            binding.header.setPinned(isPinned, animated)
        }

        fun updateSubscribed(isSubscribed: Boolean) {
            binding.header.setSubscribed(isSubscribed)
        }

        /**
         * Pushes data and click handlers into the block views that init built. Each view is found
         * by its block's type and its index in blocks, so the list must keep the order and length
         * used at creation. A view that is missing or of the wrong class is skipped. So is a block
         * whose data field is null, which leaves its view's previous data.
         */
        fun setBlocksData(blocks: List<DBBlock>, entryId: Int, authorId: Int, authorName: String?) {
            // This is the listener of the item that created the holder, not of the item being
            // bound.
            val listener = this@EntryListItem.listener

            blocks.forEachIndexed { index, block ->
                when (block.type) {
                    "header" -> {
                        (findBlockView<View>(block.type, index) as? HeaderBlockView)?.let { view ->
                            block.header?.let {
                                // A null header leaves this view's data untouched.
                                view.setData(BlockData(it))
                            }
                        }
                    }

                    "text" -> {
                        (findBlockView<View>(block.type, index) as? TextBlockView)?.let { view ->
                            view.setData(BlockData(block.title))
                        }
                    }

                    "number" -> {
                        (findBlockView<View>(block.type, index) as? NumberBlockView)?.let { view ->
                            block.number?.let {
                                view.setData(BlockData(it))
                            }
                        }
                    }

                    "list" -> {
                        (findBlockView<View>(block.type, index) as? ListBlockView)?.let { view ->
                            view.setData(BlockData(block))
                        }
                    }

                    "link" -> {
                        (findBlockView<View>(block.type, index) as? LinkBlockView)?.let { view ->
                            view.listener = object : LinkBlockView.Listener {
                                override fun onLinkLongClick(link: String) {
                                    listener.onLinkLongClick(link)
                                }

                                override fun onLinkClick(link: String) {
                                    listener.onLinkClick(link)
                                }
                            }
                            // A link view's taps and long taps go straight to the host Listener.
                            view.setData(LinkBlockView.Data(block.link))
                        }
                    }

                    "audio" -> {
                        (findBlockView<View>(block.type, index) as? AudioBlockView)?.let { view ->
                            view.listener = object : AudioBlockView.Listener {
                                override fun onMediaLongClick(media: MediaItem) {
                                    listener.onMediaLongClick(media)
                                }

                                override fun onMediaClick() {
                                    // Taps on these block views call itemView.performClick, so
                                    // they open the entry the same way a tap on the row does.
                                    itemView.performClick()
                                }
                            }
                            // The audio data carries the entry id and author of the bound entry.
                            view.setData(
                                AudioBlockView.Data(
                                    block.audio,
                                    entryId,
                                    block.audio?.hash,
                                    authorId,
                                    authorName
                                )
                            )
                        }
                    }

                    "quote" -> {
                        (findBlockView<View>(block.type, index) as? QuoteBlockView)?.let { view ->
                            block.quote?.let {
                                view.setData(BlockData(it))
                            }
                        }
                    }

                    "media" -> {
                        // The same check as in init picks which view class to look up.
                        val medias = MediaItem.createMediaItems(block.entryId, block.media)
                        if (medias != null && medias.size == 1) {
                            medias.first().apply {
                                if (thumb?.type == "gif") {
                                    (findBlockView<View>(block.type, index) as? VideoView)?.let { view ->
                                        view.setTouchEnabled(true)
                                        view.clickListener = object : MediaClickListener<View> {
                                            override fun onClick(item: View) {
                                                itemView.performClick()
                                            }
                                        }
                                        view.longClickListener = object : MediaLongClickListener {
                                            override fun onLongClick(item: MediaItem?) {
                                                listener.onMediaLongClick(item)
                                            }
                                        }
                                        // Inside apply, this is the single MediaItem.
                                        view.setMedia(this)
                                    }
                                } else {
                                    (findBlockView<View>(block.type, index) as? PhotoView)?.let { view ->
                                        view.setTouchEnable(true)
                                        view.clickListener = object : MediaClickListener<View> {
                                            override fun onClick(item: View) {
                                                itemView.performClick()
                                            }
                                        }
                                        view.longClickListener = object : MediaLongClickListener {
                                            override fun onLongClick(item: MediaItem?) {
                                                listener.onMediaLongClick(item)
                                            }
                                        }
                                        view.setMedia(this)
                                    }
                                }
                            }
                        } else {
                            (findBlockView<View>(block.type, index) as? OsnovaMediaView)?.let { view ->
                                view.setTouchEnable(true)
                                view.customMediaLongClickListener = object : MediaLongClickListener {
                                    override fun onLongClick(item: MediaItem?) {
                                        listener.onMediaLongClick(item)
                                    }
                                }
                                view.customMediaClickListener = object : MediaClickListener<View> {
                                    override fun onClick(item: View) {
                                        itemView.performClick()
                                    }
                                }
                                // medias can be null here, because a null result also leads to
                                // this branch.
                                view.setMedias(medias)
                            }
                        }
                    }

                    "code" -> {
                        (findBlockView<View>(block.type, index) as? CodeBlockView)?.let { view ->
                            view.setData(
                                CodeBlockView.Data(
                                    block.code,
                                    onClick = {
                                        itemView.performClick()
                                    }
                                )
                            )
                        }
                    }

                    "quiz" -> {
                        // As in init, the native flag comes from the entry of the item that
                        // created this holder.
                        if (entry.inAppIsQuizNative) {
                            (findBlockView<View>(block.type, index) as? QuizBlockView)?.let { view ->
                                view.listener = listener
                                block.quiz?.let {
                                    view.setData(BlockData(it, block.entryId))
                                }
                            }
                        }
                    }

                    "tweet", "telegram" -> {
                        (findBlockView<View>(block.type, index) as? SocialBlockView)?.let { view ->
                            view.mediaLongClickListener = object : MediaLongClickListener {
                                override fun onLongClick(item: MediaItem?) {
                                    listener.onMediaLongClick(item)
                                }
                            }
                            // The social view receives the block type, its social data and the
                            // shared Gson instance.
                            view.setData(
                                SocialBlockView.Data(
                                    block.type,
                                    block.social,
                                    gson
                                )
                            )
                        }
                    }

                    "warning" -> (findBlockView<View>(block.type, index) as? WarningBlockView)?.let { view ->
                        block.warning?.let {
                            view.setData(BlockData(it))
                        }
                    }

                    "special_button" -> (findBlockView<View>(block.type, index) as? ButtonBlockView)?.let { view ->
                        block.button?.let {
                            view.setData(BlockData(it))
                        }
                    }

                    "incut" -> (findBlockView<View>(block.type, index) as? IncutBlockView)?.let { view ->
                        block.incut?.let {
                            view.setData(BlockData(it))
                        }
                    }

                    "person" -> (findBlockView<View>(block.type, index) as? PersonBlockView)?.let { view ->
                        block.person?.let {
                            view.setData(BlockData(it))
                        }
                    }

                    "yamusic" -> (findBlockView<View>(block.type, index) as? YaMusicBlockView)?.let { view ->
                        block.yamusic?.let {
                            view.setData(BlockData(it))
                        }
                    }

                    "video" -> (findBlockView<View>(block.type, index) as? PhotoView)?.let { view ->
                        view.setTouchEnable(true)
                        view.clickListener = object : MediaClickListener<View> {
                            override fun onClick(item: View) {
                                itemView.performClick()
                            }
                        }
                        view.longClickListener = object : MediaLongClickListener {
                            override fun onLongClick(item: MediaItem?) {
                                listener.onMediaLongClick(item)
                            }
                        }
                        // The media item is built from the video block's data.
                        view.setMedia(MediaItem.createFromVideo(block.entryId, block.video))
                    }
                }
            }
        }

        /**
         * Points the header at the host listener and fills it from entry. Header state from the
         * last bind is replaced.
         */
        fun setup(
            screen: EntryTopView.EntryScreen,
            listener: EntryTopView.Listener?,
            entry: EntryPojoMini,
            showHeader: Boolean = true
        ) {
            binding.header.listener = listener
            binding.header.setData(
                EntryTopView.Data.fromEntry(screen, entry, showHeader)
            )
        }
    }

    /**
     * Equality covers the entry, screen, showHeader and compact. The listener, gson, auth and the
     * patched blocks list are left out.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EntryListItem) return false

        return entry == o.entry &&
            screen == o.screen &&
            showHeader == o.showHeader &&
            compact == o.compact
    }

    /**
     * Uses the same four fields as equals, combined with the usual 31 multiplier, so equal items
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = entry.hashCode()
        result = 31 * result + screen.hashCode()
        result = 31 * result + showHeader.hashCode()
        result = 31 * result + compact.hashCode()
        return result
    }

    /**
     * Built once per item. It maps the footer's events onto the host Listener, with the entry key
     * coming from this item.
     */
    private val entryBottomViewListener = object : EntryBottomView.Listener {
        override fun onMoreClick(entryId: Int) {
            listener.onMoreClick(entryId)
        }

        override fun onFavoriteChanged(entryId: Int, isFavorite: Boolean) {
            listener.onFavoriteChanged(entryId, isFavorite)
        }

        // Opens the entry scrolled to its comments. The first new comment is the target when
        // scrollToNew is true.
        override fun onCommentsClick(view: View, scrollToNew: Boolean) {
            listener.openEntry(
                EntryObject(
                    EntryKey(entry.id, entry.inAppTagName),
                    entry.inAppIsNative,
                    if (scrollToNew) EntryModel.Action.SCROLL_TO_NEW_COMMENT else EntryModel.Action.SCROLL_TO_COMMENTS,
                    null
                )
            )
        }

        override fun onShareClick(entryId: Int) = listener.onShareClick(entryId)

        override fun onRepostsClick(entryId: Int) = listener.onRepostsClick(entryId)

        // The rating is passed on as a vote, and the Job the host returns goes back to the footer.
        override fun onRate(entryId: Int, sign: Int) = listener.vote(entryId, sign)

        override fun onLikeClick(entryId: Int) = listener.onRepostsClick(entryId)

        override fun showError(error: Int) = listener.showError(error)

        override fun onAuthChanged() = listener.onAuthChanged()
    }

    companion object {
        /**
         * The same value is returned by both getItemType and getViewType.
         */
        private const val VIEW_TYPE_ENTRY = 37

        /**
         * Bundle keys written by getChangePayload and read by bindPartial; the two must stay in
         * step.
         */
        private const val PAYLOAD_IS_SUBSCRIBED = "payload_is_subscribed"
        private const val PAYLOAD_PIN = "payload_pin"
        private const val PAYLOAD_LIKES = "payload_likes"
        private const val PAYLOAD_FAVE = "payload_fave"
        private const val PAYLOAD_COMMENTS_COUNT = "payload_comments_count"
        private const val PAYLOAD_IS_REPOSTED_BY_ME = "payload_is_reposted_by_me"
        private const val PAYLOAD_REPOSTS_COUNT = "payload_reposts_count"
        private const val PAYLOAD_QUIZ_BLOCKS = "payload_quiz_blocks"
    }
}
