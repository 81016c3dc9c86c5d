/*
 * Renders a checkable filter row in a RecyclerView: createViewHolder inflates the bound layout,
 * bindViewHolder shows the text and check mark from Data, and row clicks pass through onItemClick
 * to the listener stored last.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemFilterBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class FilterListItem(private val data: Data) : OsnovaListItem {
    private class ViewHolder(
        val binding: ListitemFilterBinding
    ) : BaseViewHolder(binding.root)

    data class Data(val text: String, val checked: Boolean)

    private var clickListener: View.OnClickListener? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemType(): Int = 61

    override fun isClickable(): Boolean = true

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {
            binding.title.text = data.text
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
            // the check state changes.
            binding.checkIcon.visibility = if (data.checked) View.VISIBLE else View.INVISIBLE
            // The view holds a reference to onItemClick, not to clickListener, so a listener set
            // or cleared after binding still applies on the next click.
            holder.itemView.setOnClickListener(this@FilterListItem::onItemClick)
        }
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    private fun onItemClick(view: View) {
        clickListener?.onClick(view)
    }

    /**
     * Equality and hashCode rest on data alone, so items with the same text and check state are
     * equal even when their click listeners differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterListItem) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = "FilterListItem(data=$data)"
}
