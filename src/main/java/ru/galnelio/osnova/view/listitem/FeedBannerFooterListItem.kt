/*
 * A RecyclerView row for a feed banner footer that shows a title from a string resource, colors
 * taken from Data, and a chevron icon that points either down or toward the end. Tapping anywhere
 * on the row passes Data.tag to the Listener. createViewHolder builds the private ViewHolder, and
 * bindViewHolder expects that same holder type back. The listener is stored separately through
 * setListener and read only when a tap happens, so it can be set or changed after binding. While
 * it is null, taps do nothing.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemFeedBannerFooterBinding
import ru.galnelio.osnova.ktx.setDrawableEndRes
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class FeedBannerFooterListItem(
    private val data: Data
) : OsnovaListItem {

    private var listener: Listener? = null

    /**
     * The listener is read at tap time rather than captured at bind time, so a later setListener
     * call takes effect without rebinding the row.
     */
    private fun handleClick(view: View) {
        listener?.onTagClick(data.tag)
    }

    override fun getItemType() = 56

    override fun isEnabled(): Boolean = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemFeedBannerFooterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException if it receives a holder that this item's
        // createViewHolder did not create.
        holder as ViewHolder
        // Every bind rewrites the colors, chevron, title and click listener, so a recycled row
        // keeps nothing from the item it showed before.
        holder.setViewsParams(data)

        holder.binding.titleText.text = holder.itemView.context.getString(data.titleRes)

        holder.itemView.setOnClickListener(::handleClick)
    }

    private inner class ViewHolder(val binding: ListitemFeedBannerFooterBinding) :
        BaseViewHolder(binding.root) {

        fun setViewsParams(data: Data) {
            val context = itemView.context
            // backgroundColorRes is applied as a background resource here, while textColorRes is
            // resolved to a color value through ContextCompat.getColor.
            itemView.setBackgroundResource(data.backgroundColorRes)
            ContextCompat.getColor(context, data.textColorRes).also {
                binding.titleText.setTextColor(it)
            }

            // When isChevronDown is true the row gets the down chevron; when it is false it gets
            // the end-pointing chevron.
            binding.titleText.setDrawableEndRes(
                if (data.isChevronDown) {
                    R.drawable.osnova_theme_ic_chevron_down_4
                } else {
                    R.drawable.osnova_theme_ic_chevron_end_3
                }
            )
        }
    }

    /**
     * titleRes goes straight to getString, so it must be a valid string resource id.
     */
    data class Data(
        val tag: String,
        val titleRes: Int,
        @ColorRes val textColorRes: Int,
        @ColorRes val backgroundColorRes: Int,
        val isChevronDown: Boolean
    )

    fun interface Listener {

        fun onTagClick(tag: String)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
