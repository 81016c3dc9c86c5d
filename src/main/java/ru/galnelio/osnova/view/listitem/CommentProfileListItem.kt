/*
 * Renders one comment from a user's profile as a RecyclerView row: the entry title, the author's
 * avatar and name, a relative time, a rating coloured by its sign, markdown text, a donation badge
 * and a column of attachment blocks. Building the row takes two passes. The ViewHolder, when it is
 * created, adds one child view per attachment and tags each with its type and index. Later,
 * bindViewHolder calls setBlocksData, which finds those children by the same tag and fills them.
 * Clicks go out through the optional Listener, and playback is handed to the first VideoView in
 * the block column.
 */
package ru.galnelio.osnova.view.listitem

import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCommentProfileBinding
import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.pojo.CommentProfilePojo
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.ktx.setDrawableEndRes
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.markdown.MarkdownTag
import ru.galnelio.osnova.util.markdown.tags.EmailTag
import ru.galnelio.osnova.util.markdown.tags.HashTag
import ru.galnelio.osnova.util.markdown.tags.Link2Tag
import ru.galnelio.osnova.util.markdown.tags.MentionTag
import ru.galnelio.osnova.util.markdown.tags.WebLinkTag
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.LinkBlockView
import ru.galnelio.osnova.view.widget.blocks.SocialBlockView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.media.PhotoView
import ru.galnelio.osnova.view.widget.media.VideoView
import ru.elbevik.app.torravo.R

class CommentProfileListItem constructor(
    private val comment: CommentProfilePojo
) : OsnovaListItem {

    /**
     * Read only when a "telegram" or "tweet" attachment is bound, so it must be assigned before
     * binding such a comment or the lateinit access throws.
     */
    lateinit var gson: Gson
    /**
     * Looked up at click time inside the link and author callbacks, so assigning it after binding
     * still takes effect for those clicks.
     */
    var listener: Listener? = null
    /**
     * Copied into the media views during setBlocksData, so changing it later does not reach views
     * that are already bound.
     */
    var mediaLongClickListener: MediaLongClickListener? = null
    var markdownDelegateClickListener: OsnovaTextView.MarkdownDelegateClickListener? = null

    override fun getId(): Long {
        return comment.commentId.toLong()
    }

    /**
     * Covers only the attachment types and ids and whether a donation exists, which are the inputs
     * that shape the view holder's layout. Text, rating and author changes do not alter it; a
     * donate count moving from 0 to 5 does.
     */
    override fun getContentHash(): Int {
        return Objects.hash(
            comment.attaches.map { it.type },
            comment.attaches.map { it.id },
            (comment.donate?.count ?: 0) > 0
        )
    }

    override fun getItemType(): Int {
        // Every instance reports the same item type, whatever its attachments.
        return 23
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemCommentProfileBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The block layout and the donate badge visibility are fixed here from this item's data
        // and are not rebuilt during binding.
        return ViewHolder(binding, comment.attaches, (comment.donate?.count ?: 0) > 0)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        (holder as ViewHolder).binding.apply {
            // A null or empty entry title falls back to the string resource; the builder is turned
            // straight back into a plain String.
            titleTextView.text = SpannableStringBuilder(
                comment.entry?.title?.takeIf { it.isNotEmpty() }
                    ?: context.getString(R.string.error_entry_no_title)).toString()

            // Avatar paths starting with "/data/" are loaded from the local file system. A null or
            // empty URL is replaced with a fixed non-empty URL, because Picasso rejects an empty
            // path.
            val picasso = comment.author?.avatarUrl?.run {
                if (startsWith("/data/")) { // Local file path
                    Picasso.get().load(File(this))
                } else {
                    Picasso.get().load(if (isNullOrEmpty()) "http://null" else this)
                }
            } ?:
                Picasso.get().load("http://null")

            // The same circle drawable is shown while loading and on error, and the image is
            // cropped to a 22dp square.
            picasso
                .resize(22.dpToPxInt(context), 22.dpToPxInt(context)).centerCrop()
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .into(avatarImageView)

            nameTextView.apply {
                text = comment.author?.name
                // Resource id 0 is passed when the author is missing or not verified.
                setDrawableEndRes(
                    if (comment.author?.isVerified == true) R.drawable.osnova_theme_ic_verification else 0
                )
            }
            authorLayout.setOnClickListener { onAuthorClicked(it) }
            // A missing date is formatted as 0L.
            timeTextView.text = DateHelper(context).formatTimeAgo(comment.date ?: 0L)

            // Missing likes count as 0. For example, a summ of -3 selects the negative colour, 0
            // the secondary text colour and 7 the positive colour.
            val summ = comment.likes?.summ ?: 0
            ratingTextView.text = summ.toString()
            ratingTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    when {
                        summ > 0 -> R.color.osnova_theme_skins_ButtonPrimaryPositive
                        summ < 0 -> R.color.osnova_theme_skins_ButtonPrimaryNegative
                        else -> R.color.osnova_theme_skins_TextSecondaryDefault
                    }
                )
            )

            val text = comment.text
            // A null or empty comment hides the text view entirely instead of showing blank space.
            if (!text.isNullOrEmpty()) {
                // The local val text shadows the binding's text view, so the view is reached
                // through this.text.
                this.text.setNativeSelectable(false)
                this.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
                this.text.setLineHeight(22.dpToPxInt(context))
                this.text.setMarkdownTags(
                    arrayOf<MarkdownTag>(
                        Link2Tag(
                            ContextCompat.getColor(
                                context,
                                R.color.osnova_theme_skins_TextPrimaryLink
                            )
                        ),
                        HashTag(
                            ContextCompat.getColor(
                                context,
                                R.color.osnova_theme_skins_TextPrimaryLink
                            )
                        ),
                        MentionTag(
                            context,
                            ContextCompat.getColor(
                                context,
                                R.color.osnova_theme_skins_TextPrimaryLink
                            )
                        ),
                        WebLinkTag(
                            ContextCompat.getColor(
                                context,
                                R.color.osnova_theme_skins_TextPrimaryLink
                            )
                        ),
                        EmailTag(
                            ContextCompat.getColor(
                                context,
                                R.color.osnova_theme_skins_TextPrimaryLink
                            )
                        )
                    )
                )
                this.text.setMarkdown(text, true)
                this.text.applyQuoteSpans()
                // The delegate listener is copied at bind time, so a later change needs a rebind.
                this.text.markdownDelegateClickListener = markdownDelegateClickListener
                this.text.visibility = View.VISIBLE
            } else {
                this.text.visibility = View.GONE
            }
            // Only the badge text is updated here; the badge's visibility was already decided in
            // the ViewHolder init.
            holder.setDonate(comment.donate?.count)
            holder.setBlocksData(comment.attaches)
            // A tap on reply performs the row's own click, so it ends in onVotesClicked just like
            // a tap on the row.
            replyLayout.setOnClickListener {
                onReplyClicked(holder)
            }
            holder.itemView.setOnClickListener {
                onVotesClicked(it)
            }
        }
    }

    /**
     * Equality and hashing defer entirely to the comment, so two items wrapping equal comments
     * count as the same.
     */
    override fun hashCode(): Int {
        return comment.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentProfileListItem) return false

        if (comment != other.comment) return false

        return true
    }

    override fun toString(): String {
        return ("CommentProfileListItem(comment=" + comment + ")")
    }

    /**
     * As an inner class it reads gson and the listeners from the item that created it, which may
     * not be the item that later binds it.
     */
    inner class ViewHolder(val binding: ListitemCommentProfileBinding,
                           attaches: List<DBAttach>,
                           donate: Boolean): PlayableViewHolder(binding.root) {

        /**
         * The holder is stored on its root view so that code holding only the view can get back to
         * it.
         */
        init {
            itemView.tag = this
            binding.donateBadge.visibility = if (donate) View.VISIBLE else View.GONE
            // Clears any children from the inflated layout before the attachment blocks are
            // appended, so the child order matches the attachment indexes.
            binding.mediaLayout.removeAllViews()
            binding.mediaLayout.visibility = if (attaches.isNotEmpty()) View.VISIBLE else View.GONE
            // Shared by the link and social blocks: full width with a 10dp top margin. Media views
            // get their own centred, sized parameters.
            val lp = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = 10.dpToPxInt(context)
                    }
            // The usable width is the screen width minus app_margin on both sides. For example, a
            // 1080px screen with a 48px margin gives 984px.
            val maxWidth = context.resources.displayMetrics.widthPixels -
                    itemView.resources.getDimension(R.dimen.app_margin).toInt() * 2

            // Each child is tagged with its type and list index so setBlocksData can find it
            // again. Attachment types not listed below add no view and are also skipped during
            // binding.
            attaches.forEachIndexed { index, it  ->
                when(it.type) {
                    "image" -> { // Image
                        // The height is capped at two thirds of the screen height (for example
                        // 2400px gives 1600px), and the width is then scaled from the thumbnail's
                        // aspect ratio to that height.
                        val height = fitHeight(
                            it.thumb?.width,
                            it.thumb?.height,
                            maxWidth,
                            (context.resources.displayMetrics.heightPixels / 1.5f).toInt())
                        val width = scaleSize(
                            it.thumb?.width,
                            it.thumb?.height,
                            height)

                        // A GIF thumbnail gets a VideoView instead of a PhotoView, so it is
                        // counted by getPlayableViews and can be started and stopped like a video.
                        if (LeonardoOsnova.isGif(it.thumb?.type)) {
                            val videoView = VideoView(context)
                            videoView.tag = tag(it.type, index)
                            videoView.layoutParams = LinearLayoutCompat.LayoutParams(width, height).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = 10.dpToPxInt(videoView.context)
                            }
                            binding.mediaLayout.addView(videoView)
                        } else {
                            val photoView = PhotoView(context)
                            photoView.tag = tag(it.type, index)
                            photoView.layoutParams = LinearLayoutCompat.LayoutParams(width, height).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = 10.dpToPxInt(photoView.context)
                            }
                            binding.mediaLayout.addView(photoView)
                        }
                    }
                    "link", "universalbox" -> {
                        val layout = LinkBlockView(context)
                        layout.tag = tag(it.type, index)
                        layout.applyTextStyles()
                        binding.mediaLayout.addView(layout, lp)
                    }
                    "movie" -> {
                        val height = fitHeight(
                            it.movie?.thumb?.width,
                            it.movie?.thumb?.height,
                            maxWidth,
                            (context.resources.displayMetrics.heightPixels / 1.5f).toInt())
                        val width = scaleSize(
                            it.movie?.thumb?.width,
                            it.movie?.thumb?.height,
                            height)
                        val videoView = VideoView(context)
                        videoView.tag = tag(it.type, index)
                        videoView.layoutParams = LinearLayoutCompat.LayoutParams(width, height).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = 10.dpToPxInt(videoView.context)
                        }
                        binding.mediaLayout.addView(videoView)
                    }
                    "telegram", "tweet" -> {
                        val socialView = SocialBlockView(context, maxWidth, true)
                        socialView.tag = tag(it.type, index)
                        binding.mediaLayout.addView(socialView, lp)
                    }
                    "video" -> {
                        val height = fitHeight(
                            it.video?.thumb?.width,
                            it.video?.thumb?.height,
                            maxWidth,
                            (context.resources.displayMetrics.heightPixels / 1.5f).toInt())
                        val width = scaleSize(
                            it.video?.thumb?.width,
                            it.video?.thumb?.height,
                            height)

                        // A video with an external service name gets a static PhotoView and never
                        // plays inline. Only videos without one get a playable VideoView.
                        if (!it.video?.extService?.name.isNullOrEmpty()) {
                            val photoView = PhotoView(context)
                            photoView.tag = tag(it.type, index)
                            photoView.layoutParams = LinearLayoutCompat.LayoutParams(width, height).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = 10.dpToPxInt(photoView.context)
                            }
                            binding.mediaLayout.addView(photoView)
                        } else {
                            val videoView = VideoView(context)
                            videoView.tag = tag(it.type, index)
                            videoView.layoutParams = LinearLayoutCompat.LayoutParams(width, height).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = 10.dpToPxInt(videoView.context)
                            }
                            binding.mediaLayout.addView(videoView)
                        }
                    }
                }
            }
        }

        /**
         * Returns null when no child carries the tag. Callers cast with as?, so a missing view or
         * one of a different kind just skips its setup.
         */
        private fun <V: View> findBlockView(type: String?, index: Int): V? {
            return binding.mediaLayout.findViewWithTag(tag(type, index))
        }

        /**
         * For example, type "image" at index 0 gives "tag-image-0", and a null type becomes
         * "tag-null-0".
         */
        private fun tag(type: String?, index: Int) = "tag-$type-$index"

        /**
         * Null when the row has no VideoView. Otherwise it is the visibility percentage of the
         * first one only.
         */
        override fun getPercentHeightOnScreen(): Int? {
            return getPlayableViews().firstOrNull()?.getPercentHeightOnScreen()
        }

        /**
         * Collects VideoView children in layout order. PhotoViews, link blocks and social blocks
         * are never playable here.
         */
        override fun getPlayableViews(): List<Playable> {
            val views = mutableListOf<Playable>()
            binding.mediaLayout.let {
                for (i in 0 until it.childCount) {
                    val view = it.getChildAt(i)
                    if (view is VideoView) views.add(view)
                }
            }
            return views
        }

        /**
         * Must receive the same list that was given to the constructor. Its branch choices (GIF
         * check, external service) mirror the ones in init, so each looked-up view has the class
         * the cast expects.
         */
        fun setBlocksData(attaches: List<DBAttach>) {
            attaches.forEachIndexed { index, attach ->
                when(attach.type) {
                    "image" -> { // Image
                        if (LeonardoOsnova.isGif(attach.thumb?.type)) {
                            val videoView = findBlockView<View>(attach.type, index) as? VideoView
                            videoView?.setTouchEnabled(true)
                            videoView?.longClickListener = mediaLongClickListener
                            videoView?.setMedia(
                                MediaItem.createFromThumb(
                                    attach.entryId,
                                    attach.thumb))
                        } else {
                            val photoView = findBlockView<View>(attach.type, index) as? PhotoView
                            photoView?.setTouchEnable(true)
                            photoView?.longClickListener = mediaLongClickListener
                            photoView?.setMedia(
                                MediaItem.createFromThumb(
                                    attach.entryId,
                                    attach.thumb))
                        }
                    }
                    "link", "universalbox" -> {
                        val linkView = findBlockView<View>(attach.type, index) as? LinkBlockView
                        // A fresh listener is attached on every bind and forwards to the item's
                        // listener as it stands at click time.
                        linkView?.listener = object : LinkBlockView.Listener {
                            override fun onLinkClick(url: String) {
                                listener?.onLinkClick(url)
                            }

                            override fun onLinkLongClick(url: String) {
                                listener?.onLinkLongClick(url)
                            }
                        }
                        linkView?.setData(LinkBlockView.Data(attach.link))
                    }
                    "movie" -> {
                        val videoView = findBlockView<View>(attach.type, index) as? VideoView
                        videoView?.setTouchEnabled(true)
                        videoView?.longClickListener = mediaLongClickListener
                        videoView?.setMedia(
                            MediaItem.createFromMovie(
                                attach.entryId,
                                attach.movie))
                    }
                    "telegram", "tweet" -> {
                        val socialView = findBlockView<View>(attach.type, index) as? SocialBlockView
                        socialView?.markdownDelegateClickListener = markdownDelegateClickListener
                        socialView?.mediaLongClickListener = mediaLongClickListener
                        // The social payload is parsed with the outer item's gson, which must
                        // already be initialised.
                        socialView?.setData(
                            SocialBlockView.Data.create(attach.type, attach.social, this@CommentProfileListItem.gson))
                    }
                    "video" -> {
                        if (!attach.video?.extService?.name.isNullOrEmpty()) {
                            val photoView = findBlockView<View>(attach.type, index) as? PhotoView
                            photoView?.setTouchEnable(true)
                            photoView?.longClickListener = mediaLongClickListener
                            photoView?.setMedia(
                                MediaItem.createFromVideo(
                                    attach.entryId,
                                    attach.video))
                        } else {
                            val videoView = findBlockView<View>(attach.type, index) as? VideoView
                            videoView?.setTouchEnabled(true)
                            videoView?.longClickListener = mediaLongClickListener
                            videoView?.setMedia(
                                MediaItem.createFromVideo(
                                    attach.entryId,
                                    attach.video))
                        }
                    }
                }
            }
        }

        /**
         * A null, zero or negative count leaves the previous text in place. For example, 150
         * becomes "150 " followed by the ruble string.
         */
        fun setDonate(count: Int?) {

            if ((count ?: 0) > 0) {
                binding.donateBadgeTextView.text = count.toString() + " " + context.getString(R.string.ruble)
            }
        }

        /**
         * Only the first VideoView is started, even when the comment holds several videos or GIFs.
         */
        override fun startPlayback() {
            val view = getPlayableViews().firstOrNull() ?: return
            return view.startPlayback()
        }

        override fun stopPlayback() {
            val view = getPlayableViews().firstOrNull() ?: return
            return view.stopPlayback()
        }

    }

    /**
     * A missing author id is reported as 0.
     */
    private fun onAuthorClicked(v: View) {
        this.listener?.onAuthorClick(this.comment.authorId ?: 0) }

    private fun onReplyClicked(holder: RecyclerView.ViewHolder) {
        holder.itemView.performClick()
    }

    /**
     * No callback fires when the comment has no entry id or the id is 0.
     */
    private fun onVotesClicked(it: View) {
        val entryId = this.comment.entryId ?: return
        if (entryId != 0){
            this@CommentProfileListItem.listener?.onVotesClick(entryId, this@CommentProfileListItem.comment.commentId)
        }

    }

    /**
     * All four callbacks reach the host. Link clicks arrive through link blocks, votes through a
     * tap on the row or on reply, and the author callback through a tap on the author area.
     */
    interface Listener {

        fun onVotesClick(entryId: Int, commentId: Int)
        fun onAuthorClick(authorId: Int)
        fun onLinkLongClick(link: String)
        fun onLinkClick(link: String)
    }
}
