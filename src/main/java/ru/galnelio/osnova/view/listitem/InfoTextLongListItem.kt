/*
 * Binds a long block of markdown text into a list row. The row's text view takes the item's line
 * limit and is ellipsized at the end only when that limit is set. Link clicks are forwarded to a
 * listener that callers may set on the item. The text comes from text when it is non-null,
 * otherwise from the string resource textRes.
 */
package ru.galnelio.osnova.view.listitem

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemInfoTextLongBinding
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class InfoTextLongListItem(
    var text: String? = null,
    @StringRes var textRes: Int = -1,
    @ColorRes var titleColorRes: Int = R.color.osnova_theme_skins_TextPrimaryDefault,
    var maxLines: Int = Int.MAX_VALUE
) : OsnovaListItem {

    var markdownClickListener: OsnovaTextView.MarkdownDelegateClickListener? = null

    override fun getItemType(): Int = 64

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemInfoTextLongBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        (holder as ViewHolder).binding.text.apply {
            // Int.MAX_VALUE means no limit. The qualified this is needed inside apply because the
            // text view has its own maxLines. For example, maxLines = 3 gives unlimited = false, a
            // three-line cap, END ellipsis and false passed to setMarkdown.
            val unlimited = this@InfoTextLongListItem.maxLines == Int.MAX_VALUE
            setNativeSelectable(unlimited)
            this.maxLines = this@InfoTextLongListItem.maxLines
            ellipsize = when {
                unlimited -> null
                else -> TextUtils.TruncateAt.END
            }
            // If text is null and textRes is still -1, getString throws, so one of the two must be
            // set.
            setMarkdown(
                this@InfoTextLongListItem.text ?: context.getString(textRes),
                unlimited
            )
            markdownDelegateClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
                override fun onLinkClick(link: String, type: OsnovaTextView.LinkType) {
                    markdownClickListener?.onLinkClick(link, type)
                }
            }
        }
    }

    private class ViewHolder(val binding: ListitemInfoTextLongBinding) : BaseViewHolder(binding.root)
}
