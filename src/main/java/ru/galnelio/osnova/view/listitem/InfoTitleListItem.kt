/*
 * Displays a plain title row with no click handling, taking its text from text or, when text is
 * null, from the string resource textRes.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemInfoTitleBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class InfoTitleListItem(
    var text: String? = null,
    @StringRes var textRes: Int = -1,
    @ColorRes var titleColorRes: Int = R.color.osnova_theme_skins_TextPrimaryDefault
) : OsnovaListItem {

    override fun getItemType(): Int = 67

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemInfoTitleBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * This runs on every bind, so a recycled holder always shows this item's title. If text is
     * null and textRes is still -1, getString throws.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        (holder as ViewHolder).binding.title.text = text ?: context.getString(textRes)
    }

    private class ViewHolder(val binding: ListitemInfoTitleBinding) : BaseViewHolder(binding.root)
}
