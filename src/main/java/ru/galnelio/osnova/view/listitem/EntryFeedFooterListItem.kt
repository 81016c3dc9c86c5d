/*
 * Renders the footer of a feed entry: the bottom bar of counters, plus a complete block shown
 * while the entry is still updating. It also makes the whole row clickable to open the entry.
 * Bottom-bar events go to the supplied Listener, and comment clicks are turned into an EntryObject
 * with a scroll action. A full bind sets the block's visibility, binds the footer from the
 * EntryPojoMini and stores the entry's key on the view holder. Later changes arrive as a Bundle
 * from getChangePayload and are applied in bindPartial. The block animates from attach until
 * detach.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryFeedFooterBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R
import java.util.Objects

class EntryFeedFooterListItem(
    val entry: EntryPojoMini,
    private val screen: EntryTopView.EntryScreen,
    private val listener: Listener
) : OsnovaListItem {
    override fun getItemType(): Int = 42

    override fun isVisible(): Boolean = false

    /**
     * This is built once per item. Each call is passed straight to listener, except
     * onCommentsClick, which builds an EntryObject from this item's entry. It is set on the footer
     * again on every full bind.
     */
    private val entryBottomViewListener = object : EntryBottomView.Listener {
        override fun onFavoriteChanged(position: Int, favorite: Boolean) { listener.onFavoriteChanged(position, favorite) }
        override fun onShareClick(position: Int) { listener.onShareClick(position) }
        override fun onLikeClick(position: Int) { listener.onLikeClick(position) }
        override fun onNewCommentsClick() { listener.onNewCommentsClick() }
        override fun onRate(position: Int, rating: Int): Job? { return listener.onRate(position, rating) }
        override fun onAuthChanged() { listener.onAuthChanged() }
        override fun showError(code: Int) { listener.showError(code) }
        override fun onCommentsClick(view: View, scrollToNew: Boolean) {
            // scrollToNew true maps to SCROLL_TO_NEW_COMMENT and false maps to SCROLL_TO_COMMENTS.
            // No commentId is given.
            listener.onEntryAction(EntryObject(
                entryKey = EntryKey(entry.id, entry.inAppTagName),
                isNative = entry.inAppIsNative,
                action = if (scrollToNew) EntryModel.Action.SCROLL_TO_NEW_COMMENT else EntryModel.Action.SCROLL_TO_COMMENTS,
                commentId = null
            ))
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemEntryFeedFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // The block is shown only while entry.isStillUpdating is true; otherwise it is GONE and
        // takes no space.
        viewHolder.binding.completeBlock.visibility =
            if (entry.isStillUpdating) View.VISIBLE else View.GONE
        viewHolder.binding.footer.bindPojoMini(entry, false)

        viewHolder.binding.footer.listener = entryBottomViewListener
        // This must run on every bind, because a reused holder would otherwise keep the previous
        // entry's click tag and callback.
        viewHolder.bindItemView(entry.id, entry.inAppTagName, entry.inAppIsNative)
    }
    /**
     * Only the first payload is read. If any of the five keys is present, likes found in the
     * Bundle are copied into entry, and the footer is rebound from entry. The values under the
     * other keys are not read here; the rebind shows whatever entry holds. A Bundle with none of
     * the keys returns false.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        val viewHolder = holder as ViewHolder
        if (payloads.isNotEmpty() && payloads.first() is Bundle) {
            val payload = payloads.first() as Bundle
            val payloadLikes = payload.containsKey(PAYLOAD_LIKES)
            val payloadFave = payload.containsKey(PAYLOAD_FAVE)
            val payloadNewCommentsCount = payload.containsKey(PAYLOAD_COMMENTS_COUNT)
            val payloadIsRepostedByMe = payload.containsKey(PAYLOAD_IS_REPOSTED_BY_ME)
            val payloadRepostsCount = payload.containsKey(PAYLOAD_REPOSTS_COUNT)
            val hasPayload = payloadLikes || payloadFave || payloadNewCommentsCount || payloadIsRepostedByMe || payloadRepostsCount
            if (hasPayload) {
                payload.getParcelable<Embeds.EntryLikes>(PAYLOAD_LIKES)?.let {
                    entry.likes = it
                }
                viewHolder.binding.footer.bindPojoMini(entry, false)
            }
            return hasPayload
        }
        return super.bindPartial(holder, position, payloads)
    }

    /**
     * Each key is put only when the newer item differs from this one, and it carries the newer
     * value. Missing counters become 0.
     */
    override fun getChangePayload(item: OsnovaListItem?): Bundle {
        return Bundle().apply {
            if (item is EntryFeedFooterListItem) {
                if (entry.likes != item.entry.likes) {
                    putParcelable(PAYLOAD_LIKES, item.entry.likes)
                }
                if (entry.isFavorited != item.entry.isFavorited) {
                    putBoolean(PAYLOAD_FAVE, item.entry.isFavorited)
                }
                // A changed seen count alone also puts the key. For example, comments 10 and 10
                // with commentsSeenCount going from 7 to 9 still puts 10.
                if (entry.counters?.comments != item.entry.counters?.comments ||
                    entry.commentsSeenCount != item.entry.commentsSeenCount
                ) {
                    putInt(PAYLOAD_COMMENTS_COUNT, item.entry.counters?.comments ?: 0)
                }
                if (entry.isRepostedByMe != item.entry.isRepostedByMe) {
                    putBoolean(PAYLOAD_IS_REPOSTED_BY_ME, item.entry.isRepostedByMe)
                }
                if (entry.counters?.reposts != item.entry.counters?.reposts) {
                    putInt(PAYLOAD_REPOSTS_COUNT, item.entry.counters?.reposts ?: 0)
                }
            }
        }
    }

    /**
     * The row id is the entry id, so each entry gets its own stable id.
     */
    override fun getId(): Long = entry.id.toLong()

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.binding.completeBlock.startAnimation()
        }
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.binding.completeBlock.stopAnimation()
        }
    }


    /**
     * Equality covers entry and screen only. The listener is left out, so items built with
     * different listeners compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as EntryFeedFooterListItem

        if (entry != other.entry) return false
        if (screen != other.screen) return false

        return true
    }

    /**
     * This hashes the same two fields as equals, using the usual 31 multiplier, so equal items
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = entry.hashCode()
        result = 31 * result + screen.hashCode()
        return result
    }


    /**
     * onEntryAction receives both the plain row click (action NONE) and comment clicks (scroll
     * actions).
     */
    interface Listener : EntryBottomView.Listener {
        fun onEntryAction(data: EntryObject)
    }

    class ViewHolder(
        val binding: ListitemEntryFeedFooterBinding,
        private val listener: Listener
    ) : RecyclerView.ViewHolder(binding.root), OsnovaRecyclerView.Clickable {

        init {
            // The holder stores itself as the item view's plain tag, so code that holds only the
            // view can reach the holder.
            itemView.tag = this
        }

        private var entryClick: (() -> Unit)? = null

        /**
         * The clickable tag is Objects.hash(entryId, repoTag). isNative is not part of the tag; it
         * is only captured in the click lambda.
         */
        fun bindItemView(entryId: Int, repoTag: String, isNative: Boolean) {
            itemView.setTag(
                R.id.TAG_RECYCLERVIEW_CLICKABLE_TAG,
                Objects.hash(entryId, repoTag)
            )
            entryClick = { listener.onEntryAction(EntryObject(
                entryKey = EntryKey(entryId, repoTag),
                isNative = isNative,
                action = EntryModel.Action.NONE,
                commentId = null
            )) }
        }

        /**
         * This reads the tag set in bindItemView. Calling it before the first bindItemView throws,
         * because the tag is still null.
         */
        override fun getTag(): Int {
            return itemView.getTag(R.id.TAG_RECYCLERVIEW_CLICKABLE_TAG) as Int
        }

        /**
         * This does nothing until bindItemView has set entryClick.
         */
        override fun onClick() {
            entryClick?.invoke()
        }
    }

    private companion object {
        /**
         * These keys link getChangePayload to bindPartial, and both must use the same strings.
         */
        private const val PAYLOAD_LIKES = "payload_likes"
        private const val PAYLOAD_FAVE = "payload_fave"
        private const val PAYLOAD_COMMENTS_COUNT = "payload_comments_count"
        private const val PAYLOAD_IS_REPOSTED_BY_ME = "payload_is_reposted_by_me"
        private const val PAYLOAD_REPOSTS_COUNT = "payload_reposts_count"
    }
}
