/*
 * Renders the footer row of a news list with a show-more button, and binding wires that button to
 * forward clicks to the item's Listener.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemNewsWidgetFooterBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class EntryNewsFooterListItem : OsnovaListItem {

    interface Listener {
        fun onShowMore()
    }

    override fun getItemType(): Int = 47

    private inner class ViewHolder(
        val binding: ListitemNewsWidgetFooterBinding
    ) : BaseViewHolder(binding.root)

    var listener: Listener? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemNewsWidgetFooterBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {
            // Each bind replaces the click handler; the listener is looked up only at click time,
            // so it may be set after binding, and a null listener makes the click do nothing.
            binding.showMoreButton.setOnClickListener(::onClick)
        }
    }

    private fun onClick(view: View) {
        listener?.onShowMore()
    }
}
