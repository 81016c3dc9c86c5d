/*
 * Shows a section title inside a clickable card. A click reports the item's sectionTag to an
 * optional EditListener, so the caller can tell which section to edit. The title comes from text,
 * or from textRes when text is null.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemInfoTitleEditBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class InfoTitleEditListItem(
    val sectionTag: String,
    var text: String? = null,
    @StringRes var textRes: Int = -1,
    @ColorRes var titleColorRes: Int = R.color.osnova_theme_skins_TextPrimaryDefault
) : OsnovaListItem {

    var editListener: EditListener? = null

    override fun getItemType(): Int = 68

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemInfoTitleEditBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        (holder as ViewHolder).binding.apply {
            title.text = text ?: context.getString(textRes)
            // The listener is read when the card is clicked, so setting editListener after binding
            // still takes effect. While it is null, clicks do nothing.
            cardView.setOnClickListener {
                editListener?.onSectionEdited(sectionTag)
            }
        }
    }

    private class ViewHolder(val binding: ListitemInfoTitleEditBinding) : BaseViewHolder(binding.root)

    /**
     * Callback that receives the sectionTag of the clicked card.
     */
    interface EditListener {
        fun onSectionEdited(sectionTag: String)
    }
}
