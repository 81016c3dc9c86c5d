/*
 * Draws a drawer card row and passes taps on the card to an optional listener. The card's stroke
 * is set once, when the view holder is created, from a boolean resource: a 1dp stroke in the theme
 * colour, or no stroke at all. Binding only attaches the click handler, which reads the current
 * listener when a tap happens.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.common.R.bool
import ru.galnelio.osnova.databinding.ListitemPostBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class DrawerPostListItem : OsnovaListItem {
    private class ViewHolder(val binding: ListitemPostBinding) : BaseViewHolder(binding.root) {
        /**
         * Both the width and the colour read the same flag, so a disabled stroke has width 0 and a
         * transparent colour. This is done in init rather than on bind because it depends only on
         * resources, not on any item data.
         */
        init {
            // The card stroke is drawn only when the resource flag enables it
            binding.cardView.strokeWidth = if (context.resources.getBoolean(bool.show_card_stroke)) 1.dpToPxInt(context) else 0
            binding.cardView.strokeColor = ContextCompat.getColor(context, if (context.resources.getBoolean(bool.show_card_stroke)) R.color.osnova_theme_skins_SettingsButtonStroke else android.R.color.transparent)
        }
    }

    private var clickListener: View.OnClickListener? = null

    private fun handleClick(view: View) =
        clickListener?.onClick(view)

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        // The listener is attached to the card, so only taps inside the card are reported.
        vh.binding.cardView.setOnClickListener { handleClick(it) }
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    /**
     * All four drawer items return false here. Only getItemType differs among them.
     */
    override fun isVisible(): Boolean = false

    override fun getItemType(): Int = 33
}
