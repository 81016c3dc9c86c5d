/*
 * Shows a disabled loading row whose background color comes from the item. There is no bind step,
 * so everything is set when the holder is created.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemLoadingBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class LoadingListItem(
    @ColorRes var backgroundColorRes: Int = R.color.osnova_theme_skins_ItemsBackground
) : OsnovaListItem {

    override fun getItemType(): Int = 69

    override fun isEnabled(): Boolean = false

    override fun isVisible(): Boolean = true

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemLoadingBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * This is an inner class so that its init can read backgroundColorRes. The color is applied
     * once, at creation, so a recycled holder keeps the color of the item that created it.
     */
    private inner class ViewHolder(binding: ListitemLoadingBinding) : BaseViewHolder(binding.root) {
        init {
            itemView.setBackgroundResource(backgroundColorRes)
        }
    }
}
