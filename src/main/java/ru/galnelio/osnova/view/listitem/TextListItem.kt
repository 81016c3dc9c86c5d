/*
 * Shows a single text row whose string and color come from resources held in Data, and reports row
 * clicks through a no-argument callback. Binding resolves the color resource against the holder's
 * context on every bind. It then installs a click handler that reads the callback at click time,
 * so a callback set after binding still fires.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemTextBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class TextListItem(
        val data: Data
) : OsnovaListItem {
    /**
     * Both fields are part of the item's equality, and textColorRes is mutable, so changing it
     * changes equals and hashCode of the item that holds it.
     */
    data class Data(
            val textRes: Int,
            @ColorRes var textColorRes: Int
    )

    private class ViewHolder(val binding: ListitemTextBinding) : BaseViewHolder(binding.root)

    private var clickListener: (() -> Unit)? = null

    private fun invokeClickListener(view: View) {
        clickListener?.invoke()
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemTextBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        holder as ViewHolder
        holder.binding.textView.setText(data.textRes)
        holder.binding.textView.setTextColor(ContextCompat.getColor(context, data.textColorRes))

        holder.itemView.setOnClickListener { invokeClickListener(it) }
    }

    override fun isClickable(): Boolean = true

    override fun getItemType(): Int = 93

    fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }
}
