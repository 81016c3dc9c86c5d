/*
 * Shows a profile row with an icon, a title from a string resource and an optional summary line,
 * and forwards row clicks to a listener that the owner sets. The holder is built from an inflated
 * binding, and binding fills it from this item's fields. It then attaches a click handler that
 * looks up the listener only when a click happens, so a listener set after binding still fires.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemSummaryProfileBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class SummaryProfileListItem(
    private val icon: Int,
    private val textRes: Int,
    private val summaryText: String? = null
) : OsnovaListItem {
    private class ViewHolder(val binding: ListitemSummaryProfileBinding) : BaseViewHolder(binding.root)

    /**
     * Declared outside the primary constructor, so the data class equals and hashCode ignore it;
     * two items that differ only in their listener compare equal.
     */
    private var clickListener: View.OnClickListener? = null

    private fun invokeClickListener(view: View) {
        clickListener?.onClick(view)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemSummaryProfileBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.binding.iconImage.setImageResource(icon)
        holder.binding.title.setText(textRes)
        holder.binding.summary.setText(summaryText)
        holder.itemView.setOnClickListener { invokeClickListener(it) }
    }

    override fun isClickable(): Boolean = true

    override fun getItemType(): Int = 92

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }
}
