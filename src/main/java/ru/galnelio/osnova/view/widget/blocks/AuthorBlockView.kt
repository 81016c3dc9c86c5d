/*
 * Renders an author card for an entry: avatar, name, a plus badge, a rating, an optional markdown
 * description, and "write" and subscription buttons. setData fills every part from a Data snapshot
 * and then calls updateActionButtons, which is also public so the subscription state can be
 * redrawn later on its own. Button clicks do not change state here; they go to the Listener, and
 * the caller must push the new flags back through updateActionButtons. Layout changes are made
 * with ConstraintSet on the inflated binding; the subscription change can be animated.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import ru.galnelio.osnova.common.R
import ru.galnelio.osnova.databinding.WidgetAuthorBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.setDeltaColor
import ru.galnelio.osnova.ktx.setSignedNumberText
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.modules.offline.OfflineUtils
import ru.galnelio.osnova.util.markdown.tags.WebLinkTag
import javax.inject.Inject
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

@AndroidEntryPoint(BlockView::class)
class AuthorBlockView(
    context: Context,
    attrs: AttributeSet?,
): Hilt_AuthorBlockView<AuthorBlockView.Data>(context, attrs) {

    /**
     * Mutable snapshot of one author block; the var fields let callers update it in place after
     * subscription or profile changes.
     */
    class Data(
        val entryId: Int,
        val id: Int?,
        val tag: String,
        var avatar: String?,
        var name: String?,
        var isPlus: Boolean,
        var rating: Long,
        var type: DBSubsite.SubsiteSubType?,
        val availableForMessenger: Boolean?,
        var isSubscribed: Boolean,
        var isSubscribedToNewPosts: Boolean,
        var description: String?
    ) {
        /**
         * Field-by-field equality over all twelve properties, so two snapshots are equal only when
         * every displayed and subscription value matches.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (entryId != other.entryId) return false
            if (id != other.id) return false
            if (tag != other.tag) return false
            if (avatar != other.avatar) return false
            if (name != other.name) return false
            if (isPlus != other.isPlus) return false
            if (rating != other.rating) return false
            if (type != other.type) return false
            if (availableForMessenger != other.availableForMessenger) return false
            if (isSubscribed != other.isSubscribed) return false
            if (isSubscribedToNewPosts != other.isSubscribedToNewPosts) return false
            if (description != other.description) return false

            return true
        }

        /**
         * Combines the same fields as equals with the 31-multiplier scheme; nulls count as 0.
         * Because most fields are var, the hash changes after mutation, so an instance should not
         * be mutated while it is a key in a hash-based collection.
         */
        override fun hashCode(): Int {
            var result = entryId
            result = 31 * result + (id ?: 0)
            result = 31 * result + tag.hashCode()
            result = 31 * result + (avatar?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (if (isPlus) 1 else 0)
            result = 31 * result + rating.hashCode()
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (availableForMessenger?.hashCode() ?: 0)
            result = 31 * result + (if (isSubscribed) 1 else 0)
            result = 31 * result + (if (isSubscribedToNewPosts) 1 else 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Data(entryId=$entryId, id=$id, tag=$tag, avatar=$avatar, name=$name, isPlus=$isPlus, rating=$rating, type=$type, isAvailableForMessenger=$availableForMessenger, isSubscribed=$isSubscribed, isSubscribedToNewPosts=$isSubscribedToNewPosts, description=$description)"
        }
    }

    /**
     * Inflated with attachToRoot = true, so the widget layout becomes this view's child at
     * construction.
     */
    private val binding = WidgetAuthorBinding.inflate(LayoutInflater.from(context), this, true)

    @Inject
    lateinit var auth: Auth

    var listener: Listener? = null

    /**
     * Read lazily so that auth is only touched after injection; the id is then cached for this
     * view's lifetime and does not follow later logins or logouts.
     */
    private val myIdLazy = lazy { auth.subsite?.id }
    private val myId by myIdLazy

    interface Listener: AuthListener {
        fun onAuthorClick(id: Int)
        fun onWriteClick(id: Int)
        fun subscribe(tagId: Int, toAll: Boolean): Job
        fun unsubscribe(tagId: Int, tagName: String, fromAll: Boolean)
        fun onPlusBadgeClick()
    }

    /**
     * When the theme uses card strokes, both buttons get a stroke and no elevation; otherwise they
     * get 4dp elevation and no stroke.
     */
    init {
        binding.writeButton.cardElevation = if (context.resources.getBoolean(R.bool.use_card_stroke)) 0f else dpToPxFloat(4f, context)
        binding.writeButton.strokeWidth = if (context.resources.getBoolean(R.bool.use_card_stroke)) resources.getDimension(
            ru.elbevik.app.torravo.R.dimen.osnova_theme_stroke_width
        ).toInt() else 0
        binding.actionButton.cardElevation = if (context.resources.getBoolean(R.bool.use_card_stroke)) 0f else dpToPxFloat(4f, context)
        binding.actionButton.strokeWidth = if (context.resources.getBoolean(R.bool.use_card_stroke)) resources.getDimension(
            ru.elbevik.app.torravo.R.dimen.osnova_theme_stroke_width
        ).toInt() else 0
    }

    /**
     * super.setData runs first because loadAvatar and the action-button click handler read
     * blockData.
     */
    override fun setData(data: Data) {
        super.setData(data)

        loadAvatar(data.avatar)
        setName(data.name)
        setPlusBadgeVisible(data.isPlus)
        setRating(data.rating, data.type)
        bindDescription(data.description, data.type)
        binding.plusBadgeImage.setOnClickListener { listener?.onPlusBadgeClick() }
        binding.userCard.setOnClickListener { listener?.onAuthorClick(data.id ?: 0) }

        // Both buttons are hidden on the user's own card. If id is null and no one is logged in,
        // myId is also null, so both buttons are hidden too.
        binding.writeButton.visibility = if (data.id == myId) GONE else VISIBLE
        binding.actionButton.visibility = if (data.id != myId) VISIBLE else GONE

        // Unauthenticated users are routed to the auth flow; authenticated ones only reach
        // onWriteClick when the author accepts messages and has an id.
        binding.writeButton.setOnClickListener {
            if (auth.hasSubsite) {
                if (data.availableForMessenger == true && data.id != null) {
                    listener?.onWriteClick(data.id!!)
                }
            } else {
                listener?.onAuthChanged()
            }
        }

        // Must run after the visibility lines above, because it reads actionButton's visibility to
        // choose the write button's end margin.
        updateActionButtons(data.isSubscribed, data.isSubscribedToNewPosts, animate = false)
    }

    /**
     * Subscribed: the action button shrinks to a 36dp icon, its start constraint is cleared, and
     * the write button extends up to it. Not subscribed: both buttons meet at the center guideline
     * and the action button gets width 0, which ConstraintLayout treats as match-constraint.
     */
    private fun animateLayout(subscribed: Boolean, animate: Boolean) {
        val constraintSet = ConstraintSet()

        constraintSet.clone(binding.root)
        constraintSet.connect(
            binding.writeButton.id,
            ConstraintSet.END,
            if (subscribed) binding.actionButton.id else binding.centerGuideline.id,
            ConstraintSet.START
        )
        if (subscribed) {
            constraintSet.clear(binding.actionButton.id, ConstraintSet.START)
        } else {
            constraintSet.connect(
                binding.actionButton.id,
                ConstraintSet.START,
                binding.centerGuideline.id,
                ConstraintSet.START
            )
        }
        constraintSet.constrainWidth(binding.actionButton.id, if (subscribed) 36.dpToPxInt(context) else 0)

        // beginDelayedTransition has to be called before applyTo so that the constraint change is
        // captured and animated over 100 ms.
        if (animate) {
            val ts = AutoTransition().apply { duration = 100 }
            TransitionManager.beginDelayedTransition(binding.root, ts)
        }

        constraintSet.applyTo(binding.root)
    }

    /**
     * The click handler captures the flags passed here, not live state, so this must be called
     * again whenever the subscription changes.
     */
    fun updateActionButtons(subscribed: Boolean, subscribedToNewPosts: Boolean, animate: Boolean) {
        val writeButtonParams = binding.writeButton.layoutParams as ConstraintLayout.LayoutParams
        // Example: with a visible action button the write button ends 4dp before it; when it is
        // gone the margin grows to 12dp.
        writeButtonParams.marginEnd = if (binding.actionButton.visibility == View.VISIBLE) 4.dpToPxInt(context) else 12.dpToPxInt(context)
        binding.writeButton.layoutParams = writeButtonParams

        val actionButtonParams = binding.actionButton.layoutParams as ConstraintLayout.LayoutParams
        actionButtonParams.width = if (subscribed) 36.dpToPxInt(context) else 0
        binding.actionButton.layoutParams = actionButtonParams

        binding.actionButton.setOnClickListener {
            if (auth.hasSubsite) {
                // For a subscriber, a click passes !subscribedToNewPosts, so the new-posts flag
                // flips from its current value.
                if (subscribed) {
                    listener?.subscribe(blockData.id ?: 0, !subscribedToNewPosts)
                } else {
                    listener?.unsubscribe(blockData.id ?: 0, blockData.tag, !subscribed)
                }
            } else {
                listener?.onAuthChanged()
            }
        }

        animateLayout(subscribed, animate)

        // The icon, its rotation and its tint together show three states: not subscribed;
        // subscribed; and subscribed with new-post notifications (rotated 45° and tinted with the
        // primary button color).
        binding.buttonActionIcon.setImageResource(
            if (subscribed) ru.elbevik.app.torravo.R.drawable.osnova_theme_ic_subscribe_thread_2
            else ru.elbevik.app.torravo.R.drawable.osnova_theme_ic_subscribe_16
        )

        // Both the animation and the direct branch set the absolute angle.
        if (animate) {
            binding.buttonActionIcon.animate()
                .rotation(if (subscribedToNewPosts && subscribed) 45f else 0f)
                .setDuration(250)
                .setInterpolator(LinearInterpolator())
                .start()
        } else {
            binding.buttonActionIcon.rotation = if (subscribedToNewPosts && subscribed) 45f else 0f
        }
        binding.buttonActionIcon.drawable.setTint(ContextCompat.getColor(
            context,
            if (subscribed && subscribedToNewPosts) ru.elbevik.app.torravo.R.color.osnova_theme_skins_ButtonPrimaryDefault
            else ru.elbevik.app.torravo.R.color.osnova_theme_skins_TextPrimaryDefault
        ))
        // The label shows only in the wide, unsubscribed form; the 36dp subscribed button holds
        // just the icon.
        binding.buttonActionText.visibility = if (subscribed) GONE else VISIBLE
    }

    fun loadAvatar(avatar: String?) {
        // The avatar URL is passed as both cache arguments, keyed by this block's entryId. A null
        // or failing URL shows the circle placeholder at 36×36dp.
        with(OfflineUtils) { Picasso.get().loadFromCache(context,
            blockData.entryId,
            avatar,
            avatar
        ) }.resize(36.dpToPxInt(context), 36.dpToPxInt(context))
            .placeholder(ru.elbevik.app.torravo.R.drawable.osnova_common_circle_placeholder)
            .error(ru.elbevik.app.torravo.R.drawable.osnova_common_circle_placeholder)
            .into(binding.avatarImage)
    }

    fun bindDescription(description: String?, type: DBSubsite.SubsiteSubType?) {
        // Also hidden for communities and companies, even when they have text; a null type counts
        // as a user and shows it.
        val hideDescription = description.isNullOrEmpty() || (type == DBSubsite.SubsiteSubType.COMMUNITY || type == DBSubsite.SubsiteSubType.COMPANY)
        binding.summaryText.apply {
            setMarkdownTags(arrayOf(WebLinkTag(ContextCompat.getColor(context, ru.elbevik.app.torravo.R.color.osnova_theme_skins_TextPrimaryLink))))
            setMarkdown(description, true)
            markdownDelegateClickListener = this@AuthorBlockView.markdownDelegateClickListener
            visibility = if (hideDescription) View.GONE else View.VISIBLE
        }
        val constraintSet = ConstraintSet()

        // Cloned from the current userLayout, so constraints not touched below keep whatever state
        // the previous bind left.
        constraintSet.clone(binding.userLayout)
        if (hideDescription) {
            // Without a description the name is centered vertically
            constraintSet.connect(
                binding.nameLayout.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                binding.nameLayout.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        } else {
            // With a description, the name block sits directly above the summary text.
            constraintSet.connect(
                binding.nameLayout.id,
                ConstraintSet.BOTTOM,
                binding.summaryText.id,
                ConstraintSet.TOP
            )
        }
        constraintSet.applyTo(binding.userLayout)
    }

    fun setName(name: String?) {
        binding.authorName.text = name
    }

    fun setPlusBadgeVisible(visible: Boolean) {
        binding.plusBadgeImage.isVisible = visible
    }

    /**
     * The sign and the delta color both come from the same value; the rating is hidden for the
     * same two subsite types that hide the description.
     */
    fun setRating(rating: Long?, type: DBSubsite.SubsiteSubType?) {
        binding.ratingText.setSignedNumberText(rating)
        binding.ratingText.setDeltaColor(rating)
        binding.ratingText.isVisible = type != DBSubsite.SubsiteSubType.COMMUNITY && type != DBSubsite.SubsiteSubType.COMPANY
    }

}
