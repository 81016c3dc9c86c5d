/*
 * A clickable row with a title from a string resource and an optional summary line. One click
 * callback serves the whole row. It is stored on the item and read only when the row is tapped, so
 * a callback set after binding still takes effect.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemSummaryBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class SummaryListItem(
    private val data: Data
) : OsnovaListItem {

    private class ViewHolder(val binding: ListitemSummaryBinding) : BaseViewHolder(binding.root)

    /**
     * summaryText takes a String or an Int resource id; any other type, or null, clears the
     * summary.
     */
    data class Data(
        @StringRes val textRes: Int,
        val summaryText: Any? = null
    )

    /**
     * Declared outside the constructor, so it does not affect equals or hashCode.
     */
    private var onClickListener: (() -> Unit)? = null
    fun setOnClickListener(clickListener: (() -> Unit)?) { onClickListener = clickListener }

    override fun isClickable() = true

    override fun getItemType() = 91

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.apply {
            title.setText(data.textRes)
            // Summary may be given either as plain text or as a string resource id
            summary.text = if (data.summaryText is String) data.summaryText
                            else if (data.summaryText is Int) holder.itemView.context.getString(data.summaryText)
                            else null
        }
        // Set on every bind, replacing any listener that a recycled holder carried from another
        // item.
        holder.itemView.setOnClickListener { onClickListener?.invoke() }
    }
}
