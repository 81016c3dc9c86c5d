/*
 * Shows a message row in a RecyclerView, built from string and colour resource IDs held in a Data
 * value. createViewHolder inflates the view binding and wraps it in a private holder.
 * bindViewHolder then fills the optional title and the summary from Data, and reports item type
 * 74.
 */
package ru.galnelio.osnova.view.listitem

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemMessageBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class MessageListItem(
    private val data: Data
) : OsnovaListItem {
        override fun getItemType() = 74

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemMessageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // The cast assumes the holder came from this item's createViewHolder; a holder of any
        // other class throws ClassCastException here.
        val viewHolder = holder as ViewHolder

        // A titleRes of 0, the Data default, means there is no title, so the title view is hidden
        // instead of calling getString.
        if(data.titleRes != 0) {
            viewHolder.binding.titleText.visibility = View.VISIBLE
            viewHolder.binding.titleText.text = context.getString(data.titleRes)
        } else {
            viewHolder.binding.titleText.visibility = View.GONE
        }

        // textRes also defaults to 0 but is always passed to getString, so callers must supply a
        // real string resource.
        viewHolder.binding.summaryText.text = context.getString(data.textRes)
        // A colour is applied only when one is set; with null, the summary keeps whatever colour
        // the view already has.
        data.textColorRes?.also {
            viewHolder.binding.summaryText.setTextColor(ContextCompat.getColor(context, it))
        }
        viewHolder.binding.summaryText.gravity = data.textGravity
    }

    data class Data(
        @StringRes val titleRes: Int = 0,
        @StringRes val textRes: Int = 0,
        @ColorRes val textColorRes: Int? = null,
        val textGravity: Int = Gravity.START
    )

    private class ViewHolder(val binding: ListitemMessageBinding) : BaseViewHolder(binding.root)
}
