/*
 * Builds and binds one channel row of the messenger list from a Data value. Binding reads the
 * channel's last message for text, time, attachment icon and delivery marks, and derives the
 * typing mark from the last typing timestamp. The current user from Auth decides whether delivery
 * marks show. Taps report the channel id to the optional listener.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemChannelBinding
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * One messenger channel row: avatar, title, last message, time, unread badge and the typing and
 * online marks. Equality depends only on data.
 */
class ChannelListItem(
    val data: Data,
    private val gson: Gson,
    val listener: Listener?,
    private val auth: Auth
) : OsnovaListItem {

    interface Listener {
        fun onChannelClick(channelId: String)
    }

    /**
     * Everything the row shows comes from here, and it alone decides equality.
     */
    data class Data(
        val channel: MessengerChannelPOJO?,
        val divider: Boolean,
        val lastTypingData: LastTypingData?,
        val isOnline: Boolean
    ) {
        data class LastTypingData(val channelId: String, val time: Long)
    }

    /**
     * Holds the binding so bindViewHolder reaches views without lookups.
     */
    private class ViewHolder(val binding: ListitemChannelBinding) : BaseViewHolder(binding.root)

    override fun getItemType(): Int = 20

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(ListitemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ViewHolder).binding
        // With no channel the row's views are not touched, so a recycled holder keeps its previous
        // content.
        val channel = data.channel ?: return
        val lastMessage = channel.lastMessage

        Picasso.get().load(channel.picture?.takeIf { it.isNotEmpty() } ?: "http://null")
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(binding.avatar)
        // Verified, muted, online and divider marks are plain visibility toggles set on every
        // bind.
        binding.name.text = channel.title
        binding.iconVerified.isVisible = channel.isVerified
        binding.iconMute.isVisible = channel.isMuted
        binding.onlineBadge.isVisible = data.isOnline
        binding.divider.isVisible = data.divider

        binding.badge.isVisible = channel.unreadCount > 0
        // The count text is set even when the badge is hidden, e.g. 0 with the badge gone.
        binding.badge.text = channel.unreadCount.toString()
        // Uses the last message's creation time, or the channel's update time when there is no
        // last message.
        binding.time.text = DateHelper(binding.root.context).formatClockTime(lastMessage?.dtCreated ?: channel.dtUpdated)

        // The typing mark stays for 4 seconds after the last typing event, as in the chat toolbar.
        val typingTime = data.lastTypingData?.time?.let { if (it < 1000000000000) it * 1000 else it }
        // typingTime is in milliseconds: a stored time below 10^12 was treated as seconds and
        // multiplied by 1000, e.g. 1,000,000 becomes 1,000,000,000. The check runs only at bind
        // time, so the mark clears only when the row is bound again.
        val isTyping = typingTime != null && System.currentTimeMillis() - typingTime < 4000
        binding.typingText.isVisible = isTyping
        // Typing text and the message preview replace each other; exactly one of them is visible.
        binding.messageContainer.isVisible = !isTyping
        binding.messageText.text = lastMessage?.text
        // The attach icon shows for one or more media items; a missing message counts as 0.
        binding.messageAttachIcon.isVisible = (lastMessage?.mediaCount ?: 0) > 0

        // Delivery marks are shown only under the current user's own last message.
        val isOwn = lastMessage != null && lastMessage.authorId == auth.currentUserId()?.toString()
        binding.iconCheck.isVisible = isOwn && lastMessage?.isSent() == true
        // The icon is chosen even when hidden: two checks if the message is read, one otherwise.
        binding.iconCheck.setImageResource(
            if (lastMessage?.isRead() == true) R.drawable.osnova_theme_ic_messages_check_two
            else R.drawable.osnova_theme_ic_messages_check_one
        )

        // With no listener a tap does nothing.
        binding.root.setOnClickListener { listener?.onChannelClick(channel.channelId) }
    }

    /**
     * gson, listener and auth are ignored, so two items with equal data compare equal even with
     * different listeners.
     */
    override fun equals(other: Any?): Boolean = other is ChannelListItem && data == other.data

    override fun hashCode(): Int = data.hashCode()
}
