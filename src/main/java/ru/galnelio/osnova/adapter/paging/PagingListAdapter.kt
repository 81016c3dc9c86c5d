/*
 * Connects paged OsnovaListItem data to a RecyclerView and hands creation, binding and attach
 * events to the items themselves. getItemViewType hashes each item's type and content hash into
 * the view type and remembers a position for it. onCreateViewHolder reads that position back to
 * find an item that can build the holder. Null items map to a holder using the footer layout.
 */
package ru.galnelio.osnova.adapter.paging

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemFooterBinding

class PagingListAdapter : PagingDataAdapter<OsnovaListItem, RecyclerView.ViewHolder>(diffUtilComparator) {
    /**
     * Maps each view-type hash to the most recent position that returned it; a later position with
     * the same hash overwrites the earlier one.
     */
    private val viewTypes = SparseIntArray()

    private companion object {
        private val diffUtilComparator = object : DiffUtil.ItemCallback<OsnovaListItem>() {
            override fun areContentsTheSame(
                oldItem: OsnovaListItem,
                newItem: OsnovaListItem
            ): Boolean = oldItem.hashCode() == newItem.hashCode()

            override fun areItemsTheSame(
                oldItem: OsnovaListItem,
                newItem: OsnovaListItem
            ): Boolean = oldItem.getId() == newItem.getId()

            // When the item returns a non-null payload, DiffUtil rebinds with that payload, which
            // onBindViewHolder passes to bindPartial instead of doing a full bind.
            override fun getChangePayload(
                oldItem: OsnovaListItem,
                newItem: OsnovaListItem
            ): Any? {
                return oldItem.getChangePayload(newItem)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) = getItem(i)?.bindViewHolder(holder, i) ?: Unit

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            getItemAt(i)?.bindPartial(holder, i, payloads)
        } else {
            // With no payloads, the base class calls the two-argument onBindViewHolder, which does
            // the full bindViewHolder.
            super.onBindViewHolder(holder, i, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // SparseIntArray returns 0 for an unknown key. A placeholder gets view type 0 and its
        // position stored, so getItem returns null and the footer holder with a no-op retry is
        // used.
        return getItem((viewTypes[i]))?.createViewHolder(parent, i) ?: run {
            val binding = ListitemFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PagingFooterAdapter.ViewHolder(binding) { }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        getItemAt(holder.bindingAdapterPosition)?.onViewAttached(holder, holder.bindingAdapterPosition)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        getItemAt(holder.bindingAdapterPosition)?.onViewDetached(holder, holder.bindingAdapterPosition)
    }

    fun getItemAt(position: Int): OsnovaListItem? {
        if (position == RecyclerView.NO_POSITION || position >= itemCount) return null
        return getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        val typeHash = if (item != null) {
            Objects.hash(item.getItemType(), item.getContentHash())
        } else 0
        // Remember a position per view type so the matching item can create the holder
        viewTypes.put(typeHash, position)
        return typeHash
    }
}
