/*
 * Compares an old and a new list of OsnovaListItem for DiffUtil. Two items count as the same entry
 * when their id and view type match. They count as unchanged only when they are equal and also
 * have equal hash codes.
 */
package ru.galnelio.osnova.adapter

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.CopyOnWriteArrayList

class DiffUtilCallback(
    private val anchorId: Int?,
    private val position: Int,
    private var oldListItems: CopyOnWriteArrayList<OsnovaListItem>,
    private var newListItems: List<OsnovaListItem>
) : DiffUtil.Callback() {

    /**
     * Out-of-range positions give null and so return false; two items that are equal still count
     * as changed if their hashCode values differ.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = if (oldListItems.isEmpty() || oldItemPosition >= oldListItems.size) null
        else oldListItems[oldItemPosition]
        val newItem = if (newListItems.isEmpty() || newItemPosition >= newListItems.size) null
        else newListItems[newItemPosition]
        return oldItem == newItem && oldItem != null && newItem != null &&
            oldItem.hashCode() == newItem.hashCode()
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = if (oldListItems.isEmpty() || oldItemPosition >= oldListItems.size) null
        else oldListItems[oldItemPosition]
        val newItem = if (newListItems.isEmpty() || newItemPosition >= newListItems.size) null
        else newListItems[newItemPosition]
        return oldItem != null && newItem != null && oldItem.getId() == newItem.getId() &&
            oldItem.getViewType() == newItem.getViewType()
    }

    /**
     * Returns null when the old position is out of range; otherwise the old item builds the
     * payload and may receive a null new item.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem: OsnovaListItem? = if (oldItemPosition < oldListSize)
            oldListItems[oldItemPosition] else null
        val newItem: OsnovaListItem? = if (newItemPosition < newListSize)
            newListItems[newItemPosition] else null
        return oldItem?.getChangePayload(newItem)
    }

    override fun getNewListSize(): Int = newListItems.size

    override fun getOldListSize(): Int = oldListItems.size

    /**
     * Hands back the position given at construction; nothing in this class reads it.
     */
    fun getPosition(): Int = position
}
