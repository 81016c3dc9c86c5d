/*
 * Fills an in-app notification layout, inflated into this view, with an avatar, a title, markdown
 * text and an action icon. `show` first decides whether the action icon may appear, then loads the
 * avatar, binds the texts and sets the icon. The spacing values the base class reads are dp sizes
 * converted to pixels.
 */
package ru.galnelio.osnova.view.widget.notification

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.squareup.picasso.Picasso

import ru.galnelio.osnova.databinding.WidgetInappNotificationViewBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.util.markdown.tags.BoldItalicTag
import ru.galnelio.osnova.util.markdown.tags.BoldTag
import ru.galnelio.osnova.util.markdown.tags.ItalicTag
import ru.galnelio.osnova.view.widget.InAppNotification
import ru.galnelio.osnova.view.widget.InAppNotification.NotificationActionType
import ru.galnelio.osnova.view.widget.NotificationViewBase
import ru.elbevik.app.torravo.R

class NotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationViewBase(context, attrs, defStyleAttr) {

    private val binding = WidgetInappNotificationViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Exposes the inflated layout's root as the view the base class works with.
     */
    override val notificationView: View get() = binding.root

    /**
     * Recomputed from dp on every read, so the pixel value follows the current context's density.
     */
    override val topSpacing: Float get() = 8f.dpToPxFloat(context)

    override val bottomSpacing: Float get() = 50f.dpToPxFloat(context)

    override fun show(title: String?, text: String?, avatarUrl: String?, actionType: InAppNotification.NotificationActionType?) {
        // The action icon needs both a non-empty avatar URL and a non-null type; for example, an
        // empty URL with LIKE_ENTRY hides it.
        val hasAvatar = !(avatarUrl.isNullOrEmpty() || actionType == null)
        // This sets the icon's visibility from the URL alone, so `setNotificationActionType` must
        // run afterwards for its visibility rule to win.
        setAuthorAvatar(avatarUrl)
        bindTexts(text, title)
        setNotificationActionType(if (hasAvatar) actionType else null)
    }

    private fun bindTexts(text: String?, title: String?) {
        val hasTitle = !(title.isNullOrEmpty())
        binding.title.apply {
            visibility = if (hasTitle) View.VISIBLE else View.GONE
            this.text = title
        }
        binding.text.apply {
            // One text line with a title and two without.
            maxLines = if (hasTitle) 1 else 2
            // The tags are set before `setMarkdown` so this text is parsed with them; links in it
            // are made clickable.
            setMarkdownTags(
                arrayOf(
                    BoldItalicTag(),
                    BoldTag(),
                    ItalicTag()
                )
            )
            setMarkdown(text, linkClickable = true)
        }
    }

    private fun setAuthorAvatar(avatarUrl: String?) {
        // An empty string is treated like null, so the avatar container and icon are hidden.
        val url = avatarUrl?.takeIf { it.isNotEmpty() }
        binding.apply {
            avatarContainer.visibility = if (url == null) View.GONE else View.VISIBLE
            icon.visibility = if (url == null) View.GONE else View.VISIBLE
        }
        url?.let {
            // Picasso loads the URL asynchronously into the avatar view; only a non-empty URL is
            // requested.
            Picasso
                .get()
                .load(it)
                .into(binding.avatar)
        }

    }

    private fun setNotificationActionType(actionType: InAppNotification.NotificationActionType?) {
        // Both like types share one drawable, and so do both dislike types; any type not listed
        // gives null, and then no image is set.
        val ic = when (actionType) {
            NotificationActionType.REPLAY -> R.drawable.osnova_theme_ic_notification_action_reply

            NotificationActionType.MENTION -> R.drawable.osnova_theme_ic_notification_action_mention

            NotificationActionType.LIKE_ENTRY,
            NotificationActionType.LIKE_COMMENT -> R.drawable.osnova_theme_ic_notification_action_like

            NotificationActionType.DISLIKE_COMMENT,
            NotificationActionType.DISLIKE_ENTRY -> R.drawable.osnova_theme_ic_notification_action_dislike

            NotificationActionType.NEW_MESSAGE -> R.drawable.osnova_theme_ic_notification_action_new_message

            else -> null
        }
        ic?.let(binding.icon::setImageResource)
        // Visibility follows the type passed in, not whether a drawable was found.
        binding.icon.visibility = if (actionType == null) View.GONE else View.VISIBLE
    }
}
