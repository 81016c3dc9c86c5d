/*
 * Shows an entry's bottom bar of counters (liked state, likes sum and count, views) as one list
 * row, drawn from an EntryBottomView.Data object. A full bind gives the view that data and the
 * listener held here. getChangePayload builds a Bundle with only the counters that differ in a
 * newer item. bindPartial writes those values back into the same data object and rebinds the view.
 * The bar's height is fixed once, when the view holder is created, by isBottomItem.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryBottomBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class EntryBottomListItem(private val data: EntryBottomView.Data, private val isBottomItem: Boolean) :
    OsnovaListItem {

    /**
     * This is not a constructor property, so data-class equals, hashCode and copy ignore it.
     * bindViewHolder reads it at bind time, so it must be set through setListener before binding.
     */
    private var listener: EntryBottomView.Listener? = null

    override fun getItemType() = 39

    override fun isVisible(): Boolean = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ListitemEntryBottomBinding.inflate(LayoutInflater.from(parent.context), parent, false), isBottomItem)
    }

    fun setListener(listener: EntryBottomView.Listener?) {
        this.listener = listener
    }

    /**
     * Only the first payload is read. Example: a Bundle holding just payload_likes_count = 5 sets
     * data.likesCount to 5, calls bindData(data, true) and returns true. An empty Bundle returns
     * false without rebinding. A payload that is not a Bundle goes to super.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        val viewHolder = holder as ViewHolder
        if (payloads.isNotEmpty() && payloads.first() is Bundle) {
            val payload = payloads.first() as Bundle
            val userRating = payload.containsKey(PAYLOAD_IS_LIKES)
            val likesSumm = payload.containsKey(PAYLOAD_LIKES_SUMM)
            val likesCount = payload.containsKey(PAYLOAD_LIKES_COUNT)
            val viewsCount = payload.containsKey(PAYLOAD_HITS)
            // These lines change data in place, so later full binds of this item show the new
            // values too.
            if (userRating) data.isLiked = payload.getInt(PAYLOAD_IS_LIKES)
            if (likesSumm) data.likesSumm = payload.getInt(PAYLOAD_LIKES_SUMM)
            if (likesCount) data.likesCount = payload.getInt(PAYLOAD_LIKES_COUNT)
            if (viewsCount) data.viewsCount = payload.getInt(PAYLOAD_HITS)
            if (userRating || likesSumm || likesCount || viewsCount) {
                viewHolder.binding.entryBottom.bindData(data, true)
            }
            return userRating || likesSumm || likesCount || viewsCount
        }
        return super.bindPartial(holder, position, payloads)
    }

    /**
     * The id depends only on isBottomItem, so any two items with the same flag share an id.
     */
    override fun getId(): Long = if (isBottomItem) -67 else -68

    /**
     * Counter values don't enter the hash. Only the bottom flag changes it.
     */
    override fun getContentHash() = Objects.hash(isBottomItem)

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ViewHolder).binding
        binding.entryBottom.setNewCommentsEnabled(true)
        binding.entryBottom.bindData(data, false)
        binding.entryBottom.listener = listener
    }

    /**
     * This compares this item's data with the newer item's and stores the newer value for each
     * field that differs. A null newer value is stored as 0; for example, isLiked going from 1 to
     * null puts 0. If item is of another type, the Bundle stays empty.
     */
    override fun getChangePayload(item: OsnovaListItem?): Bundle {
        return bundleOf().apply {
            if (item is EntryBottomListItem) {
                if (data.isLiked != item.data.isLiked) putInt(PAYLOAD_IS_LIKES, item.data.isLiked ?: 0)
                if (data.likesSumm != item.data.likesSumm) putInt(PAYLOAD_LIKES_SUMM, item.data.likesSumm ?: 0)
                if (data.likesCount != item.data.likesCount) putInt(PAYLOAD_LIKES_COUNT, item.data.likesCount ?: 0)
                if (data.viewsCount != item.data.viewsCount) putInt(PAYLOAD_HITS, item.data.viewsCount ?: 0)
            }
        }
    }

    private class ViewHolder(val binding: ListitemEntryBottomBinding, isBottomItem: Boolean) : BaseViewHolder(binding.root) {
        init {
            // BOTTOM 52dp
            // OTHER wrap_content
            binding.entryBottom.layoutParams = binding.entryBottom.layoutParams.apply {
                // A bottom item gets a fixed 52dp bar. Any other item wraps its content.
                height = if (isBottomItem) 52.dpToPxInt(context)
                else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object {
        private const val PAYLOAD_IS_LIKES = "payload_is_likes"
        private const val PAYLOAD_LIKES_SUMM = "payload_likes_summ"
        private const val PAYLOAD_LIKES_COUNT = "payload_likes_count"
        private const val PAYLOAD_HITS = "payload_hits"
    }
}
