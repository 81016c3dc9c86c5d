/*
 * Adds a closing row that cannot be interacted with: it inflates an end layout and paints its
 * background from a colour resource, which defaults to the theme's item background.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEndBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class EndListItem(
    private var backgroundColorRes: Int = R.color.osnova_theme_skins_ItemsBackground
) : OsnovaListItem {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ListitemEndBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Set on every bind, since a recycled holder may still carry another item's background.
        holder.itemView.setBackgroundResource(backgroundColorRes)
    }

    /**
     * No decoration is drawn for this row.
     */
    override fun isDecorationDisabled(): Boolean {
        return true
    }

    override fun getItemType(): Int {
        return 36
    }

    /**
     * Reported as not enabled, unlike the user row.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    private class ViewHolder(binding: ListitemEndBinding) : BaseViewHolder(binding.root)
}
