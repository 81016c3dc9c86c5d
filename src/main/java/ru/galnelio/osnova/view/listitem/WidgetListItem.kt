/*
 * Describes one list row that holds a nested RecyclerView. createViewHolder inflates the row and
 * attaches a new OsnovaListAdapter to the inner list, and bindViewHolder passes the stored news
 * items to that adapter.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemWidgetBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class WidgetListItem(
    private val widgetId: Int,
    private val news: List<OsnovaListItem>
) : OsnovaListItem {
    override fun getId() = widgetId.toLong()
    /**
     * Fixed value for every instance, whatever its widgetId or news.
     */
    override fun getItemType() = 100

    /**
     * Built from widgetId alone, so the contents of news never change this hash.
     */
    override fun getContentHash(): Int {
        return Objects.hash(widgetId)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * The cast assumes the holder was made by createViewHolder of this item type.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).listAdapter.setItems(news)
    }

    private class ViewHolder(binding: ListitemWidgetBinding) : BaseViewHolder(binding.root) {
        /**
         * Created on first access, which happens in init when it is set as the inner list's
         * adapter.
         */
        val listAdapter by lazy { OsnovaListAdapter() }

        init {
            binding.recyclerView.apply {
                adapter = listAdapter
                // Turns off item animations for the inner list.
                itemAnimator = null
                addItemDecoration(AppItemDecoration(context))
            }
        }
    }
}
