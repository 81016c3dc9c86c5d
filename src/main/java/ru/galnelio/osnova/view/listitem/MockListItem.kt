/*
 * Shows placeholder rows shaped like an entry or a comment, chosen by a sealed MockType. The type
 * picks the item type (77, 75 or 76) and the layout, with both comment kinds sharing one layout.
 * Rows report themselves as not enabled. When a row is attached, its embedded mock view is
 * refreshed, and when it is detached the view is reset.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.MockCommentView
import ru.galnelio.osnova.view.MockEntryView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class MockListItem(
    private val type: MockType
) : OsnovaListItem {
        override fun getItemType() = when (type) {
        MockType.Entry -> 77
        MockType.Comment -> 75
        MockType.CommentProfile -> 76
    }

    /**
     * Only the plain Comment type reports itself as not visible; Entry and CommentProfile are
     * visible.
     */
    override fun isVisible(): Boolean = (type != MockType.Comment)
    override fun isEnabled() = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This when is exhaustive over the sealed MockType, so a new subtype needs a branch here
        // and in the other when blocks.
        val layoutRes = when (type) {
            MockType.Entry -> R.layout.listitem_mock_entry
            MockType.Comment, MockType.CommentProfile -> R.layout.listitem_mock_comment
        }
        val view: View = inflater.inflate(layoutRes, parent, false)

        return ViewHolder(view)
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders not created by this item are ignored.
        if (holder is ViewHolder) {
            when (type) {
                MockType.Entry -> {
                    // The !! requires the inflated layout to contain this view; if it is missing,
                    // attaching throws NullPointerException.
                    holder.itemView.findViewById<MockEntryView>(R.id.mockEntryView)!!.refresh()
                }
                MockType.Comment, MockType.CommentProfile -> {
                    holder.itemView.findViewById<MockCommentView>(R.id.mockCommentView)!!.refresh()
                }
            }
        }
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            when (type) {
                MockType.Entry -> {
                    holder.itemView.findViewById<MockEntryView>(R.id.mockEntryView)!!.reset()
                }
                MockType.Comment, MockType.CommentProfile -> {
                    holder.itemView.findViewById<MockCommentView>(R.id.mockCommentView)!!.reset()
                }
            }
        }
    }

    private class ViewHolder(containerView: View) : BaseViewHolder(containerView)

    /**
     * Singleton objects under a sealed class let every when over MockType be exhaustive without an
     * else branch.
     */
    sealed class MockType {
        object Entry : MockType()
        object Comment : MockType()
        object CommentProfile : MockType()
    }
}
