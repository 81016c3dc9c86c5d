/*
 * Combines several list items into one row. Each child builds its own view holder inside the merge
 * layout's root and is stacked at full width. In horizontal scroll mode the row is sized to the
 * parent's width minus 24dp. Holders rebuild their child views only when the list's hashCode
 * changes. The content hash reflects only the horizontal-scroll flag.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemMergeBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class MergeListItem(
    private val items: List<OsnovaListItem>,
    private val isInHorizontalScroll: Boolean = false
) : OsnovaListItem {

    override fun getItemType(): Int = 73

    /**
     * Starts at 0, so if the parent has never been measured, the row gets width 0.
     */
    private var cachedWidth = 0

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemMergeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (isInHorizontalScroll) {
            // Example: if the parent measures 1000px and 24dp converts to 72px, the row is 928px
            // wide.
            val width = parent.measuredWidth - 24.dpToPxInt(parent.context)
            // Reuse the last known width while the parent isn't measured yet
            val finalWidth = if (width > 0) width else cachedWidth
            binding.root.layoutParams = binding.root.layoutParams.apply { this.width = finalWidth }
            cachedWidth = finalWidth
        }
        return ViewHolder(binding)
    }

    private inner class ViewHolder(val binding: ListitemMergeBinding) : BaseViewHolder(binding.root) {
        /**
         * Starts at 0; an empty list hashes to 1, so even an empty first list triggers one
         * rebuild.
         */
        var hash = 0

        fun setItems(items: List<OsnovaListItem>) {
            val newHash = items.hashCode()
            if (hash != newHash) {
                hash = newHash
                // A rebuild discards all old child views and creates fresh holders, so children
                // are never recycled.
                binding.root.removeAllViews()
                items.forEach {
                    val holder = it.createViewHolder(binding.root, it.getItemType())
                    // Every child receives position 0, because its position in the outer list has
                    // no meaning inside the merged row.
                    it.bindViewHolder(holder, 0)
                    binding.root.addView(
                        holder.itemView,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    )
                }
            }
        }
    }

    override fun getContentHash(): Int = isInHorizontalScroll.hashCode()

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.setItems(items)
    }
}
