/*
 * Draws one drawer row: an icon and a title string, with an optional count appended after two
 * spaces and styled apart from the title. The item holds its Data and an optional click listener.
 * The adapter creates the holder through createViewHolder and fills it in bindViewHolder. Clicks
 * on the row go through handleClick to whatever listener is set when the click happens.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDrawerCellBinding
import ru.galnelio.osnova.ktx.concat
import ru.galnelio.osnova.ktx.setAbsoluteSize
import ru.galnelio.osnova.ktx.setForegroundColor
import ru.galnelio.osnova.ktx.setTypefaceSpan
import ru.galnelio.osnova.ktx.spToPx
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * Only data is in the primary constructor, so equality and hashCode ignore the click listener.
 */
data class DrawerCellListItem(
    private val data: Data
) : OsnovaListItem {
    data class Data(
        @DrawableRes val icon: Int,
        @StringRes val title: Int,
        val count: Int? = null
    )

    private class ViewHolder(val binding: ListitemDrawerCellBinding) : BaseViewHolder(binding.root)

    private var clickListener: View.OnClickListener? = null

    /**
     * The listener is read when the click happens, so calling setClickListener after binding still
     * takes effect. A null listener makes the click do nothing.
     */
    private fun handleClick(view: View) =
        clickListener?.onClick(view)

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemDrawerCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // The adapter must pass a holder made by this item's createViewHolder, or this cast throws
        // ClassCastException.
        val vh = holder as ViewHolder

        // A null count gives an empty suffix, so no spans are applied below. Otherwise the digits
        // are grouped by the Russian locale, so 1500 becomes 1 500 with a space-like separator.
        val suffix = data.count?.let { String.format(Locale("ru", "RU"), "%,d", it) } ?: ""
        val title = concat(concat(context.getString(data.title), "  "), suffix)

        vh.binding.textView.text = title

        // The counter part of the text gets its own typeface, size and color
        if (suffix.isNotEmpty()) {
            // The span range is found by searching the title for the suffix. For a six-character
            // title and a count of 1500, if concat joins the strings as they are, the suffix
            // starts at 8 and ends at 13.
            vh.binding.textView.setTypefaceSpan(
                title.indexOf(suffix),
                title.indexOf(suffix) + suffix.length,
                Typeface.DEFAULT
            )
            vh.binding.textView.setAbsoluteSize(
                title.indexOf(suffix),
                title.indexOf(suffix) + suffix.length,
                15.spToPx(context)
            )
            vh.binding.textView.setForegroundColor(
                title.indexOf(suffix),
                title.indexOf(suffix) + suffix.length,
                R.color.osnova_theme_skins_TextSecondaryDefault
            )
        }

        vh.binding.imageView.setImageResource(data.icon)

        // The listener is set on the whole row view, not on a child view.
        holder.itemView.setOnClickListener { handleClick(it) }
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun isVisible(): Boolean = false

    override fun getItemType(): Int = 31
}
