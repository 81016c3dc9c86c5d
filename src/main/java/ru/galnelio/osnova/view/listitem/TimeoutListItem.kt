/*
 * Shows a timeout illustration whose vector parts are recolored from theme colors on every bind.
 * Binding builds a VectorChildFinder over the drawable and the holder's image view and looks up
 * four named children. It sets fill colors on the first two and stroke colors on the last two,
 * then invalidates the image so it redraws.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemTimeoutBinding
import ru.galnelio.osnova.vectorchildfinder.VectorChildFinder
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R
import timber.log.Timber

class TimeoutListItem : OsnovaListItem {
    private class ViewHolder(val binding: ListitemTimeoutBinding) : BaseViewHolder(binding.root)

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemTimeoutBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        holder as ViewHolder
        // Any Exception thrown while finding or recoloring children is logged and swallowed, so
        // binding never fails. The image then keeps whatever colors were applied before the throw.
        try {
            val finder = VectorChildFinder(
                    context,
                    R.drawable.osnova_theme_ic_timeout,
                    holder.binding.imageView
            )

            val path1 = finder.findChildByName("path1")
            path1.fillColor = ContextCompat.getColor(context, R.color.osnova_theme_WidgetTimeoutAccent)

            val path2 = finder.findChildByName("path2")
            path2.fillColor = ContextCompat.getColor(context, R.color.osnova_theme_WidgetTimeoutAccentLight)

            val path3 = finder.findChildByName("path3")
            path3.strokeColor = ContextCompat.getColor(context, R.color.osnova_theme_WidgetTimeoutBackground)

            val path4 = finder.findChildByName("path4")
            path4.strokeColor = ContextCompat.getColor(context, R.color.osnova_theme_WidgetTimeoutAccent)

            // Forces a redraw so the color changes become visible.
            holder.binding.imageView.invalidate()
        } catch (t: Exception) {
            Timber.e(t)
        }
    }

    override fun getItemType(): Int = 94
}
