/*
 * Shows an error row whose retry button forwards taps to an optional Listener; the listener is
 * read at click time, so one set after binding still takes effect.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemErrorBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class ErrorRetryListItem : OsnovaListItem {
    /**
     * Each item in these files returns its own type constant, so 53 must stay distinct from the
     * others.
     */
    override fun getItemType() = 53

    override fun isVisible() = true

    private var listener: Listener? = null

    fun setListener(itemListener: Listener?) {
        listener = itemListener
    }

    private class ViewHolder(val binding: ListitemErrorBinding) : BaseViewHolder(binding.root)

    override fun createViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = ViewHolder(
        ListitemErrorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ViewHolder).binding.retryButton.setOnClickListener {
            // With no listener set, the tap does nothing.
            listener?.onRetry()
        }
    }

    interface Listener {
        fun onRetry()
    }
}
