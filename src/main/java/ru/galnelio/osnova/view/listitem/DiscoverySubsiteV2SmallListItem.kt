/*
 * Shows one subsite as a small row in a RecyclerView list, with an avatar, a title, a subscribe
 * button, a selection check and two swipe-revealed actions for favoriting and new-post
 * subscription. The item holds the subsite's state, creates a ViewHolder and binds it, and
 * forwards clicks to a Listener. The Listener answers through callbacks that write the confirmed
 * state back into the item's mutable flags and refresh the holder. getChangePayload and
 * bindPartial share the PAYLOAD_ keys, so a change to selection, favorite or new-post flags can be
 * rebound without a full bind.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDiscoverySubsiteSmallBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.view.widget.SwipeRevealLayout
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * The flags declared with var are changed in place by Listener callbacks after a click, so the
 * item always reflects the last state the Listener confirmed.
 */
class DiscoverySubsiteV2SmallListItem(
    private val subsiteId: Int,
    private val tag: String,
    private val title: String?,
    private val imagePath: String?,
    private var subscribed: Boolean,
    private var favorited: Boolean = false,
    private var subscribedToNewPosts: Boolean = false,
    private val compact: Boolean = false,
    private val subscribeButtonEnabled: Boolean = true,
    private val selectionMode: Boolean = false,
    private var selected: Boolean = false,
    private var settingsEnabled: Boolean = false,
    private val listener: Listener,
    private val auth: Auth,
) : OsnovaListItem {

    /**
     * A fixed view type returned by every instance of this item.
     */
    override fun getItemType(): Int {
        return 28
    }

    override fun getId(): Long = subsiteId.toLong()

    /**
     * Only compact feeds this hash, so two items that differ in any other field give the same
     * value.
     */
    override fun getContentHash(): Int {
        return compact.hashCode()
    }

    /**
     * The "Name" filter is a case-insensitive substring test on the title, so "news" matches
     * "Kotlin News". If the constraint is not a String or the title is null, the result falls back
     * to the default filter.
     */
    override fun matchesFilter(filterTag: String, constraint: Any?): Boolean {
        if (filterTag == "Name") {
            val constraintStr = constraint as? String
            val matches = constraintStr?.let { title?.contains(it, true) }
            return matches ?: super.matchesFilter(filterTag, constraint)
        }
        return super.matchesFilter(filterTag, constraint)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemDiscoverySubsiteSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // In compact mode the row width is the parent's measured width minus app_margin. For
        // example, 1080 px minus a 48 px margin gives 1032. The params are reassigned rather than
        // only mutated so that the new width is applied.
        if (compact) {
            binding.root.layoutParams = binding.root.layoutParams.apply {
                val margin = parent.resources.getDimension(R.dimen.app_margin).toInt()
                width = parent.measuredWidth - margin
            }
        }
        // subscribeVisible keeps its default of true here, and bindViewHolder decides the button's
        // final visibility.
        return ViewHolder(binding = binding, compact = compact)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, viewType: Int) {
        val ctx = holder.itemView.context
        holder as ViewHolder

        holder.binding.title.text = title
        holder.updateSubscribe(subscribed)

        val rp = Picasso.get()
        // A path under /data/ is loaded as a local file. Any other path is treated as a URL.
        if (imagePath?.startsWith("/data/") == true) {
            rp.load(File(imagePath))
        } else {
            // Picasso rejects an empty path, so a null or empty path is replaced with a fixed URL.
            // A failed load then shows the error drawable.
            rp.load(imagePath.orEmpty().ifEmpty { "http://null" })
        }.resize(36.dpToPxInt(ctx), 36.dpToPxInt(ctx)).centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(holder.binding.avatarImage)

        // The check shows only when selection mode is on and this item is selected.
        holder.binding.check.visibility = if (selectionMode.and(selected)) View.VISIBLE else View.GONE
        // The own subsite gets no subscribe button
        holder.binding.subscribeButton.visibility = if (subscribeButtonEnabled &&
            !(auth.getCurrentSubsite()?.let { (subsiteId == it.id) } == true)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The click asks for the opposite of the current state, but the field is set to whatever
        // value the callback returns, so a refused change leaves the button unchanged.
        holder.binding.subscribeButton.setOnClickListener {
            listener.setSubscribed(subsiteId, tag, !subscribed) {
                subscribed = it
                holder.updateSubscribe(subscribed)
            }
        }

        // After a favorite change, the actions and the settings icons are both refreshed, because
        // the pin icon depends on the favorited flag.
        holder.binding.actionButton1.setOnClickListener {
            listener.setFavorited(subsiteId, !favorited) {
                favorited = it
                holder.setActions(favorited, subscribedToNewPosts)
                holder.setSettingsEnabled(settingsEnabled, favorited, subscribedToNewPosts)
                // Close the swipe actions shortly after the change is shown
                holder.itemView.postDelayed({ holder.binding.swipeRevealLayout.close(true) }, 200)
            }
        }
        holder.binding.actionButton2.setOnClickListener {
            listener.setSubscribedToNewPosts(subsiteId, !subscribedToNewPosts) {
                subscribedToNewPosts = it
                holder.setActions(favorited, subscribedToNewPosts)
                holder.setSettingsEnabled(settingsEnabled, favorited, subscribedToNewPosts)
                holder.itemView.postDelayed({ holder.binding.swipeRevealLayout.close(true) }, 200)
            }
        }
        // Sets the initial tint, rotation and drag lock from the current flags. The click handlers
        // above only run these on later changes.
        holder.setActions(favorited, subscribedToNewPosts)
        holder.setSettingsEnabled(settingsEnabled, favorited, subscribedToNewPosts)

        holder.setRootClickListener(subsiteId, selectionMode, selected, listener)
    }

    /**
     * Only the last payload is read, and only if it is a Bundle. Any other payload leaves handled
     * false, and the default partial bind decides the result.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, viewType: Int, payloads: List<Any>): Boolean {
        holder as ViewHolder
        var handled = false
        if (payloads.isNotEmpty() && payloads.last() is Bundle) {
            val bundle = payloads.last() as Bundle
            if (bundle.containsKey(PAYLOAD_SELECTED)) {
                handled = true
                // The selected value comes from the payload, while the root click listener below
                // is rebuilt from this item's own selected field.
                holder.toggleSelected(bundle.getBoolean(PAYLOAD_SELECTED))
            }
            if (bundle.containsKey(PAYLOAD_FAVORITED)) {
                // The favorited value is taken from the payload, not from the field, so the icons
                // show the incoming state.
                val favorite = bundle.getBoolean(PAYLOAD_FAVORITED)
                holder.setActions(favorite, subscribedToNewPosts)
                holder.setSettingsEnabled(settingsEnabled, favorite, subscribedToNewPosts)
                handled = true
            }
            if (bundle.containsKey(PAYLOAD_SUBSCRIBED_TO_NEW_POSTS)) {
                val s = bundle.getBoolean(PAYLOAD_SUBSCRIBED_TO_NEW_POSTS)
                holder.setActions(favorited, s)
                holder.setSettingsEnabled(settingsEnabled, favorited, s)
                handled = true
            }
            // The handlers below are reinstalled whenever the last payload is a Bundle, even one
            // with no known key. This rebinds the closures to this item instance, whose flags the
            // callbacks update.
            holder.setRootClickListener(subsiteId, selectionMode, selected, listener)
            holder.updateSubscribe(subscribed)
            holder.setSettingsEnabled(settingsEnabled, favorited, subscribedToNewPosts)
            holder.binding.subscribeButton.setOnClickListener {
                listener.setSubscribed(subsiteId, tag, !subscribed) {
                    subscribed = it
                    holder.updateSubscribe(subscribed)
                }
            }
            holder.binding.actionButton1.setOnClickListener {
                listener.setFavorited(subsiteId, !favorited) {
                    favorited = it
                    holder.setActions(favorited, subscribedToNewPosts)
                    holder.setSettingsEnabled(
                        settingsEnabled,
                        favorited,
                        subscribedToNewPosts
                    )
                    holder.itemView.postDelayed({ holder.binding.swipeRevealLayout.close(true) }, 200)
                }
            }
            holder.binding.actionButton2.setOnClickListener {
                listener.setSubscribedToNewPosts(subsiteId, !subscribedToNewPosts) {
                    subscribedToNewPosts = it
                    holder.setActions(favorited, subscribedToNewPosts)
                    holder.setSettingsEnabled(
                        settingsEnabled,
                        favorited,
                        subscribedToNewPosts
                    )
                    holder.itemView.postDelayed({ holder.binding.swipeRevealLayout.close(true) }, 200)
                }
            }
        }
        return handled || super.bindPartial(holder, viewType, payloads)
    }

    /**
     * Only the selection, favorite and new-post flags produce payload entries, each carrying the
     * other item's value. Returns null when none of them differ or when other is a different type,
     * so the caller must fall back to a full bind for any other change.
     */
    override fun getChangePayload(other: OsnovaListItem?): Bundle? {
        val bundle = bundleOf()
        if (other is DiscoverySubsiteV2SmallListItem) {
            if (selected != other.selected) {
                bundle.putBoolean(PAYLOAD_SELECTED, other.selected)
            }
            if (favorited != other.favorited) {
                bundle.putBoolean(PAYLOAD_FAVORITED, other.favorited)
            }
            if (subscribedToNewPosts != other.subscribedToNewPosts) {
                bundle.putBoolean(PAYLOAD_SUBSCRIBED_TO_NEW_POSTS, other.subscribedToNewPosts)
            }
        }
        return if (bundle.isEmpty) null else bundle
    }

    /**
     * Compares all twelve state fields but not listener or auth. Because subscribed, favorited and
     * subscribedToNewPosts change in place, the result can change after a callback runs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DiscoverySubsiteV2SmallListItem

        if (subsiteId != other.subsiteId) return false
        if (tag != other.tag) return false
        if (title != other.title) return false
        if (imagePath != other.imagePath) return false
        if (subscribed != other.subscribed) return false
        if (favorited != other.favorited) return false
        if (subscribedToNewPosts != other.subscribedToNewPosts) return false
        if (compact != other.compact) return false
        if (subscribeButtonEnabled != other.subscribeButtonEnabled) return false
        if (selectionMode != other.selectionMode) return false
        if (selected != other.selected) return false
        if (settingsEnabled != other.settingsEnabled) return false
        return true
    }

    /**
     * Mixes the same twelve fields as equals, multiplying by 31 at each step, with null strings
     * counted as 0.
     */
    override fun hashCode(): Int {
        var result = subsiteId
        result = 31 * result + tag.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (imagePath?.hashCode() ?: 0)
        result = 31 * result + subscribed.hashCode()
        result = 31 * result + favorited.hashCode()
        result = 31 * result + subscribedToNewPosts.hashCode()
        result = 31 * result + compact.hashCode()
        result = 31 * result + subscribeButtonEnabled.hashCode()
        result = 31 * result + selectionMode.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + settingsEnabled.hashCode()
        return result
    }

    /**
     * Exposes the swipe layout to SwipeRevealLayout through the SwipeRevealLayoutViewHolder
     * interface, and keeps the binding public so the item can reach every view.
     */
    class ViewHolder(
        val binding: ListitemDiscoverySubsiteSmallBinding,
        subscribeVisible: Boolean = true,
        compact: Boolean
    ) : BaseViewHolder(binding.root), SwipeRevealLayout.SwipeRevealLayoutViewHolder {

        companion object {
            /**
             * Paddings are in dp and are converted to pixels in init. The default start padding
             * works out to 15 dp.
             */
            const val PADDING_START_DEFAULT = 24 - 9
            const val PADDING_END_DEFAULT = 24
            const val PADDING_START_HORIZONTAL_LIST = 8
            const val PADDING_END_HORIZONTAL_LIST = 8
        }

        init {
            binding.contentContainer.apply {
                // Only the horizontal padding changes: 8 dp on each side when compact, otherwise
                // 15 dp at the start and 24 dp at the end. The vertical padding from the layout is
                // kept.
                setPadding(
                    (if (compact) PADDING_START_HORIZONTAL_LIST else PADDING_START_DEFAULT).dpToPxInt(this@ViewHolder.context),
                    paddingTop,
                    (if (compact) PADDING_END_HORIZONTAL_LIST else PADDING_END_DEFAULT).dpToPxInt(this@ViewHolder.context),
                    paddingBottom
                )
            }

            binding.subscribeButton.visibility = if (subscribeVisible) View.VISIBLE else View.GONE
        }

        override fun getSwipeRevelLayout(): SwipeRevealLayout {
            return binding.swipeRevealLayout
        }

        fun updateSubscribe(subscribed: Boolean) {
            binding.subscribeButton.setSubsiteState(subscribed)
        }

        fun toggleSelected(select: Boolean) {
            binding.check.visibility = if (select) View.VISIBLE else View.GONE
        }

        /**
         * Replaces any earlier click listener on the content container. Outside selection mode a
         * tap opens the item; in selection mode it asks to flip the current selection.
         */
        fun setRootClickListener(
            subsiteId: Int,
            selectionMode: Boolean,
            selected: Boolean,
            listener: Listener?
        ) {
            binding.contentContainer.setOnClickListener {
                if (!selectionMode) {
                    listener?.onItemClick(subsiteId)
                } else {
                    listener?.onItemSelected(subsiteId, !selected)
                }
            }
        }

        /**
         * mutate() gives each button its own drawable state, so the tint does not spread to other
         * views that use the same resource. The tags store the current boolean state.
         */
        fun setActions(favorited: Boolean, subscribedToNewPosts: Boolean) {
            val color1 = if (!favorited) R.color.osnova_theme_skins_TextPrimaryDefault else R.color.osnova_theme_skins_ButtonPrimaryDefault
            binding.actionButton1.drawable.mutate().setTint(ContextCompat.getColor(context, color1))
            binding.actionButton1.tag = favorited
            val color2 = if (!subscribedToNewPosts) R.color.osnova_theme_skins_TextPrimaryDefault else R.color.osnova_theme_skins_ButtonPrimaryDefault
            binding.actionButton2Icon.drawable.mutate().setTint(ContextCompat.getColor(context, color2))
            // The bell icon is rotated 30 degrees while new-post notifications are on.
            binding.actionButton2Icon.rotation = if (subscribedToNewPosts) 30f else 0f
            binding.actionButton2.tag = subscribedToNewPosts
        }

        fun setSettingsEnabled(settingsEnabled: Boolean, favorited: Boolean, subscribedToNewPosts: Boolean) {
            // Swiping to the actions is only allowed while settings are enabled
            if (binding.swipeRevealLayout.isDragLocked() == settingsEnabled) {
                binding.swipeRevealLayout.setLockDrag(!settingsEnabled)
            }
            // The pin and bell icons show only while settings are enabled and their flag is set.
            binding.infoIconPin.visibility = if (settingsEnabled && favorited) View.VISIBLE else View.GONE
            binding.infoIconBell.visibility = if (settingsEnabled && subscribedToNewPosts) View.VISIBLE else View.GONE
        }
    }

    /**
     * onItemClick and setSubscribed must be implemented. The other methods default to doing
     * nothing, which never invokes the callback and so leaves the row unchanged.
     */
    interface Listener {
        fun onItemClick(subsiteId: Int)
        fun onItemSelected(subsiteId: Int, selected: Boolean) {}
        fun setSubscribed(
            subsiteId: Int,
            tag: String,
            subscribed: Boolean,
            callback: (Boolean) -> Unit
        )
        fun setFavorited(subsiteId: Int, favorited: Boolean, callback: (Boolean) -> Unit) {}
        fun setSubscribedToNewPosts(subsiteId: Int, subscribedToNewPosts: Boolean, callback: (Boolean) -> Unit) {}
    }

    /**
     * Bundle keys written by getChangePayload and read by bindPartial.
     */
    companion object {
        const val PAYLOAD_SELECTED = "payload_select"
        const val PAYLOAD_SUBSCRIBED_TO_NEW_POSTS = "payload_subscribed_to_new_posts"
        const val PAYLOAD_FAVORITED = "payload_favorited"
    }
}
