/*
 * Shows action rows in a bottom sheet through one RecyclerView adapter that reads the fragment's
 * own item list. The list and adapter live as long as the fragment, so items added, set or cleared
 * before or between shows are what the next created view displays. Each item supplies its view
 * type and builds and binds its own holder.
 */
package ru.galnelio.osnova.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.BottomSheetDialogActionBinding

/**
 * A bottom sheet listing action items. Items may be added before the sheet is shown and are kept
 * across shows until cleared.
 */
class OsnovaBottomSheetDialogFragment : BaseBSDF() {
    private val items = mutableListOf<OsnovaListItem>()
    /**
     * Created with the fragment, so addItem and setItems can notify it before any view exists.
     */
    private val adapter = ItemsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetDialogActionBinding.inflate(inflater, container, false)
        binding.list.layoutManager = LinearLayoutManager(inflater.context)
        binding.list.adapter = adapter
        return binding.root
    }

    fun addItem(item: OsnovaListItem) {
        items.add(item)
        // The new item is always last, so its index is size minus one.
        adapter.notifyItemInserted(items.size - 1)
    }

    fun clearItems() {
        items.clear()
        adapter.notifyDataSetChanged()
    }

    fun setItems(newItems: List<OsnovaListItem>) {
        items.clear()
        items.addAll(newItems)
        adapter.notifyDataSetChanged()
    }

    /**
     * Same as setItems; the whole list is replaced and redrawn.
     */
    fun updateItems(newItems: List<OsnovaListItem>) = setItems(newItems)

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].getViewType()

        // The first item with the requested type builds the holder, so items sharing a type must
        // build alike holders; if no item has that type, first throws.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            items.first { it.getViewType() == viewType }.createViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            items[position].bindViewHolder(holder, position)
        }
    }
}
