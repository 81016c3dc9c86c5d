/*
 * Shows a subsite mention row with its name, a small avatar and a verification icon after the
 * text. Taps are debounced and reported to an optional listener. The avatar source depends on the
 * path: a path under /data/ is loaded as a local File, and anything else is loaded as a url
 * string. The same placeholder drawable covers both loading and failure. Because the listener is a
 * body property, data-class equality and hashing cover only the mention.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import kotlinx.coroutines.Job
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemMentionBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.setDebouncedClickListener
import ru.galnelio.osnova.ktx.setDrawableEndRes
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class MentionListItem(
    private val mention: SubsiteMentionModel
) : OsnovaListItem {

    interface Listener {
        fun onMentionClick(mention: SubsiteMentionModel): Job
    }

    override fun getItemType(): Int = 72

    /**
     * Mutable and outside equals/hashCode; while it is null, taps are ignored.
     */
    var listener: Listener? = null

    override fun isVisible(): Boolean = true

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(ListitemMentionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private class ViewHolder(val binding: ListitemMentionBinding) : BaseViewHolder(binding.root) {
        fun bindMention(mention: SubsiteMentionModel) {
            binding.mentionText.text = mention.name
            val picasso = Picasso.get()
            val path = mention.avatarUrl
            // Local files are loaded from disk, empty paths fall back to a dummy url
            (if (path != null && path.startsWith("/data/"))
                picasso.load(File(path))
            else
                picasso.load(if (path.isNullOrEmpty()) "http://null" else path)).run {
                // Picasso's centerCrop needs a target size, given here as 28dp square converted to
                // pixels.
                resize(28.dpToPxInt(context), 28.dpToPxInt(context))
                centerCrop()
                // Using the same drawable for error makes a failed load look the same as one still
                // in progress.
                placeholder(R.drawable.osnova_common_rectangle_placeholder)
                error(R.drawable.osnova_common_rectangle_placeholder)
                into(binding.mentionImage)
            }
        }

        fun bindVerification(verified: Boolean) {
            // An unverified mention passes 0 instead of a drawable resource, so both states go
            // through the same call on every bind.
            binding.mentionText.setDrawableEndRes(if (verified) R.drawable.osnova_theme_ic_verification else 0)
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.bindMention(mention)
        holder.bindVerification(mention.isVerified)
        holder.binding.root.setDebouncedClickListener {
            // The Job returned by the listener is not kept here.
            listener?.onMentionClick(mention)
        }
    }
}
