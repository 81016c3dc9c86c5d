/*
 * Shows a section heading row: textId is set on the text view in colorId, which defaults to the
 * theme's secondary text color. The row reports itself as not decorated. equals, hashCode and
 * toString use only textId and colorId, so two headings with the same string and color compare as
 * equal.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDiscoveryTitleBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class DiscoveryTitleListItem(
    private val textId: Int,
    @ColorRes private val colorId: Int = R.color.osnova_theme_skins_TextSecondaryDefault
) : OsnovaListItem {

    private class ViewHolder(
        val binding: ListitemDiscoveryTitleBinding
    ) : BaseViewHolder(binding.root)

    override fun isDecorated(): Boolean = false

    override fun getItemType(): Int = 29

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ListitemDiscoveryTitleBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val context = holder.itemView.context
        val viewHolder = holder as ViewHolder
        // Both values are resource ids resolved at bind time against the view's context, so the
        // text and the color follow the current locale and theme.
        viewHolder.binding.textView.setText(textId)
        viewHolder.binding.textView.setTextColor(ContextCompat.getColor(context, colorId))
    }

    /**
     * Uses an is-check rather than a class comparison, so a subclass instance with the same ids
     * would also compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscoveryTitleListItem) return false

        if (textId != other.textId) return false
        if (colorId != other.colorId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = textId
        result = 31 * result + colorId
        return result
    }

    override fun toString(): String {
        return "DiscoveryTitleListItem(textId=$textId, colorId=$colorId)"
    }
}
