/*
 * Shows a co-author row with a small round avatar, a name and a verified badge. A click passes the
 * co-author's id to the listener given through setListener. The avatar comes from a local file or
 * a URL, and the choice depends on the stored path.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryThanksBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class EntryThanksListItem(private val coAuthor: DBSubsite): OsnovaListItem {
    fun interface Listener {
        /**
         * Callback before opening author page
         */
        fun onAuthorSelected(id: Int)
    }

    override fun getItemType(): Int = R.id.item_entry_thanks

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder

        val context = holder.itemView.context

        val picasso = Picasso.get()
        val avatarUrl = coAuthor.avatarUrl
        // Local files are loaded directly, everything else as a URL
        val creator: RequestCreator = if (avatarUrl != null && avatarUrl.contains("/data/")) {
            picasso.load(File(avatarUrl))
        } else {
            // A null or empty URL is replaced with a fixed non-empty one, so Picasso gets a path
            // to load. When that load fails, the error drawable set below is shown.
            picasso.load(if (avatarUrl.isNullOrEmpty()) "http://null" else avatarUrl)
        }

        creator
                .resize(18.dpToPxInt(context), 18.dpToPxInt(context))
                .centerCrop()
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .into(holder.binding.avatar)

        holder.binding.apply {
            name.text = coAuthor.name
            verifiedIcon.visibility = if(coAuthor.isVerified) View.VISIBLE else View.GONE

            authorView.setOnClickListener {
                // The listener is read when the click happens, so a null listener makes the click
                // do nothing.
                listener?.onAuthorSelected(coAuthor.id)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ViewHolder(ListitemEntryThanksBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private var listener: Listener? = null
    /**
     * run gives back Unit, so this setter returns nothing.
     */
    fun setListener(listener: Listener?) = run { this.listener = listener }

    private class ViewHolder(val binding: ListitemEntryThanksBinding): BaseViewHolder(binding.root)
}
