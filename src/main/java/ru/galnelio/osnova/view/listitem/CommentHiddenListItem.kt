/*
 * Shows a row for a hidden comment: a text from a string resource and up to three level lines that
 * draw the comment's place in the reply tree. The depth is the comment's level, with null counted
 * as 0. Depth selects one of four view types, so a holder is only reused for rows of the same
 * depth, and it decides how many lines appear. computeDrawType chooses each line's DrawView.Type
 * from the depth, the line index and the tree's visibility flags, and calculateAddedHeight gives
 * every line the same extra height.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCommentHiddenBinding
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.view.widget.drawer.DrawView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class CommentHiddenListItem(
    val commentTree: EntryModel.CommentTree,
    private val textResource: Int
) : OsnovaListItem {
    /**
     * Any nested comment (level 1 or more) gets 16 extra; a top-level comment, or one with a null
     * level, gets 0.
     */
    private fun calculateAddedHeight(commentTree: EntryModel.CommentTree) =
        if ((commentTree.comment.level ?: 0) >= 1) 16 else 0

    private fun getChildCount(): Int = commentTree.comment.level ?: 0

    /**
     * The cases are tried in order. For example, level 5 at index 2 hits the first case:
     * THREAD_ONLY if the tree is not visible for id 2, otherwise NONE. Level 3 at index 3 skips
     * the first case and hits the second: REPLY_ONLY if this is the last visible child, otherwise
     * REPLY_WITH_THREAD. Level 2 at index 1 reaches the fifth case and gets NONE if visible for id
     * 1, otherwise THREAD_ONLY. Level 2 at index 3 falls through to NONE.
     */
    private fun computeDrawType(level: Int, index: Int): DrawView.Type {
        return when {
            level > index && level > 3 -> {
                if (!commentTree.isVisibleForId(index)) {
                    DrawView.Type.THREAD_ONLY
                } else {
                    DrawView.Type.NONE
                }
            }
            index == 3 && level >= 3 -> {
                if (commentTree.isLastVisibleChild) {
                    DrawView.Type.REPLY_ONLY
                } else {
                    DrawView.Type.REPLY_WITH_THREAD
                }
            }
            index == 2 && level == 2 -> {
                if (commentTree.isLastVisibleChild) {
                    DrawView.Type.REPLY_ONLY
                } else {
                    DrawView.Type.REPLY_WITH_THREAD
                }
            }
            index == 1 && level == 1 -> {
                if (commentTree.isLastVisibleChild) {
                    DrawView.Type.REPLY_ONLY
                } else {
                    DrawView.Type.REPLY_WITH_THREAD
                }
            }
            level >= index && index < 3 -> {
                if (commentTree.isVisibleForId(index)) {
                    DrawView.Type.NONE
                } else {
                    DrawView.Type.THREAD_ONLY
                }
            }
            else -> DrawView.Type.NONE
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = ListitemCommentHiddenBinding.inflate(inflater, parent, false)

        return ViewHolder(binding)
    }

    /**
     * Every depth above 2 shares type 22, because the layout has only three level lines.
     */
    override fun getItemType(): Int = when (getChildCount()) {
            0 -> 19
            1 -> 20
            2 -> 21
            else -> 22
        }

    override fun getId(): Long = commentTree.comment.commentId.toLong()

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder

        with(viewHolder.itemView.context) {
            viewHolder.binding.text.text = getString(textResource)
        }

        // The inner holder captures the item that created it, so owner is reset on each bind;
        // without this, a reused holder would draw the tree of that first item.
        viewHolder.owner = this
        viewHolder.bindCommentTree(getChildCount())
    }

    private inner class ViewHolder(val binding: ListitemCommentHiddenBinding) :
        BaseViewHolder(binding.root) {

        var owner: CommentHiddenListItem = this@CommentHiddenListItem

        fun bindCommentTree(nestingLevel: Int) {
            // Depth 0 sets all three lines to GONE so they take no space; a positive depth shows
            // one line per level, up to three.
            if (nestingLevel > 0) {
                val hasBorder1 = nestingLevel > 0
                val hasBorder2 = nestingLevel > 1
                val hasBorder3 = nestingLevel > 2

                val addedHeight = owner.calculateAddedHeight(owner.commentTree)

                binding.levelLine1.isVisible = hasBorder1
                binding.levelLine2.isVisible = hasBorder2
                binding.levelLine3.isVisible = hasBorder3

                binding.levelLine1.setType(owner.computeDrawType(nestingLevel, 1))
                binding.levelLine2.setType(owner.computeDrawType(nestingLevel, 2))
                binding.levelLine3.setType(owner.computeDrawType(nestingLevel, 3))

                binding.levelLine1.setAddedHeight(addedHeight)
                binding.levelLine2.setAddedHeight(addedHeight)
                binding.levelLine3.setAddedHeight(addedHeight)
            } else {
                binding.levelLine1.isGone = true
                binding.levelLine2.isGone = true
                binding.levelLine3.isGone = true
            }
        }
    }
}
