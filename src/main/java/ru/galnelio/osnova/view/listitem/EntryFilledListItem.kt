/*
 * A list item with type code 44 that only inflates the filled-entry layout; it overrides no
 * binding, id or equality, so no data is ever put into the view.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryFilledBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class EntryFilledListItem : OsnovaListItem {
    override fun getItemType(): Int {
        return 44
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemEntryFilledBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * The binding is not kept as a property, since nothing reads it after inflation.
     */
    private class ViewHolder(
        binding: ListitemEntryFilledBinding
    ) : BaseViewHolder(binding.root)
}
