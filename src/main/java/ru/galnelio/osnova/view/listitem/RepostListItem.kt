/*
 * Shows one subsite in a repost list: its name, its avatar and an icon marking whether it is
 * already reposted, with taps forwarded to an optional listener. bindViewHolder loads the avatar
 * through Picasso, reading it from disk for /data/ paths. matchesFilter lets the list filter rows
 * by name. Equality and hashing depend on the subsite alone.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemRepostBinding
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class RepostListItem(
    private val subsite: DBSubsiteRepost
) : OsnovaListItem {

    /**
     * Set after construction; while it is null, taps do nothing. It is not part of equals.
     */
    var listener: Listener? = null

    override fun isVisible(): Boolean = true

    /**
     * For the tag "Name" with a String filter, the row matches when the name contains it ignoring
     * case, so "ab" matches "Abc". A non-String filter or a null name yields null, which falls
     * back to the default check, as all other tags do.
     */
    override fun matchesFilter(filterTag: String, filter: Any?): Boolean {
        return when (filterTag) {
            "Name" -> (filter as? String)?.let { subsite.name?.contains(it, true) }
            else -> super.matchesFilter(filterTag, filter)
        } ?: super.matchesFilter(filterTag, filter)
    }

    override fun createViewHolder(parent: ViewGroup, resType: Int): RecyclerView.ViewHolder {
        val binding = ListitemRepostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, resType: Int) {
        val context = holder.itemView.context
        holder as ViewHolder

        holder.binding.subsiteText.text = subsite.name

        val picasso = Picasso.get()
        val path = LeonardoOsnova.getCropUrl(subsite.avatarUrl, 310)
        // Local files are loaded from disk; a missing address falls back to a dummy URL
        val creator = if (path != null && path.startsWith("/data/")) {
            picasso.load(File(path))
        } else {
            picasso.load(if (path.isNullOrEmpty()) "http://null" else path)
        }
        // The crop is requested at 310 and shown at 36dp square.
        creator
                .resize(dpToPxInt(36, context), dpToPxInt(36, context))
                .centerCrop()
                .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                .error(R.drawable.osnova_common_rectangle_placeholder)
                .into(holder.binding.avatarImage)

        // Only an explicit true shows the icon; both null and false hide it.
        holder.binding.repostedIcon.visibility = if (subsite.isReposted == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.itemView.setOnClickListener(::onItemClick)
    }

    override fun getItemType(): Int = 87

    private fun onItemClick(@Suppress("UNUSED_PARAMETER") view: View) {
        listener?.onRepostClick(subsite)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RepostListItem) return false

        if (subsite != other.subsite) return false

        return true
    }

    override fun hashCode(): Int {
        return subsite.hashCode()
    }

    override fun toString(): String {
        return "RepostListItem(subsite=$subsite)"
    }

    private class ViewHolder(val binding: ListitemRepostBinding) : BaseViewHolder(binding.root)

    interface Listener {
        fun onRepostClick(subsite: DBSubsiteRepost)
    }
}
