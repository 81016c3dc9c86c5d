/*
 * Shows a clickable row with one string resource and reports item type 79. A click anywhere on the
 * row is forwarded to a listener stored on the item, which can be set or replaced at any time.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemMuteLinkBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class MuteLinkListItem(
    @StringRes private val textRes: Int
) : OsnovaListItem {
        override fun getItemType() = 79

    /**
     * This is not a constructor property, so it is left out of the data class equals and copy.
     */
    private var clickListener: View.OnClickListener? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemMuteLinkBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.binding.textView.setText(textRes)
        // The lambda reads clickListener at click time, so setClickListener called after binding
        // still takes effect; with null, clicks do nothing.
        viewHolder.itemView.setOnClickListener {
            clickListener?.onClick(it)
        }
    }

    fun setClickListener(onClickListener: View.OnClickListener?) {
        clickListener = onClickListener
    }

    private class ViewHolder(val binding: ListitemMuteLinkBinding) : BaseViewHolder(binding.root)
}
