/*
 * A RecyclerView header row for a feed banner, showing a title, an optional button and text and
 * background colors from Data. The title can come from a plain string or from a string resource,
 * and the plain string wins when both are given. The button is shown only when buttonTextRes is
 * non-zero. There are two click paths: the button calls onButtonClick, and the rest of the row
 * calls onItemClick. Both go through a listener set by setListener and read at tap time.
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
import ru.galnelio.osnova.databinding.ListitemFeedBannerHeaderBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class FeedBannerHeaderListItem(
    private val data: Data
) : OsnovaListItem {

    private var listener: Listener? = null

    private fun handleButtonClick(view: View) {
        listener?.onButtonClick()
    }

    private fun handleItemClick(view: View) {
        listener?.onItemClick()
    }

    override fun isEnabled(): Boolean = false

    override fun isVisible(): Boolean = true

    override fun getItemType() = 58

    /**
     * With the defaults, a null title and titleRes leave the title empty, and a buttonTextRes of 0
     * hides the button.
     */
    data class Data(
        @StringRes val titleRes: Int? = null,
        val title: String? = null,
        @StringRes val buttonTextRes: Int = 0,
        @ColorRes val textColorRes: Int,
        @ColorRes val backgroundColorRes: Int,
    )

    interface Listener {

        fun onButtonClick()

        fun onItemClick()
    }

    private inner class ViewHolder(val binding: ListitemFeedBannerHeaderBinding) :
        BaseViewHolder(binding.root) {

        /**
         * Unlike the footer items, backgroundColorRes is resolved with getColor and applied as a
         * color value rather than as a background resource.
         */
        fun setColors(data: Data) {
            ContextCompat.getColor(context, data.textColorRes).let { color ->
                binding.title.setTextColor(color)
            }
            ContextCompat.getColor(context, data.backgroundColorRes).let { color ->
                itemView.setBackgroundColor(color)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemFeedBannerHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val context = holder.itemView.context

        // A plain title takes precedence over the title resource
        val title = data.title ?: data.titleRes?.let { context.getString(it) }
        // For example, title "News" with any titleRes shows "News". title null with a titleRes
        // shows that resource's string. Both null sets the text to null.
        holder.binding.title.text = title
        holder.setColors(data)

        // With buttonTextRes 0 the text becomes null and the next line hides the button. Any other
        // value is loaded with getString.
        holder.binding.button.text = if (data.buttonTextRes != 0) {
            context.getString(data.buttonTextRes)
        } else {
            null
        }
        holder.binding.button.isVisible = data.buttonTextRes != 0
        // The listener is attached even when the button is hidden, but a GONE view receives no
        // taps.
        holder.binding.button.setOnClickListener(::handleButtonClick)

        // A tap on the button is handled by the button's own listener. Taps on other parts of the
        // row reach handleItemClick.
        holder.itemView.setOnClickListener(::handleItemClick)
    }

    /**
     * Passing null detaches the listener, and later taps on the button or the row are ignored.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
