/*
 * Draws the header row of a news widget: today's date plus a toggle labelled expand or collapse,
 * depending on the collapsed flag passed in. A tap calls onExpand or onCollapse on the listener.
 * Nothing in this class changes collapsed, so the label and icon keep their bound state until a
 * rebind.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemNewsWidgetHeaderBinding
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R
import java.util.Locale

class EntryNewsHeaderListItem(private var collapsed: Boolean) : OsnovaListItem {

    var listener: Listener? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemNewsWidgetHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        with(holder as ViewHolder) {
            // When collapsed, the button offers to expand and shows the down indicator; otherwise
            // it offers to collapse and shows the up indicator.
            val actionTextRes = if (collapsed) R.string.action_expand else R.string.action_collapse
            val indicatorRes = if (collapsed) R.drawable.osnova_theme_ic_indicator2_down else R.drawable.osnova_theme_ic_indicator2_up

            binding.hideButtonText.text = context.getString(actionTextRes).lowercase(Locale.getDefault())
            binding.hideButtonIcon.setImageResource(indicatorRes)

            binding.hideButton.setOnClickListener {
                onHeaderClick(it)
            }

            // The date is read from the clock at bind time, so the header shows the day on which
            // the row was last bound.
            val date = DateHelper(context).formatDate(System.currentTimeMillis(), "d MMMM, EEEE")
            binding.osnovaTextView.text = date.lowercase(Locale.ROOT)
        }
    }

    override fun getItemType(): Int = 46

    private inner class ViewHolder(val binding: ListitemNewsWidgetHeaderBinding) : BaseViewHolder(binding.root)

    /**
     * The choice reads collapsed as it is now, and nothing happens when no listener is set.
     */
    private fun onHeaderClick(view: View) {
        if (collapsed) {
            listener?.onExpand()
        } else {
            listener?.onCollapse()
        }
    }

    interface Listener {
        fun onExpand()
        fun onCollapse()
    }
}
