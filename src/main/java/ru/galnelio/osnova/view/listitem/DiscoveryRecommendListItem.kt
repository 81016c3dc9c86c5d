/*
 * Shows one recommended subsite as a card and passes its taps to a Listener set from outside. The
 * item keeps the subscription state in isSubscribed, so a rebound holder shows the last state the
 * listener returned. A tap on the button asks the listener for the opposite state. Only the
 * listener's callback writes the new value into the item and into the button. Markdown links in
 * the description go to the listener's onLinkClick.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDiscoveryRecommendBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * Wide card of a recommended subsite in the discovery screen's horizontal list: cover, avatar,
 * name, description, subscriber count and a subscribe button.
 */
class DiscoveryRecommendListItem(
    private val subsiteId: Int,
    private val tag: String,
    private val name: String?,
    private val description: String?,
    private val subscribers: Int,
    private val avatarUrl: String?,
    private val bannerUrl: Embeds.DBThumb?,
    private var isSubscribed: Boolean
) : OsnovaListItem {

    interface Listener {
        fun onLinkClick(tag: String?, type: OsnovaTextView.LinkType)

        fun onSubscribeChanged(position: Int, tag: String, subscribe: Boolean, callback: (Boolean) -> Unit)

        fun onItemClick(position: Int)
    }

    var listener: Listener? = null

    /**
     * When subscribed, the button shows the unsubscribe label and hides its icon. When not
     * subscribed, it shows the subscribe label with the icon.
     */
    private class ViewHolder(val binding: ListitemDiscoveryRecommendBinding) : BaseViewHolder(binding.root) {
        fun updateSubscribe(subscribed: Boolean) {
            binding.buttonActionText.setText(if (subscribed) R.string.unsubscribe else R.string.action_subscribe)
            binding.buttonActionIcon.isVisible = !subscribed
        }
    }

    override fun getItemType(): Int = 36

    override fun getId(): Long = subsiteId.toLong()

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(ListitemDiscoveryRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val binding = viewHolder.binding
        val context = holder.itemView.context

        binding.nameTextView.text = name
        // pluralize picks the wording for the count from the forms in the string array.
        binding.subscribersTextView.text =
            subscribers.pluralize(context.resources.getStringArray(R.array.subscribers_plural))
        binding.descriptionTextView.isVisible = !description.isNullOrEmpty()
        binding.descriptionTextView.setMarkdown(description, true)
        binding.descriptionTextView.markdownDelegateClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
            override fun onLinkClick(url: String, linkType: OsnovaTextView.LinkType) {
                listener?.onLinkClick(url, linkType)
            }
        }

        // A null or empty avatarUrl is replaced by a fixed URL, so the load never gets an empty
        // path, which Picasso rejects. The same placeholder is shown while loading and after a
        // failure.
        Picasso.get().load(avatarUrl?.takeIf { it.isNotEmpty() } ?: "http://null")
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(binding.avatarImageView)

        // Without a cover the card keeps an empty cover area.
        binding.subsiteCoverView.clearCover()
        // The cover preview is built from the thumb's uuid, and the thumb and its extService value
        // are passed along with it.
        bannerUrl?.let {
            binding.subsiteCoverView.setMediaItem(
                MediaItem(
                    coverUuid = it.uuid,
                    coverUrl = LeonardoOsnova.getPreviewUrl(it.uuid, 1000),
                    mediaUrl = null,
                    originalUrl = null,
                    title = null,
                    thumb = it,
                    extService = it.extService
                )
            )
        }

        viewHolder.updateSubscribe(isSubscribed)
        // The button changes only when the listener calls back with the resulting state.
        binding.actionButton.setOnClickListener {
            // The callback's value is stored as it arrives, whether or not it matches the state
            // that was asked for.
            listener?.onSubscribeChanged(subsiteId, tag, !isSubscribed) {
                isSubscribed = it
                viewHolder.updateSubscribe(it)
            }
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(subsiteId) }
    }
}
