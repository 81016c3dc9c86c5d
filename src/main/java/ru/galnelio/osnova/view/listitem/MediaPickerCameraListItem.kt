/*
 * Shows a camera card in a media picker list and calls the item's Listener when the card is
 * tapped. By default the listener does nothing.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemMediaPickerCameraBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class MediaPickerCameraListItem(
    private val listener: Listener = Listener { }
) : OsnovaListItem {

    override fun getItemType(): Int = 71

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemMediaPickerCameraBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    // The click handler is set again on every bind, replacing the one left by any item this
    // recycled holder showed before.
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.cardView.setOnClickListener {
            listener.onClick()
        }
    }

    private class ViewHolder(val binding: ListitemMediaPickerCameraBinding) : BaseViewHolder(binding.root)

    // Declared as a fun interface so callers can pass a lambda, as the default argument does.
    fun interface Listener {
        fun onClick()
    }
}
