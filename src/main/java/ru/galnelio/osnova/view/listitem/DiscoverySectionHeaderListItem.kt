/*
 * Binds one string resource into a heading row. As a data class, two headers with the same textId
 * are equal.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDiscoverySectionHeaderBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

/**
 * Heading above a discovery or search section, shown from a string resource.
 */
data class DiscoverySectionHeaderListItem(
    @StringRes private val textId: Int
) : OsnovaListItem {

    private class ViewHolder(
        val binding: ListitemDiscoverySectionHeaderBinding
    ) : BaseViewHolder(binding.root)

    override fun isDecorated(): Boolean = false

    override fun getItemType(): Int = 28

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = ViewHolder(
        ListitemDiscoverySectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * setText with a resource id resolves the string through the view's context, so the text
     * follows the current locale.
     */
    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as ViewHolder).binding.headerText.setText(textId)
    }
}
