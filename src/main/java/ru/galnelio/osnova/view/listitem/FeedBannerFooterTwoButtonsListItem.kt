/*
 * A RecyclerView footer row with two buttons, "all" and "more". Each button has its own string
 * resource and visibility flag, and both share one text color, while the row background comes from
 * Data. createViewHolder inflates the binding into a private ViewHolder. bindViewHolder casts the
 * holder back, applies colors and visibility, sets both labels and wires each button to its own
 * handler. Taps call onAllClick or onMoreClick with no arguments. Those calls go through a
 * listener set by setListener and read at tap time, so while it is null, taps are ignored.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemFeedBannerFooterTwoButtonsBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class FeedBannerFooterTwoButtonsListItem(
    private val data: Data
) : OsnovaListItem {

    override fun isEnabled(): Boolean = false

    private var listener: Listener? = null

    /**
     * The listener is looked up on each tap, so replacing it after binding needs no rebind.
     */
    private fun handleAllClick(view: View) {
        listener?.onAllClick()
    }

    private fun handleMoreClick(view: View) {
        listener?.onMoreClick()
    }

    override fun getItemType() = 57

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemFeedBannerFooterTwoButtonsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        // Colors and visibility are set before the labels, and both labels are set even when a
        // button is hidden.
        holder.setViewsParams(data)

        holder.binding.allButton.text = holder.itemView.context.getString(data.allTextRes)
        holder.binding.moreButton.text = holder.itemView.context.getString(data.moreTextRes)

        // The listeners are attached to the two buttons only. A tap elsewhere on the row is not
        // handled here.
        holder.binding.allButton.setOnClickListener(::handleAllClick)
        holder.binding.moreButton.setOnClickListener(::handleMoreClick)
    }

    private inner class ViewHolder(val binding: ListitemFeedBannerFooterTwoButtonsBinding) :
        BaseViewHolder(binding.root) {

        fun setViewsParams(data: Data) {
            val context = itemView.context
            itemView.setBackgroundResource(data.backgroundColorRes)
            ContextCompat.getColor(context, data.textColorRes).also {
                binding.allButton.setTextColor(it)
                binding.moreButton.setTextColor(it)
            }
            // With androidx isVisible, a false flag sets the button to GONE, so it takes up no
            // space and receives no taps.
            binding.allButton.isVisible = data.isAllTextVisible
            binding.moreButton.isVisible = data.isMoreTextVisible
        }
    }

    /**
     * moreTextRes comes before allTextRes, and both are Int, so swapping positional arguments
     * still compiles but swaps the labels.
     */
    data class Data(
        @StringRes val moreTextRes: Int,
        @StringRes val allTextRes: Int,
        @ColorRes val textColorRes: Int,
        @ColorRes val backgroundColorRes: Int,
        val isAllTextVisible: Boolean,
        val isMoreTextVisible: Boolean
    )

    /**
     * This is a plain interface rather than a fun interface because it declares two methods.
     */
    interface Listener {

        fun onAllClick()

        fun onMoreClick()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
