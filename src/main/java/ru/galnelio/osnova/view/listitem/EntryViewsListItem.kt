/*
 * Shows an entry's view count as a single list row, using a ticker widget. A full bind sets the
 * formatted count without animation. When the diff finds a changed count, getChangePayload puts
 * the new value under PAYLOAD_HITS, and bindPartial passes it to the ticker with animation.
 * Equality and hashing depend only on viewsCount.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryViewsBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class EntryViewsListItem(
    private val viewsCount: Int
): OsnovaListItem {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ListitemEntryViewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).setText(viewsCount, false)
    }

    /**
     * Only the last payload is read. A Bundle without PAYLOAD_HITS returns false. An empty list or
     * a last payload that is not a Bundle falls back to super.bindPartial.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        val viewHolder = holder as ViewHolder
        if (payloads.isNotEmpty() && payloads.last() is Bundle) {
            val bundle = payloads.last() as Bundle
            if (bundle.containsKey(PAYLOAD_HITS)) {
                viewHolder.setText(bundle.getInt(PAYLOAD_HITS), true)
                return true
            }
            return false
        }
        return super.bindPartial(holder, position, payloads)
    }

    /**
     * Stores the new item's count only when it differs from this item's count. Otherwise, or when
     * the argument is null or of another type, it returns an empty Bundle.
     */
    override fun getChangePayload(item: OsnovaListItem?): Bundle {
        val payload = bundleOf()
        if (item is EntryViewsListItem) {
            if (viewsCount != item.viewsCount) {
                payload.putInt(PAYLOAD_HITS, item.viewsCount)
            }
        }
        return payload
    }

    override fun getItemType(): Int = 52

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryViewsListItem) return false

        if (viewsCount != other.viewsCount) return false

        return true
    }

    /**
     * The count itself serves as the hash, which is consistent with equals comparing only
     * viewsCount.
     */
    override fun hashCode(): Int {
        return viewsCount
    }

    override fun toString(): String {
        return "EntryViewsListItem(viewsCount=$viewsCount)"
    }

    private class ViewHolder(val binding: ListitemEntryViewsBinding): BaseViewHolder(binding.root) {
        fun setText(count: Int, animate: Boolean) {
            // "%,d" with the Russian locale uses that locale's digit-grouping separator, a
            // space-like character, so 1234567 is shown as "1 234 567".
            binding.hitsTicker.setText(String.format(Locale("ru", "RU"), "%,d", count), animate)
        }
    }

    companion object {
        private const val PAYLOAD_HITS = "payload_hits"
    }
}
