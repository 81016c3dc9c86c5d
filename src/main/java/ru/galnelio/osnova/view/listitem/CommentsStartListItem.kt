/*
 * Renders the header above a comment list: a title showing the count or a loading text, a progress
 * bar, a sorting icon shown from 5 comments up, and a thread-subscription icon. A full bind draws
 * everything from data. For updates, getChangePayload puts each field that differs in the other
 * item into a Bundle, and bindPartial copies those values into this item's mutable data and
 * refreshes only the affected views. The holder keeps one color animator, so a subscription change
 * animates the icon color while other refreshes set it directly. User actions go out through
 * Listener.
 */
package ru.galnelio.osnova.view.listitem

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Point
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCommentsStartBinding
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.ktx.pluralizeWithFormat
import ru.galnelio.osnova.ktx.setDebouncedClickListener
import ru.galnelio.osnova.ktx.setOnClickPosition
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class CommentsStartListItem(
    private val data: Data,
    val listener: Listener
) : OsnovaListItem {

    override fun isVisible() = false
    override fun getItemType() = 17
    /**
     * Every instance returns the same fixed id.
     */
    override fun getId() = -4L

    interface Listener {
        fun onPointSelected(point: Point)
        fun onSubscribeChanged(subscribed: Boolean)
    }

    /**
     * Fields are var because bindPartial writes payload values into them. All four take part in
     * equals and hashCode through the data class.
     */
    data class Data(
        var commentsCount: Int,
        var subscribedToThreads: Boolean,
        var sortPosition: Int = 0,
        var isLoading: Boolean = false
    )

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemCommentsStartBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.updateTitle(data.isLoading, data.commentsCount)
        // A full bind never animates the icon color.
        viewHolder.updateThreadIcon(
            data.isLoading, data.commentsCount, data.subscribedToThreads, false, listener
        )
        viewHolder.updateProgressBar(data.isLoading)
        with(viewHolder.binding.sortingIcon) {
            // Sorting is offered only from 5 comments up: 4 hides the icon, 5 shows it.
            isVisible = data.commentsCount >= 5
            // Forwards the Point reported by setOnClickPosition to the listener.
            setOnClickPosition { listener.onPointSelected(it) }
        }
    }

    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        holder as ViewHolder

        // Only the last payload is read. A missing or non-Bundle payload is left to the base
        // implementation.
        if (payloads.isEmpty() || payloads.last() !is Bundle) {
            return super.bindPartial(holder, position, payloads)
        }

        val bundle = payloads.last() as Bundle

        // The presence of a key is the signal, so a false or 0 value still counts as a change.
        val isLoading = bundle.containsKey(PAYLOAD_LOADING)
        val isSorting = bundle.containsKey(PAYLOAD_SORT)
        val isCount = bundle.containsKey(PAYLOAD_COMMENTS_COUNT)
        val isSubscribe = bundle.containsKey(PAYLOAD_THREAD)

        // A loading change also updates the title, because with 0 comments the title switches
        // between the loading text and the plain title.
        if (isLoading) {
            data.isLoading = bundle.getBoolean(PAYLOAD_LOADING)
            holder.updateProgressBar(data.isLoading)
            holder.updateTitle(data.isLoading, data.commentsCount)
        }
        // The sort position is only stored; no view in this header depends on it.
        if (isSorting) data.sortPosition = bundle.getInt(PAYLOAD_SORT)
        if (isCount) {
            data.commentsCount = bundle.getInt(PAYLOAD_COMMENTS_COUNT)
            holder.updateTitle(data.isLoading, data.commentsCount)
            holder.showSorting(data.commentsCount >= 5)
        }
        if (isSubscribe) data.subscribedToThreads = bundle.getBoolean(PAYLOAD_THREAD)
        // The icon's background and clickability depend on loading and count, so the icon is
        // refreshed for those changes too. It is animated only when the subscription itself
        // changed.
        if (isSubscribe || isLoading || isCount) {
            holder.updateThreadIcon(
                data.isLoading,
                data.commentsCount,
                data.subscribedToThreads,
                isSubscribe,
                listener
            )
        }

        // A Bundle with none of the keys returns false without calling the base implementation.
        return isLoading || isSorting || isCount || isSubscribe
    }

    private class ViewHolder(
        val binding: ListitemCommentsStartBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * Kept across updates so that a new color animation can cancel one that is still running.
         */
        private var animator: ObjectAnimator? = null

        fun showSorting(visible: Boolean) {
            binding.sortingIcon.isVisible = visible
        }

        fun updateProgressBar(isLoading: Boolean) {
            binding.progress.isVisible = isLoading
        }

        fun updateThreadIcon(
            isLoading: Boolean,
            commentsCount: Int,
            isSubscribedToThread: Boolean,
            withAnimation: Boolean,
            listener: Listener
        ) {
            fun getColor(isSubscribed: Boolean): Int = ContextCompat.getColor(
                context,
                if (isSubscribed) R.color.osnova_theme_skins_ButtonPrimaryDefault
                else R.color.osnova_theme_skins_Icon
            )

            if (withAnimation) {
                // Animates from the previous color to the new one over 250 ms. For example,
                // subscribing fades from the icon color to the primary button color.
                val startValue = getColor(!isSubscribedToThread)
                val endValue = getColor(isSubscribedToThread)

                if (animator?.isRunning == true) animator?.cancel()
                animator = ObjectAnimator
                    .ofObject(binding.threadIcon, "colorFilter", ArgbEvaluator(), startValue, endValue)
                    .apply {
                        interpolator = LinearOutSlowInInterpolator()
                        duration = 250L
                        start()
                    }
            } else {
                // The static path cancels any animation and clears its color filter first, so a
                // filter left from an earlier animated change does not stay over the tint.
                animator?.cancel()
                binding.threadIcon.clearColorFilter()
                binding.threadIcon.drawable.setTint(getColor(isSubscribedToThread))
            }
            // While loading with 0 comments, the icon has no ripple and is not clickable. Loading
            // with 3 comments keeps it clickable.
            binding.threadIcon.background = if (isLoading && commentsCount == 0) {
                null
            } else {
                context.getSelectableBackground()
            }

            // The click listener is replaced on every update, so it captures the latest bound
            // state and a click requests the opposite state.
            binding.threadIcon.setDebouncedClickListener {
                listener.onSubscribeChanged(!isSubscribedToThread)
                it.isHapticFeedbackEnabled = true
                it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }
            binding.threadIcon.isClickable = !(isLoading && commentsCount == 0)
        }

        fun updateTitle(isLoading: Boolean, commentsCount: Int) {
            // Only a count of 0 uses the fixed strings. A nonzero count shows the pluralized text
            // even while loading.
            val text = when {
                isLoading && commentsCount == 0 -> context.getString(R.string.loading_comments)
                !isLoading && commentsCount == 0 -> context.getString(R.string.comments)
                else -> {
                    val titles = itemView.resources.getStringArray(R.array.comments_plural)
                    commentsCount.pluralizeWithFormat(titles, "%d")
                }
            }
            binding.title.text = text
        }
    }

    /*
     * Equals / HashCode / ToString
     */

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses exact class comparison, so subclasses are never equal. The listener is ignored.
        if (other?.javaClass != CommentsStartListItem::class.java) return false

        other as CommentsStartListItem

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    /*
     * Payloads
     */

    override fun getChangePayload(item: OsnovaListItem?): Bundle {
        // Values are taken from item, and only differing fields are added, so an equal item gives
        // an empty Bundle. For example, going from 0 comments while loading to 12 loaded comments
        // yields loading=false and count=12. bindPartial turns that into a hidden progress bar, a
        // pluralized title for 12, a visible sorting icon and a non-animated icon refresh.
        val bundle = bundleOf()
        if (item is CommentsStartListItem) {
            if (data.sortPosition != item.data.sortPosition) {
                bundle.putInt(PAYLOAD_SORT, item.data.sortPosition)
            }
            if (data.isLoading != item.data.isLoading) {
                bundle.putBoolean(PAYLOAD_LOADING, item.data.isLoading)
            }
            if (data.commentsCount != item.data.commentsCount) {
                bundle.putInt(PAYLOAD_COMMENTS_COUNT, item.data.commentsCount)
            }
            if (data.subscribedToThreads != item.data.subscribedToThreads) {
                bundle.putBoolean(PAYLOAD_THREAD, item.data.subscribedToThreads)
            }
        }
        return bundle
    }

    companion object {
        /**
         * Keys shared by getChangePayload and bindPartial; each marks one changed field of Data.
         */
        private const val PAYLOAD_SORT = "payload_sort"
        private const val PAYLOAD_LOADING = "payload_loading"
        private const val PAYLOAD_COMMENTS_COUNT = "payload_comments_count"
        private const val PAYLOAD_THREAD = "payload_subscribe_thread"
    }
}
