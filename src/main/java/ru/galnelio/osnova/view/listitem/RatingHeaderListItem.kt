/*
 * Shows a header row that cannot be clicked, with a title string and a summary taken from a string
 * resource id. Equality, hash and toString use both values, and a null title adds 0 to the hash.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemRatingHeaderBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class RatingHeaderListItem(
    private val title: String?,
    private val summaryId: Int
) : OsnovaListItem {
    /**
     * Returns false, so the row is reported as not enabled even though it is always visible.
     */
    override fun isEnabled(): Boolean = false

    override fun isVisible() = true

    /**
     * The fixed type 84 is passed back to createViewHolder as viewType, which builds this header's
     * holder.
     */
    override fun getItemType() = 84

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemRatingHeaderBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(title, summaryId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingHeaderListItem) return false

        if (title != other.title) return false
        if (summaryId != other.summaryId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + summaryId
        return result
    }

    override fun toString() =
            "RatingHeaderListItem(title=$title, summaryId=$summaryId)"

    private class ViewHolder(
            val binding: ListitemRatingHeaderBinding
    ) : BaseViewHolder(binding.root) {
        fun bind(title: String?, summaryId: Int) {
            binding.titleText.setText(title)
            // summaryId is passed to setText(Int) as a resource id, so it must name an existing
            // string resource or the bind fails.
            binding.summaryText.setText(summaryId)
        }
    }
}
