/*
 * Shows a day-and-month heading for a chat timestamp as a list row. The secondary constructor
 * wraps a raw timestamp in Data, and bindViewHolder formats Data.time each time the row is bound.
 * equals and hashCode compare only Data, so two items for the same timestamp count as equal.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemChatDateBinding
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class ChatDateListItem(
    val data: Data
) : OsnovaListItem {
    /**
     * View type 10, distinct from the divider's 11.
     */
    override fun getItemType(): Int = 10

    override fun createViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        val binding = ListitemChatDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        with(viewHolder as ViewHolder) {
            val context = viewHolder.itemView.context
            // A new DateHelper is built on every bind from the row's own context.
            binding.text.text = DateHelper(context).formatDayMonth(data.time)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatDateListItem) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    private class ViewHolder(
        val binding: ListitemChatDateBinding
    ) : BaseViewHolder(binding.root)

    /**
     * Lets callers pass a bare timestamp without building Data.
     */
    constructor(timestamp: Long) : this(Data(timestamp))

    data class Data(
        val time: Long
    )

    override fun toString(): String {
        return "ChatDateListItem(data=$data)"
    }
}
