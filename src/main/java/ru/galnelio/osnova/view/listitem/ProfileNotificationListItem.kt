/*
 * Renders one profile notification as a RecyclerView row: markdown text with a trailing relative
 * date, an avatar that is either the user's picture or a tinted icon on a colored circle, an
 * action badge, an optional collapsible comment, and click routing to a Listener. bindViewHolder
 * fills the ViewHolder's binding from the DBNotification. getChangePayload detects a change in the
 * expanded flag, and bindPartial applies just that change. The expanded state is stored on the
 * notification object itself through setExpandedComment, so full binds, partial binds and clicks
 * all read and write the same flag. Clicks that arrive while listener is null do nothing.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Job
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemProfileNotificationBinding
import ru.galnelio.osnova.db.entities.DBNotification
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getSelectableForeground
import ru.galnelio.osnova.ktx.setForegroundColor
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.markdown.MarkdownTag
import ru.galnelio.osnova.util.markdown.tags.BoldItalicTag
import ru.galnelio.osnova.util.markdown.tags.BoldTag
import ru.galnelio.osnova.util.markdown.tags.EmailTag
import ru.galnelio.osnova.util.markdown.tags.HashTag
import ru.galnelio.osnova.util.markdown.tags.ItalicTag
import ru.galnelio.osnova.util.markdown.tags.Link2Tag
import ru.galnelio.osnova.util.markdown.tags.LinkTag
import ru.galnelio.osnova.util.markdown.tags.MentionTag
import ru.galnelio.osnova.util.markdown.tags.WebLinkTag
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * Being a data class, equality and hashCode use only notification; listener and dateSuffix are
 * body properties and are ignored when two items are compared.
 */
data class ProfileNotificationListItem(
    val notification: DBNotification
) : OsnovaListItem {
    /**
     * Every callback returns a Job, but all calls in this class discard it.
     */
    interface Listener {
        fun onUrlClick(url: String): Job
        fun onMarkdownLinkClick(url: String?, linkType: OsnovaTextView.LinkType): Job
        fun openUserProfile(userId: Int): Job
        fun onUserMenuClick(userId: Int): Job
    }

    /**
     * The adapter id is the notification's id converted to Long, so two items for the same
     * notification share an id.
     */
    override fun getId(): Long = notification.id.toLong()
    /**
     * Set by the owner before binding; every use is a safe call, so with no listener the avatar,
     * row, menu and comment-link clicks do nothing.
     */
    var listener: ProfileNotificationListItem.Listener? = null
    /**
     * Held per item rather than per holder; bindViewHolder recomputes it and later searches for it
     * in the rendered text to recolor the date.
     */
    private var dateSuffix: String? = null

    companion object {}

    /**
     * A fixed type shared by all instances, so a holder created by one instance can be rebound by
     * any other.
     */
    override fun getItemType(): Int {
        return 82
    }
    
    /**
     * Inflated without attaching to parent; the RecyclerView attaches it and parent only supplies
     * layout params.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemProfileNotificationBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }
    
    /**
     * Returns true only when it applied the change itself. Only the first payload is examined: a
     * Bundle holding "payload_expanded" toggles the comment, a Bundle without it returns false,
     * and a non-Bundle or an empty list goes to the default handling.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        if (payloads.isNotEmpty() && payloads.first() is Bundle) {
            payloads.first().let {
                if (it is Bundle) {
                    if (it.containsKey("payload_expanded")) {
                        val expanded = it.getBoolean("payload_expanded")
                        
                        (holder as ViewHolder).boundNotification = notification
                        holder.setExpandedComment(expanded)
                        return true
                    } else return false
                } else return false
            }
        } else return super.bindPartial(holder, position, payloads)
    }
    
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val viewHolder = holder as ViewHolder
        viewHolder.boundNotification = notification
        
        val notificationType = notification.type
        val icon = notification.icon
        val color = notification.color
        
        val dateHelper = DateHelper(context)
        // A null date is formatted as 0L rather than skipped.
        val timeAgo = dateHelper.formatShortTimeAgo(notification.date ?: 0L)
        
        // Three spaces separate the date from the message; with no formatted date the suffix is
        // empty, so nothing is appended or recolored.
        dateSuffix = when {
            timeAgo.isNullOrEmpty() -> ""
            else -> "   $timeAgo"
        }
        val markdown = notification.markdown + dateSuffix
        
        // Every link-like tag here uses the primary text color, so links inside the notification
        // sentence look like body text; the comment below uses the link color instead.
        viewHolder.binding.notifyTextView.setMarkdownTags(arrayOf<MarkdownTag>(
            LinkTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)),
            Link2Tag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)),
            HashTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)),
            MentionTag(context, ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)),
            EmailTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)),
            WebLinkTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)),
            BoldItalicTag(),
            BoldTag(),
            ItalicTag()
        ))
        
        viewHolder.binding.notifyTextView.setMarkdown(markdown, false)
        
        // Unknown or absent icon names give 0, which later means "no icon" and lets the
        // user-picture branch run.
        val avatarIconRes = icon?.let {
            when (icon) {
                "lock" -> R.drawable.osnova_theme_ic_notification_lock
                "eye" -> R.drawable.osnova_theme_ic_notification_eye
                "invoice" -> R.drawable.osnova_theme_ic_notification_invoice
                "!" -> R.drawable.osnova_theme_ic_notification_warning
                "upset" -> R.drawable.osnova_theme_ic_notification_upset
                "check" -> R.drawable.osnova_theme_ic_notification_check
                "cross" -> R.drawable.osnova_theme_ic_notification_cross
                "chronograph" -> R.drawable.osnova_theme_ic_notification_chronograph
                "archive" -> R.drawable.osnova_theme_ic_notification_archive
                "star" -> R.drawable.osnova_theme_ic_notification_star
                "plus" -> R.drawable.osnova_theme_ic_notification_plus
                "stats" -> R.drawable.osnova_theme_ic_notification_stats
                "pencil" -> R.drawable.osnova_theme_ic_notification_pencil
                "trash" -> R.drawable.osnova_theme_ic_notification_check
                else -> 0
            }
        } ?: 0
        
        // The user's picture is shown only when there is a user and the icon named no avatar icon.
        // For example, icon "reply" gives 0 here, so the avatar loads while the reply badge
        // appears in actionIcon. With neither a user nor a matching icon, the else branch sets
        // resource 0, which clears the image but still draws the colored circle.
        if (notification.user != null && avatarIconRes == 0) {
            val avatarUrl = notification.user?.avatarUrl?.let {
                LeonardoOsnova.getSquareCropUrl(it, 310)
            }
            
            Picasso.get()
                .let {
                    when {
                        // Paths under "/data/" are local files and are loaded from disk. A null or
                        // empty URL is replaced by a fixed non-empty string because Picasso
                        // rejects an empty path.
                        avatarUrl != null && avatarUrl.startsWith("/data/") -> it.load(File(avatarUrl))
                        else -> it.load(avatarUrl.takeIf { url -> !url.isNullOrEmpty() } ?: "http://null")
                    }
                }
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .transform(CircleTransformation(
                    ContextCompat.getColor(context, R.color.osnova_theme_skins_NotificationAvatarStroke),
                    1f.dpToPxFloat(context)
                ))
                .resize(44.dpToPxInt(context), 44.dpToPxInt(context))
                .centerCrop()
                .into(viewHolder.binding.avatarImageView)
            
            viewHolder.binding.avatarImageView.setOnClickListener {
                notification.user?.id?.let { listener?.openUserProfile(it) }
            }
        } else {
            // Icon mode: the glyph is tinted and drawn on an oval, and both colors are picked from
            // the notification's color name.
            viewHolder.binding.avatarImageView.setImageResource(avatarIconRes)
            viewHolder.binding.avatarImageView.drawable?.setTint(ContextCompat.getColor(context, viewHolder.getIconColor(color)))
            viewHolder.binding.avatarImageView.background = DrawableHelper.createGradientBuilder(context)
                .setShape(GradientDrawable.OVAL)
                .setColorResource(viewHolder.getAvatarBackgroundColor(color))
                .setSize(44, 44)
                .build()
        }
        
        // These names do not overlap with the avatar icon names, so a single icon string yields an
        // avatar icon or an action badge, never both. Resource 0 clears any badge left on a
        // recycled row.
        val actionIconRes = icon?.let {
            when (icon) {
                "rouble" -> R.drawable.osnova_theme_ic_notification_action_ruble
                "like_up" -> R.drawable.osnova_theme_ic_notification_action_like
                "like_down" -> R.drawable.osnova_theme_ic_notification_action_dislike
                "reply" -> R.drawable.osnova_theme_ic_notification_action_reply
                "comment" -> R.drawable.osnova_theme_ic_notification_action_comment
                "mini_check" -> R.drawable.osnova_theme_ic_notification_action_subscribe
                "mention" -> R.drawable.osnova_theme_ic_notification_action_mention
                else -> 0
            }
        } ?: 0
        
        viewHolder.binding.actionIcon.setImageResource(actionIconRes)
        
        // dateSuffix is always non-null here because it was just assigned. Example: the text
        // "Liked your post" with suffix "   5m" places the suffix at index 15, so characters 15 to
        // 20 get the secondary color. An empty suffix gives an empty range at index 0.
        dateSuffix?.let {
            viewHolder.binding.notifyTextView.setForegroundColor(
                viewHolder.binding.notifyTextView.text.indexOf(dateSuffix.toString()),
                viewHolder.binding.notifyTextView.text.indexOf(dateSuffix.toString()) +
                        dateSuffix.toString().length,
                R.color.osnova_theme_skins_TextSecondaryDefault
            )
        }
        
        // The expand control and the comment exist only when there is comment text. Otherwise both
        // are hidden so a recycled row cannot show a stale comment.
        if (notification.commentText.isNullOrEmpty()) {
            viewHolder.binding.expandCardView.visibility = View.GONE
            viewHolder.binding.commentCardView.visibility = View.GONE
        } else {
            viewHolder.binding.expandCardView.visibility = View.VISIBLE
            // Restores the saved expanded state, which also shows or hides commentCardView.
            viewHolder.setExpandedComment(notification.inAppExpanded)
            viewHolder.binding.commentTextView.setMarkdownTags(arrayOf<MarkdownTag>(
                LinkTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
                Link2Tag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
                MentionTag(context, ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
                WebLinkTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
                EmailTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink))
            ))
            // The comment is stored as HTML and parsed first. Legacy mode on API 24 and later
            // matches what the deprecated single-argument call does on older versions.
            viewHolder.binding.commentTextView.setMarkdown(
                notification.commentText?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                    else
                        @Suppress("DEPRECATION")
                        Html.fromHtml(it)
                },
                true
            )
            
            // Only links in the comment are forwarded through onMarkdownLinkClick; no delegate is
            // set on notifyTextView here.
            viewHolder.binding.commentTextView.markdownDelegateClickListener =
                object : OsnovaTextView.MarkdownDelegateClickListener {
                    override fun onLinkClick(url: String, linkType: OsnovaTextView.LinkType) {
                        listener?.onMarkdownLinkClick(url, linkType)
                    }
            }
        }
        
        // A row with a URL becomes clickable with a ripple foreground, except for types 16 and 8.
        // All other rows get a plain background and their click listener removed, so a recycled
        // row does not keep the previous item's handler.
        notification.url.let {
            if (it != null && !listOf(16, 8).contains(notificationType)) {
                holder.binding.root.background = context.getSelectableForeground(R.color.osnova_theme_skins_BgContentDefault)
                holder.itemView.setOnClickListener { _ ->
                    listener?.onUrlClick(it)
                }
            } else {
                holder.binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_BgContentDefault))
                holder.itemView.setOnClickListener(null)
            }
        }
        
        // Only the right padding changes: 4dp for type 32, which is also the only type that shows
        // the menu button, and 15dp for every other type.
        holder.binding.notifyTextView.setPadding(
            holder.binding.notifyTextView.paddingLeft,
            holder.binding.notifyTextView.paddingTop,
            if (notificationType == 32) {
                4
            } else {
                15
            }.dpToPxInt(context),
            holder.binding.notifyTextView.paddingBottom
        )
        
        holder.binding.menuImageView.visibility =
            if (notificationType == 32) View.VISIBLE
            else View.GONE
        
        // With no user id the menu still reports a click, passing 0.
        holder.binding.menuImageView.setOnClickListener {
            listener?.onUserMenuClick(notification.user?.id ?: 0)
        }
    }
    
    /**
     * Always returns a Bundle, which is empty when the other item is of another type or the
     * expanded flag is unchanged. Example: old false and new true gives {payload_expanded: true},
     * carrying the new item's value. An empty Bundle makes bindPartial return false.
     */
    override fun getChangePayload(item: OsnovaListItem?): Bundle? {
        val bundle = bundleOf()
        
        if (item is ProfileNotificationListItem) {
            if (notification.inAppExpanded != item.notification.inAppExpanded) {
                bundle.putBoolean("payload_expanded", item.notification.inAppExpanded)
            }
        }
        
        return bundle
    }
    
    /**
     * These overrides only delegate to the OsnovaListItem defaults.
     */
    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        super.onViewAttached(holder, position)
    }
    
    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        super.onViewDetached(holder, position)
    }
    
    override fun matchesFilter(filterText: String, item: Any?): Boolean {
        return super.matchesFilter(filterText, item)
    }
    
    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }
    
    override fun getContentHash(): Int {
        return super.getContentHash()
    }
    
    /**
     * Being inner, the holder keeps a reference to the item that created it, so its initial
     * notification may be stale once recycled. boundNotification tracks the data currently shown,
     * and both binding paths reset it.
     */
    private inner class ViewHolder(
        val binding: ListitemProfileNotificationBinding
    ) : BaseViewHolder(binding.root) {
        var boundNotification: DBNotification = notification
        /**
         * "blue" and "cerulean_frost" have icon colors in getIconColor but fall back to the
         * default background here.
         */
        fun getAvatarBackgroundColor(color: String?) = when (color) {
            "green" -> R.color.osnova_theme_skins_NotificationAvatarBackgroundGreen
            "red" -> R.color.osnova_theme_skins_NotificationAvatarBackgroundRed
            "yellow" -> R.color.osnova_theme_skins_NotificationAvatarBackgroundYellow
            else -> R.color.osnova_theme_skins_NotificationAvatarBackgroundDefault
        }
        
        fun getIconColor(color: String?) = when (color) {
            "green" -> R.color.osnova_theme_skins_ButtonPrimaryPositive
            "red" -> R.color.osnova_theme_skins_ButtonPrimaryNegative
            "yellow" -> R.color.osnova_theme_skins_NotificationIconYellow
            "blue" -> R.color.osnova_theme_skins_ButtonPrimaryDefault
            "cerulean_frost" -> R.color.osnova_theme_skins_NotificationIconCeruleanFrost
            else -> R.color.osnova_theme_skins_Icon
        }
        
        /**
         * Writes the state into the notification so that a later full bind restores it. It then
         * sets the label and comment visibility. Starting from false, the label reads
         * action_expand and the comment is hidden; a tap calls setExpandedComment(true).
         */
        fun setExpandedComment(expanded: Boolean) {
            
            boundNotification.inAppExpanded = expanded
            
            binding.expandTextView.setText(
                if (expanded) R.string.action_collapse
                else R.string.action_expand
            )
            
            // The click handler captures this call's expanded value, so each call replaces it with
            // one that flips the current state.
            binding.expandCardView.setOnClickListener {
                boundNotification.inAppExpanded = !expanded
                setExpandedComment(!expanded)
            }
            
            binding.commentCardView.visibility =
                if (expanded)
                    View.VISIBLE
                else
                    View.GONE
        }
    }
}
