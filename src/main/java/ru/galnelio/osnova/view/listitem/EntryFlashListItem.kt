/*
 * Shows one entry's title as a list row and, on a tap, sends the entry's key, native flag and
 * Action.NONE to a Listener. The listener is a mutable field set through setListener and read only
 * when the tap happens, so it may be set or replaced after binding, and while it is null taps do
 * nothing. Equality and hashing use the four constructor values and ignore the listener.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryFlashBinding
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class EntryFlashListItem(
    private val entryId: Int,
    private val entryTag: String,
    private val entryIsNative: Boolean,
    private val entryTitle: String?
) : OsnovaListItem {
    private var listener: Listener? = null

    override fun getId(): Long = entryId.toLong()

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemEntryFlashBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.run {
            // A null title leaves the text view empty.
            titleTextView.text = entryTitle

            // Each bind replaces the click listener, and every tap builds a fresh EntryObject.
            holder.itemView.setOnClickListener {
                listener?.onEntryClick(
                    EntryObject(
                        EntryKey(entryId, entryTag),
                        entryIsNative,
                        EntryModel.Action.NONE,
                        null
                    )
                )
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getItemType(): Int = 45

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryFlashListItem) return false

        if (entryId != other.entryId) return false
        if (entryTag != other.entryTag) return false
        if (entryIsNative != other.entryIsNative) return false
        if (entryTitle != other.entryTitle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entryId
        result = 31 * result + entryTag.hashCode()
        // The flag adds 1 or 0; for example id 5, tag hash h, native true and a null title give
        // ((155 + h) * 31 + 1) * 31.
        result = 31 * result + (if (entryIsNative) 1 else 0)
        result = 31 * result + (entryTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EntryFlashListItem(entryId=$entryId, entryTag=$entryTag, entryIsNative=$entryIsNative, entryTitle=$entryTitle)"
    }

    private class ViewHolder(
        val binding: ListitemEntryFlashBinding
    ) : BaseViewHolder(binding.root)

    interface Listener {
        fun onEntryClick(entryObject: EntryObject)
    }
}
