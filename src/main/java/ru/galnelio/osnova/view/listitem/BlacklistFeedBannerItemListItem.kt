/*
 * Renders one banner row in a RecyclerView list. The row shows an action prompt or, once closed, a
 * result message with an optional result button, all driven by Data.state. createViewHolder
 * inflates the layout. bindViewHolder then sets the icon, text, colour, clickability and button
 * visibility from the immutable Data. Taps are forwarded to the Listener with the data's tag and
 * objectId. The click lambdas read the listener field only when tapped, so setListener works
 * whether it is called before or after binding.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemBlacklistFeedBannerItemBinding
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.ktx.setDrawableStart
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class BlacklistFeedBannerItemListItem(
    private val data: Data
) : OsnovaListItem {
    /**
     * state is compared with STATE_INITIAL (1) and STATE_CLOSED (2); a value of 0 in any of the
     * text resource fields means unset, and that branch of bindViewHolder is skipped.
     */
    data class Data(
        val tag: Int,
        val objectId: Int,
        val state: Int,
        val actionIcon: Int? = null,
        val name: String? = null,
        val actionTextRes: Int = 0,
        val resultTextRes: Int = 0,
        val resultButtonTextRes: Int = 0,
    )

    /**
     * Kept outside Data, so equals and hashCode ignore it.
     */
    private var listener: Listener? = null
    interface Listener {
        fun onAction(tag: Int, objectId: Int)
        fun onResult(tag: Int, objectId: Int)
    }

    /**
     * Uses tag and objectId but not state, so the same banner before and after closing keeps one
     * id while equals still tells the two apart.
     */
    override fun getId(): Long = Objects.hash(data.tag, data.objectId).toLong()

    override fun getItemType(): Int = ITEM_TYPE

    override fun createViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        val binding = ListitemBlacklistFeedBannerItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        with(viewHolder as ViewHolder) {
            // The icon is tinted and shown only in the initial state; in any other state the start
            // drawable is cleared with null. A null actionIcon leaves the drawable untouched.
            data.actionIcon?.let {
                val drawable = if (data.state == STATE_INITIAL) DrawableHelper.getTintedDrawable(
                    context = context,
                    drawableResId = it,
                    colorResId = R.color.osnova_theme_skins_Icon
                ) else {
                    null
                }
                binding.actionText.setDrawableStart(drawable)
            }

            // With a name, the resource string is used as a format pattern and the name as its
            // argument; without one, the string is shown as is.
            if (data.actionTextRes != 0 && data.state == STATE_INITIAL) {
                binding.actionText.apply {
                    text =  data.name?.let {
                        String.format(context.getString(data.actionTextRes), data.name)
                    } ?: kotlin.run {
                        context.getString(data.actionTextRes)
                    }
                    setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
                    isClickable = true
                    background = context.getSelectableBackground()
                }
            }

            // The closed state reuses the same actionText view, switching it to secondary colour,
            // not clickable and with no selectable background.
            if (data.resultTextRes != 0 && data.state == STATE_CLOSED) {
                binding.actionText.apply {
                    text =  data.name?.let {
                        String.format(context.getString(data.resultTextRes), data.name)
                    } ?: kotlin.run {
                        context.getString(data.resultTextRes)
                    }
                    setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextSecondaryDefault))
                    isClickable = false
                    background = null
                }
            }

            // The button shows only when a label is given and the state is closed; for example,
            // resultButtonTextRes = 0 hides it whatever the state.
            if (data.resultButtonTextRes != 0) {
                binding.resultButtonText.setText(data.resultButtonTextRes)
                binding.resultButton.visibility = if (data.state == STATE_CLOSED) View.VISIBLE else View.GONE
            } else {
                binding.resultButton.visibility = View.GONE
            }

            binding.resultButton.setOnClickListener {
                listener?.onResult(data.tag, data.objectId)
            }

            // The state check means taps on the action text call onAction only in the initial
            // state.
            binding.actionText.setOnClickListener {
                if (data.state == STATE_INITIAL) {
                    listener?.onAction(data.tag, data.objectId)
                }
            }
        }
    }

    fun setListener(newListener: Listener?) {
        listener = newListener
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlacklistFeedBannerItemListItem) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    private class ViewHolder(
        val binding: ListitemBlacklistFeedBannerItemBinding
    ) : BaseViewHolder(binding.root)

    override fun toString(): String {
        return "BlacklistFeedBannerItemListItem(data=$data)"
    }

    companion object {
        /**
         * Returned by getItemType; it differs from the 10 and 11 used by the chat list items.
         */
        private const val ITEM_TYPE = 8

        private const val STATE_INITIAL = 1
        private const val STATE_CLOSED = 2
    }
}
