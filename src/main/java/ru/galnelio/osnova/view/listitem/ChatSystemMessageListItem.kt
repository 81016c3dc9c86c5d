/*
 * Renders a chat system message row with an optional avatar and Markdown text. createViewHolder
 * inflates the layout binding into a ViewHolder, and bindViewHolder passes the stored avatar and
 * text to that holder. The holder sets the Markdown link color once, when it is created. setAvatar
 * hides the avatar when there is no address; otherwise it loads the image with Picasso, from a
 * File or as a URL, into a square, center-cropped view with a circle placeholder.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemChatSystemMessageBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class ChatSystemMessageListItem(
    private var messageId: String? = null,
    private var messageType: Int? = null,
    private var messageText: String? = null,
    private var messageAvatar: String? = null
) : OsnovaListItem {
    override fun getItemType(): Int = 13

    /**
     * The id is the hash of messageId widened to Long, so the same messageId always gives the same
     * id; with no messageId the interface's default getId is used.
     */
    override fun getId(): Long = messageId?.hashCode()?.toLong() ?: super.getId()

    override fun isVisible(): Boolean = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemChatSystemMessageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only for holders made by this item's createViewHolder; any other holder
        // type throws ClassCastException.
        val vh = holder as ViewHolder

        vh.setAvatar(messageAvatar)

        val text = vh.binding.text

        text.setMarkdown(messageText, true)
    }

    private class ViewHolder(val binding: ListitemChatSystemMessageBinding) :
        BaseViewHolder(binding.root) {

        init {
            // The link color is set here rather than in bind because it does not depend on item
            // data, so each holder applies it only once.
            binding.text.setMarkdownLinkColor(R.color.osnova_theme_skins_TextSecondaryDefault)
        }

        fun setAvatar(url: String?) {
            val visible = !url.isNullOrBlank()

            // The visibility is set on every bind so that a recycled holder hides an avatar left
            // over from an earlier message that had one.
            binding.avatar.isVisible = visible

            if (visible) {
                // Paths under /data/ are local files, anything else is loaded as a URL
                val requestCreator = if (url?.startsWith("/data/") == true) {
                    Picasso.get().load(File(url))
                } else {
                    Picasso.get().load(if (url.isNullOrEmpty()) "http://null" else url)
                }

                // The same converted 36 value is used for width and height, so the image is
                // resized to a square before centerCrop fills the view, and the one placeholder is
                // used while loading and on error.
                requestCreator
                    .resize(36.dpToPxInt(context), 36.dpToPxInt(context))
                    .centerCrop()
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(binding.avatar)
            }
        }
    }
}
