/*
 * Renders a "N replies" row beneath a comment tree. bindViewHolder fills in the pluralized visible
 * descendant count, wires the button to the listener, and has the holder draw up to three
 * indentation lines for the comment's level. The listener is stored on the item, and clicks report
 * the tree's comment id. Equality and hash depend only on the tree, so the listener plays no part
 * in comparisons.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCommentsMoreBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.pluralizeWithFormat
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.view.widget.drawer.DrawView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class CommentsMoreListItem(
    private val tree: EntryModel.CommentTree
) : OsnovaListItem {

    override fun isVisible() = false
    override fun getItemType() = 16

    interface Listener {
        fun onRepliesClick(commentId: Int)
    }

    /**
     * Null until setListener is called; a click while it is null does nothing.
     */
    private var listener: Listener? = null
    /**
     * The view argument is unused. The id comes from the item passed in, which bindViewHolder
     * passes as this.
     */
    private fun onClick(item: CommentsMoreListItem, view: View) {
        listener?.onRepliesClick(item.tree.comment.commentId)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemCommentsMoreBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder

        val count = tree.visibleDescendantCount
        val pluralRes = holder.itemView.resources.getStringArray(R.array.replies_plural)
        val text = count.pluralizeWithFormat(pluralRes, "%d")

        holder.binding.commentsMoreText.text = text
        // Reassigned on every bind so that a recycled holder reports this item's comment, not the
        // one it showed before.
        holder.binding.commentsMoreButton.setOnClickListener { onClick(this, it) }
        holder.bindLines(tree)
    }

    private class ViewHolder constructor(
        val binding: ListitemCommentsMoreBinding
    ) : BaseViewHolder(binding.root) {

        // Chooses how the thread line at the given depth is drawn for this comment level
        private fun getType(
            level: Int,
            threadLevel: Int,
            item: EntryModel.CommentTree
        ): DrawView.Type {
            // Levels 4 and deeper show a parent line only when the tree is not visible for that
            // thread level. For example, level 5 at threadLevel 1 gets THREAD_ONLY when
            // isVisibleForId(1) is false. Level 4 at threadLevel 3 also lands here, never in the
            // next branch.
            return if (level > threadLevel && level > 3) {
                if (!item.isVisibleForId(threadLevel)) {
                    DrawView.Type.THREAD_ONLY
                } else {
                    DrawView.Type.NONE
                }
            } else if (threadLevel == 3 && level >= 3) {
                if (item.isLastVisibleChild) {
                    DrawView.Type.NONE
                } else {
                    DrawView.Type.THREAD_ONLY
                }
            } else if (threadLevel == 2 && level == 2) {
                if (item.isLastVisibleChild) {
                    DrawView.Type.NONE
                } else {
                    DrawView.Type.THREAD_ONLY
                }
            } else if (threadLevel == 1 && level == 1) {
                if (item.isLastVisibleChild) {
                    DrawView.Type.NONE
                } else {
                    DrawView.Type.THREAD_ONLY
                }
            } else if (level >= threadLevel && threadLevel < 3) {
                if (item.isVisibleForId(threadLevel)) {
                    DrawView.Type.NONE
                } else {
                    DrawView.Type.THREAD_ONLY
                }
            } else {
                // Remaining cases, such as threadLevel 3 for a level-2 comment whose third line is
                // hidden anyway, draw nothing.
                DrawView.Type.NONE
            }
        }

        fun bindLines(data: EntryModel.CommentTree) {
            // A null level counts as top level. Only top-level rows get the 8dp start margin;
            // nested rows get 0.
            val level = data.comment.level ?: 0
            val marginPx = (if (level > 0) 0 else 8).dpToPxInt(context)

            if (level > 0) {
                val hasThread1 = level > 0
                val hasThread2 = level > 1
                val hasThread3 = level > 2

                binding.levelLine1.isVisible = hasThread1
                binding.levelLine2.isVisible = hasThread2
                binding.levelLine3.isVisible = hasThread3

                binding.levelLine1.setType(getType(level, 1, data))
                binding.levelLine2.setType(getType(level, 2, data))
                binding.levelLine3.setType(getType(level, 3, data))
            } else {
                // Top-level rows hide every line, so a recycled holder keeps none from a deeper
                // comment.
                binding.levelLine1.isGone = true
                binding.levelLine2.isGone = true
                binding.levelLine3.isGone = true
            }

            // The margin is written only when the button's params are ConstraintLayout params.
            // Reassigning the params makes the view pick up the new margin.
            val lp = binding.commentsMoreButton.layoutParams as? ConstraintLayout.LayoutParams
            if (lp != null) {
                lp.marginStart = marginPx
            }

            binding.commentsMoreButton.layoutParams = lp
        }
    }

    /*
     * Equals / HashCode / ToString
     */

    override fun equals(other: Any?): Boolean {
        // Only the tree is compared, matching hashCode.
        if (this === other) return true
        if (other !is CommentsMoreListItem) return false

        if (tree != other.tree) return false

        return true
    }

    override fun hashCode(): Int {
        return tree.hashCode()
    }

    override fun toString(): String {
        return "CommentsMoreListItem(tree=$tree)"
    }
}
