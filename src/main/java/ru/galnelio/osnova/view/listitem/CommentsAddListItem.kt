/*
 * Provides a row of type 15 that inflates its layout through view binding and holds no data. The
 * holder only wraps the binding's root, and the class declares no bindViewHolder of its own; both
 * isVisible and the type are fixed values.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCommentsAddBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class CommentsAddListItem : OsnovaListItem {
    override fun getItemType(): Int = 15

    override fun isVisible(): Boolean = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemCommentsAddBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    /**
     * The binding is not kept as a property, so the holder gives no access to the layout's views
     * once it is created.
     */
    private class ViewHolder(binding: ListitemCommentsAddBinding) : BaseViewHolder(binding.root)
}
