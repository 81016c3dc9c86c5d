/*
 * Binds one comment of an entry's comment tree into a row and sends each tap on it to a Listener
 * set from outside. createViewHolder inflates the row and records where each touch went down, in
 * screen coordinates. bindViewHolder fills the views from data.tree.comment and wires click
 * handlers that read that point, so a comment click carries the finger's position. setListener has
 * to be called first, because every click handler goes through the nullable listener and does
 * nothing without it.
 */
package ru.galnelio.osnova.view.listitem

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kotlinx.coroutines.Job
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCommentBinding
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.view.widget.AvatarView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

/**
 * One comment of an entry's thread: author, text, time, rating with vote buttons and thread
 * lines. Its ViewHolder is the only row LikeItemTouchCallback lets swipe.
 */
class CommentListItem(val data: Data) : OsnovaListItem {

    /**
     * Receives each action taken in the row. onCommentVote and onCommentClick return a Job, which
     * the row ignores.
     */
    interface Listener {
        fun onAvatarClick(resId: Int)
        fun onMarkdownClick(link: String?, type: OsnovaTextView.LinkType)
        fun onLinkClick(link: String)
        fun onWebLinkClick(link: String)
        fun onCommentVote(comment: CommentPOJO, previous: Int): Job
        fun onCommentClick(id: Int, point: Point, openProfile: Boolean): Job
        fun onReplyIconClick(id: Int)
        fun onDonateClick()
        fun onLevelClick(commentId: Int)
        fun onReplyButtonClick(id: Int)
        fun onScrollToComment(commentTree: EntryModel.CommentTree)
        fun onCommentVisible(commentId: Int)
    }

    /**
     * Per-item hooks; callers so far override nothing.
     */
    interface CommentListener

    /**
     * tree supplies the comment itself. isFirst and previousHasDonate only set the spacing above
     * the row, and isEntryAuthor only shows the author label.
     */
    data class Data(
        val tree: EntryModel.CommentTree,
        val isFirst: Boolean,
        val isEntryAuthor: Boolean,
        val previousHasDonate: Boolean,
        val listener: CommentListener
    )

    class ViewHolder(val binding: ListitemCommentBinding) : BaseViewHolder(binding.root) {
        /** Where the last touch went down, handed on with comment clicks. */
        val touchPoint = Point()
    }

    /**
     * Set after construction. While it is null, taps on the row are ignored.
     */
    private var listener: Listener? = null
    private var gson: Gson? = null

    private val comment: CommentPOJO
        get() = data.tree.comment

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setGson(gson: Gson) {
        this.gson = gson
    }

    /**
     * The comment id is also the row id, so two items for the same comment share an id.
     */
    override fun getId(): Long = comment.commentId.toLong()

    override fun getItemType(): Int = 8

    @SuppressLint("ClickableViewAccessibility")
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ViewHolder(ListitemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // rawX and rawY are screen coordinates, not coordinates inside the row. Returning false
        // leaves the event to normal click handling, so the click listeners set in bindViewHolder
        // still fire.
        holder.itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) holder.touchPoint.set(event.rawX.toInt(), event.rawY.toInt())
            false
        }
        return holder
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        val binding = vh.binding
        val context = holder.itemView.context
        val comment = comment
        // A comment with no level counts as top level.
        val level = comment.level ?: 0

        binding.avatar.loadAvatar(AvatarView.Transform.CIRCLE, comment.author?.avatarUrl, 36, 36)
        binding.nameTextView.text = comment.author?.name
        binding.authorTextView.isVisible = data.isEntryAuthor
        binding.time.text = comment.date?.let { DateHelper(context).formatTimeAgo(it) }
        binding.editIcon.isVisible = comment.isEdited == true
        binding.pinIcon.isVisible = comment.isPinned == true

        binding.text.isVisible = !comment.text.isNullOrEmpty()
        binding.text.setMarkdown(comment.text, true)
        binding.text.markdownDelegateClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
            override fun onLinkClick(url: String, linkType: OsnovaTextView.LinkType) {
                listener?.onMarkdownClick(url, linkType)
            }
        }

        // With no likes the rating reads "0". An isLiked of 1 selects the up button, -1 selects
        // the down button, and 0 selects neither.
        binding.rating.setText((comment.likes?.summ ?: 0).toString(), false)
        binding.ratingUp.isSelected = (comment.likes?.isLiked ?: 0) > 0
        binding.ratingDown.isSelected = (comment.likes?.isLiked ?: 0) < 0

        // Thread lines show how deep the comment sits; a top-level comment has none.
        binding.levelLine1.isVisible = level >= 1
        binding.levelLine2.isVisible = level >= 2
        binding.levelLine3.isVisible = level >= 3
        binding.topSpaceView.isVisible = !data.isFirst
        binding.topAdditionalSpaceView.isVisible = data.previousHasDonate

        val donateCount = comment.donate?.count ?: 0
        binding.donateBadge.isVisible = donateCount > 0
        binding.donateBadgeText.text = donateCount.toString()
        // A replyTo of 0 is treated the same as having no parent.
        binding.replyIcon.isVisible = comment.replyTo != null && comment.replyTo != 0
        binding.replyLayout.isVisible = comment.hasBranch == true
        binding.moveCommentButton.isVisible = comment.isPinnedTop == true
        binding.mediaLayout.isVisible = comment.dbAttaches.isNotEmpty()

        // The handlers use this item's comment, so rebinding the holder to another item replaces
        // them. If the comment has no authorId, avatar taps do nothing.
        binding.avatar.setOnClickListener { comment.authorId?.let { listener?.onAvatarClick(it) } }
        // The name area reports openProfile as true and the rest of the body reports false. Both
        // pass the holder's last touch-down point.
        binding.nameLayout.setOnClickListener { listener?.onCommentClick(comment.commentId, vh.touchPoint, true) }
        binding.parentContainer.setOnClickListener { listener?.onCommentClick(comment.commentId, vh.touchPoint, false) }
        // The vote buttons pass the direction tapped: 1 for up, -1 for down.
        binding.ratingUp.setOnClickListener { listener?.onCommentVote(comment, 1) }
        binding.ratingDown.setOnClickListener { listener?.onCommentVote(comment, -1) }
        binding.replyIcon.setOnClickListener { comment.replyTo?.let { listener?.onReplyIconClick(it) } }
        binding.replyLayout.setOnClickListener { listener?.onReplyButtonClick(comment.commentId) }
        binding.donateBadge.setOnClickListener { listener?.onDonateClick() }
        binding.moveCommentButton.setOnClickListener { listener?.onScrollToComment(data.tree) }
        listOf(binding.levelLine1, binding.levelLine2, binding.levelLine3).forEach { line ->
            line.setOnClickListener { listener?.onLevelClick(comment.commentId) }
        }
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs on every attach, so scrolling a comment out of view and back reports it again.
        listener?.onCommentVisible(comment.commentId)
    }

    /**
     * Compares the comment and the row flags; the per-item listener is left out.
     */
    override fun equals(other: Any?): Boolean = other is CommentListItem && comment == other.comment &&
        data.isFirst == other.data.isFirst && data.isEntryAuthor == other.data.isEntryAuthor &&
        data.previousHasDonate == other.data.previousHasDonate

    /**
     * Hashing only the comment stays consistent with equals, because items that are equal always
     * have equal comments.
     */
    override fun hashCode(): Int = comment.hashCode()
}
