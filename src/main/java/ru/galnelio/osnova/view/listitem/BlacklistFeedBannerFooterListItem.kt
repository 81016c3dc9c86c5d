/*
 * Shows a clickable footer row for a blacklist feed banner, identified by a tag and an object id.
 * A click on the row reports both numbers to the Listener set through setListener, and with no
 * listener the click is ignored. The id, equality and hash are all built from the same pair.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemBlacklistFeedBannerFooterBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class BlacklistFeedBannerFooterListItem(
    private val tag: Int,
    private val objectId: Int
) : OsnovaListItem {
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun onItemClick(v: View) {
        listener?.let { listener ->
            listener.onClick(tag, objectId)
        }
    }

    /**
     * Objects.hash of two ints is 961 + 31*tag + objectId in Int arithmetic before widening, e.g.
     * tag 2 and objectId 5 give 1028.
     */
    override fun getId(): Long = Objects.hash(tag, objectId).toLong()

    override fun getItemType(): Int = 7

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is looked up at click time, so setListener works after binding.
        holder.itemView.setOnClickListener { onItemClick(it) }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemBlacklistFeedBannerFooterBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    private class ViewHolder(binding: ListitemBlacklistFeedBannerFooterBinding) : BaseViewHolder(binding.root)

    interface Listener {
        fun onClick(tag: Int, objectId: Int)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BlacklistFeedBannerFooterListItem) {
            return false
        }
        if (tag != other.tag) {
            return false
        }
        if (objectId != other.objectId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the same pair as equals; tag 2 and objectId 5 give 67, which differs from getId's
        // 1028.
        return 31 * tag + objectId
    }

    override fun toString(): String {
        return "BlacklistFeedBannerFooterListItem(tag=$tag, objectId=$objectId)"
    }
}
