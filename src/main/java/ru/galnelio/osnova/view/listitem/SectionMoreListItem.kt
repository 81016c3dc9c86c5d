/*
 * Builds a footer card for a list section that shows an action label and an arrow and reports taps
 * with its section tag. type picks both the label and the icon: show-all and expand use fixed
 * strings, and any other type uses textRes. isVisible returns false here, unlike the other two
 * items.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemSectionMoreBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class SectionMoreListItem(
    private val sectionTag: String,
    private val type: Int = TYPE_SHOW_ALL,
    @StringRes private val textRes: Int? = null
) : OsnovaListItem {

    var listener: SectionMoreListener? = null

    override fun isVisible(): Boolean = false

    override fun createViewHolder(parent: ViewGroup, resType: Int): RecyclerView.ViewHolder {
        val binding = ListitemSectionMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, resType: Int) {
        holder as ViewHolder

        // For TYPE_NONE or an unknown type, the label comes from textRes; if that is null, the
        // text view is left as it was.
        val textId = when (type) {
            TYPE_SHOW_ALL -> R.string.action_show_all
            TYPE_EXPAND -> R.string.action_expand
            else -> textRes
        }

        textId?.let(holder.binding.textView::setText)

        holder.setActionIcon(type)

        holder.binding.cardView.setOnClickListener(::onMoreClick)
    }

    override fun getItemType(): Int = 88

    /**
     * Reports the tag given at construction, and does nothing while no listener is set.
     */
    private fun onMoreClick(@Suppress("UNUSED_PARAMETER") view: View) {
        listener?.onSectionMore(sectionTag)
    }

    /**
     * Show-all and expand use the same arrow, rotated 90 degrees for expand. A type outside the
     * three constants leaves the icon untouched.
     */
    private fun ViewHolder.setActionIcon(type: Int) {
        when (type) {
            TYPE_NONE -> binding.imageView.visibility = View.GONE
            TYPE_SHOW_ALL -> {
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.rotation = 0f
            }
            TYPE_EXPAND -> {
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.rotation = 90f
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionMoreListItem) return false

        if (sectionTag != other.sectionTag) return false
        if (type != other.type) return false
        if (textRes != other.textRes) return false

        return true
    }

    /**
     * A null textRes hashes as 0, which stays consistent with equals comparing the nullable
     * values.
     */
    override fun hashCode(): Int {
        var result = sectionTag.hashCode()
        result = 31 * result + type
        result = 31 * result + (textRes ?: 0)
        return result
    }

    override fun toString(): String {
        return "SectionMoreListItem(sectionTag=$sectionTag, type=$type, textRes=$textRes)"
    }

    private class ViewHolder(val binding: ListitemSectionMoreBinding) : BaseViewHolder(binding.root)

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_SHOW_ALL = 1
        const val TYPE_EXPAND = 2
    }

    interface SectionMoreListener {
        fun onSectionMore(sectionTag: String)
    }
}
