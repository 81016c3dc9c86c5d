/*
 * Draws one subsite entry in the drawer: a 28dp square avatar loaded with Picasso, the subsite
 * name, and a pin icon shown only for favourites. A click calls Listener.onSubsiteSelected with
 * the subsite's id. The Job that call returns is not kept.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.io.File

import kotlinx.coroutines.Job

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDrawerSubsiteBinding
import ru.galnelio.osnova.db.pojo.SubsiteDrawerPojo
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * Only subsite is in the primary constructor, so equality ignores the listener.
 */
data class DrawerSubsiteListItem(
    private val subsite: SubsiteDrawerPojo
) : OsnovaListItem {
    interface Listener {
        /**
         * Returns a Job. This item drops it, so it neither waits for nor cancels the work.
         */
        fun onSubsiteSelected(id: Int): Job
    }

    private class ViewHolder(val binding: ListitemDrawerSubsiteBinding) : BaseViewHolder(binding.root)

    private var listener: Listener? = null

    private fun handleClick(view: View) {
        listener?.onSubsiteSelected(subsite.id)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(
            ListitemDrawerSubsiteBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val vh = holder as ViewHolder

        // The cropped URL may be null. A value containing /data/ is loaded as a local File. A null
        // or empty value is replaced with a fixed non-empty address, so Picasso never gets an
        // empty path. The same placeholder drawable is used while loading and on error.
        LeonardoOsnova.getSquareCropUrl(subsite.avatarUrl, 108).let { croppedAvatarUrl ->
            // Paths under /data/ are local files, anything else is loaded as a URL
            if (croppedAvatarUrl != null && croppedAvatarUrl.contains("/data/")) {
                Picasso.get().load(File(croppedAvatarUrl))
            } else {
                Picasso.get().load(croppedAvatarUrl?.takeIf { it.isNotEmpty() } ?: "http://null")
            }
        }
            .resize(28.dpToPxInt(context), 28.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(vh.binding.avatarImage)

        vh.binding.nameText.text = subsite.name
        // Setting isVisible to false makes the pin GONE, so it takes no space in the layout.
        vh.binding.pinIcon.isVisible = subsite.isFavorited

        // Only taps on the constraint layout are reported, and handleClick passes the id of this
        // item's subsite.
        vh.binding.constraintLayout.setOnClickListener { handleClick(it) }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun isVisible(): Boolean = false

    override fun getItemType(): Int = 34
}
