/*
 * Shows an author's profile header as one list row, backed by a mutable AuthorBlockView.Data. A
 * full bind pushes the whole Data and both listeners into the row's root view. On an update,
 * getChangePayload compares this item with the incoming one and packs only the fields that differ
 * into a Bundle under the companion keys. bindPartial later reads that Bundle, copies each value
 * into this item's Data and calls the matching setter on the view instead of rebinding everything.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemAuthorAboutBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.AuthorBlockView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class AuthorAboutListItem(
    private val data: AuthorBlockView.Data
) : OsnovaListItem {
    /**
     * Both listeners reach the view only during bindViewHolder, so one set after binding takes
     * effect on the next full bind.
     */
    private var markdownDelegateClickListener: OsnovaTextView.MarkdownDelegateClickListener? = null
    private var listener: AuthorBlockView.Listener? = null

    fun setListener(listener: AuthorBlockView.Listener?) {
        this.listener = listener
    }

    fun setMarkdownDelegateClickListener(
        markdownDelegateClickListener: OsnovaTextView.MarkdownDelegateClickListener?
    ) {
        this.markdownDelegateClickListener = markdownDelegateClickListener
    }

    override fun getItemType(): Int = 5

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.root.apply {
            setData(data)
            // Inside apply the view is the innermost receiver, so the left side is the view's
            // listener; the right side is qualified to read this item's field.
            listener = this@AuthorAboutListItem.listener
            setMarkdownDelegateClickListener(this@AuthorAboutListItem.markdownDelegateClickListener)
        }
    }

    /**
     * Never returns null: the Bundle is empty when item is null, not an AuthorAboutListItem, or
     * equal in every compared field. Each stored value is the incoming item's, e.g. rating 10 here
     * and 12 there puts 12 under PAYLOAD_RATING.
     */
    override fun getChangePayload(item: OsnovaListItem?): Bundle? {
        val bundle = Bundle()
        if (item is AuthorAboutListItem) {
            if (data.avatar != item.data.avatar) {
                bundle.putString(PAYLOAD_AVATAR, item.data.avatar)
            }
            if (data.type != item.data.type) {
                bundle.putSerializable(PAYLOAD_TYPE, item.data.type)
            }
            if (data.name != item.data.name) {
                bundle.putString(PAYLOAD_NAME, item.data.name)
            }
            if (data.isPlus != item.data.isPlus) {
                bundle.putBoolean(PAYLOAD_IS_PLUS, item.data.isPlus)
            }
            if (data.rating != item.data.rating) {
                bundle.putLong(PAYLOAD_RATING, item.data.rating)
            }
            if (data.isSubscribed != item.data.isSubscribed) {
                bundle.putBoolean(PAYLOAD_IS_SUBSCRIBED, item.data.isSubscribed)
            }
            if (data.isSubscribedToNewPosts != item.data.isSubscribedToNewPosts) {
                bundle.putBoolean(PAYLOAD_IS_SUBSCRIBED_NEW_POSTS, item.data.isSubscribedToNewPosts)
            }
            if (data.description != item.data.description) {
                bundle.putString(PAYLOAD_IS_DESCRIPTION, item.data.description)
            }
        }
        return bundle
    }

    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        val vh = holder as ViewHolder
        // Only the last payload is used, and only if it is a Bundle; any other payload list goes
        // to the superclass bindPartial.
        if (payloads.isNotEmpty() && payloads.last() is Bundle) {
            val bundle = payloads.last() as Bundle
            val avatar = bundle.containsKey(PAYLOAD_AVATAR)
            val type = bundle.containsKey(PAYLOAD_TYPE)
            val name = bundle.containsKey(PAYLOAD_NAME)
            val isPlus = bundle.containsKey(PAYLOAD_IS_PLUS)
            val rating = bundle.containsKey(PAYLOAD_RATING)
            val isSubscribed = bundle.containsKey(PAYLOAD_IS_SUBSCRIBED)
            val isSubscribedNewPosts = bundle.containsKey(PAYLOAD_IS_SUBSCRIBED_NEW_POSTS)
            val isDescription = bundle.containsKey(PAYLOAD_IS_DESCRIPTION)

            if (avatar) {
                data.avatar = bundle.getString(PAYLOAD_AVATAR)
                vh.binding.root.loadAvatar(data.avatar)
            }

            // Type is applied before rating and description because both of those setters take
            // data.type, so a Bundle with a new type and a new rating shows the rating under the
            // new type.
            if (type) {
                data.type = bundle.getSerializable(PAYLOAD_TYPE) as DBSubsite.SubsiteSubType
            }

            if (name) {
                data.name = bundle.getString(PAYLOAD_NAME)
                vh.binding.root.setName(data.name)
            }

            if (isPlus) {
                data.isPlus = bundle.getBoolean(PAYLOAD_IS_PLUS)
                vh.binding.root.setPlusBadgeVisible(data.isPlus)
            }

            if (rating) {
                data.rating = bundle.getLong(PAYLOAD_RATING)
                vh.binding.root.setRating(data.rating, data.type)
            }

            // If both subscription keys arrive, updateActionButtons runs twice; this first call
            // still sees the old isSubscribedToNewPosts, and the second call, ending in true, is
            // the last applied.
            if (isSubscribed) {
                data.isSubscribed = bundle.getBoolean(PAYLOAD_IS_SUBSCRIBED)
                vh.binding.root.updateActionButtons(data.isSubscribed, data.isSubscribedToNewPosts, false)
            }

            if (isSubscribedNewPosts) {
                data.isSubscribedToNewPosts = bundle.getBoolean(PAYLOAD_IS_SUBSCRIBED_NEW_POSTS)
                vh.binding.root.updateActionButtons(data.isSubscribed, data.isSubscribedToNewPosts, true)
            }

            if (isDescription) {
                data.description = bundle.getString(PAYLOAD_IS_DESCRIPTION)
                vh.binding.root.bindDescription(data.description, data.type)
            }

            // PAYLOAD_TYPE is not part of this result, so a Bundle holding only the type returns
            // false.
            return avatar || name || isPlus || rating || isSubscribed || isSubscribedNewPosts || isDescription
        }
        return super.bindPartial(holder, position, payloads)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemAuthorAboutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    private inner class ViewHolder(
        val binding: ListitemAuthorAboutBinding
    ) : BaseViewHolder(binding.root)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AuthorAboutListItem) {
            return false
        }
        /**
         * Listeners are left out, so items differ only when their Data is unequal.
         */
        if (data != other.data) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "AuthorAboutListItem(data=$data)"
    }

    /**
     * Bundle keys shared by getChangePayload and bindPartial; a change is applied only if both
     * sides use the same constant.
     */
    companion object {
        const val PAYLOAD_AVATAR = "payload_avatar"
        const val PAYLOAD_TYPE = "payload_type"
        const val PAYLOAD_NAME = "payload_name"
        const val PAYLOAD_IS_PLUS = "payload_is_plus"
        const val PAYLOAD_RATING = "payload_rating"
        const val PAYLOAD_IS_SUBSCRIBED = "payload_is_subscribed"
        const val PAYLOAD_IS_SUBSCRIBED_NEW_POSTS = "payload_is_subscribed_new_posts"
        const val PAYLOAD_IS_DESCRIPTION = "payload_is_description"
    }
}
