/*
 * Draws a divider row marking where new chat content starts. bindViewHolder sets nothing, so the
 * inflated layout alone fixes its look. Data holds only a timestamp, which serves identity.
 * Because equals and hashCode compare Data, dividers with the same time are equal and those with
 * different times are not.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemChatDividerNewContentBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class ChatDividerNewContentListItem(
    private val data: Data
) : OsnovaListItem {
    /**
     * View type 11, distinct from the date row's 10.
     */
    override fun getItemType(): Int = 11

    override fun createViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        val binding = ListitemChatDividerNewContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Nothing depends on data, so a recycled holder needs no reset.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatDividerNewContentListItem) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    /**
     * The binding is not stored; only its root is handed to the base holder.
     */
    private class ViewHolder(
        binding: ListitemChatDividerNewContentBinding
    ) : BaseViewHolder(binding.root)

    constructor(timestamp: Long) : this(Data(timestamp))

    data class Data(
        val time: Long
    )

    override fun toString(): String {
        return "ChatDividerNewContentListItem(data=$data)"
    }
}
