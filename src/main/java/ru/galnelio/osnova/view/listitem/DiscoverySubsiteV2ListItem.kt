/*
 * Shows one subsite as a RecyclerView row. createViewHolder inflates the layout and, for fullWidth
 * items, sets the row width and passes fullWidth to the holder as its horizontal-list flag, which
 * picks the paddings. bindViewHolder fills in the title, the pluralized subscriber count, the
 * avatar and the subscribe state, and sends row clicks and subscribe clicks to the Listener. The
 * subscribed flag is the only mutable state: a subscribe click asks the listener for the opposite
 * value, and the callback stores whatever value the listener reports, then redraws the button.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDiscoverySubsiteBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class DiscoverySubsiteV2ListItem(
    private val subsiteId: Int,
    private val tag: String,
    private val title: String?,
    private val subscriberCount: Int,
    private val imagePath: String?,
    private var subscribed: Boolean,
    private val fullWidth: Boolean = false,
    private val subscribeButtonVisible: Boolean = true,
    private val listener: Listener
) : OsnovaListItem {

    /**
     * Both methods have empty default bodies, so an implementer overrides only the events it
     * needs.
     */
    interface Listener {
        fun onItemClick(subsiteId: Int) {}

        /**
         * The button changes only when callback is invoked, and it takes the state passed to
         * callback rather than the requested one; if callback is never called, subscribed stays as
         * it was.
         */
        fun onSubscribeChanged(
            subsiteId: Int,
            tag: String,
            subscribed: Boolean,
            callback: (subscribed: Boolean) -> Unit
        ) {
        }
    }

    /**
     * Padding and the starting button visibility are set once when the holder is created, not on
     * each bind.
     */
    private class ViewHolder(
        val binding: ListitemDiscoverySubsiteBinding,
        subscribeVisible: Boolean = true,
        horizontalList: Boolean
    ) : BaseViewHolder(binding.root) {

        init {
            val paddingStart =
                (if (horizontalList) PADDING_START_HORIZONTAL_LIST else PADDING_START_DEFAULT).dpToPxInt(context)
            val paddingEnd =
                (if (horizontalList) PADDING_END_HORIZONTAL_LIST else PADDING_END_DEFAULT).dpToPxInt(context)
            binding.root.setPadding(
                paddingStart, binding.root.paddingTop,
                paddingEnd, binding.root.paddingBottom
            )

            // createViewHolder never passes subscribeVisible, so the button starts visible;
            // bindViewHolder then applies subscribeButtonVisible on every bind.
            binding.subscribeButton.isVisible = subscribeVisible
        }

        fun updateSubscribe(subscribed: Boolean) {
            binding.subscribeButton.setSubsiteState(subscribed)
        }

        companion object {
            private const val PADDING_START_DEFAULT = 16
            private const val PADDING_END_DEFAULT = 24

            private const val PADDING_START_HORIZONTAL_LIST = 8
            private const val PADDING_END_HORIZONTAL_LIST = 8
        }
    }

    override fun getItemType(): Int = 27

    override fun getId(): Long = subsiteId.toLong()

    override fun getContentHash(): Int = fullWidth.hashCode()

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ListitemDiscoverySubsiteBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        // Example: with a parent measured at 1080px and app_margin resolving to 48px, the row
        // width becomes 1032px.
        if (fullWidth) {
            binding.root.layoutParams = binding.root.layoutParams.apply {
                val extraMargins = parent.resources.getDimension(
                    R.dimen.app_margin
                ).toInt()
                width = parent.measuredWidth - extraMargins
            }
        }
        return ViewHolder(binding, horizontalList = fullWidth)
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val context = holder.itemView.context
        // The cast works only for holders built by this class's createViewHolder.
        val viewHolder = holder as ViewHolder
        viewHolder.binding.title.text = title
        viewHolder.binding.subtitle.text = subscriberCount
            .pluralize(
                context.resources.getStringArray(R.array.subscribers_plural)
            )

        // Rebinding always redraws the button from the stored flag, so a state changed through the
        // callback survives recycling of this item.
        viewHolder.updateSubscribe(subscribed)

        (imagePath?.takeIf { it.contains("/data/") }
            ?.let {
                // Paths that contain "/data/" are loaded as local files. Any other value goes to
                // Picasso as a URL string, and a fixed URL is used when imagePath is null or
                // empty. Either request is resized to a 48dp square, center-cropped, and shows the
                // rectangle placeholder while loading and on error.
                Picasso.get().load(File(it))
            }
            ?: Picasso.get().load(if (imagePath.isNullOrEmpty()) "http://null" else imagePath))
            .resize(
                48.dpToPxInt(context),
                48.dpToPxInt(context)
            )
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(viewHolder.binding.avatarImage)

        viewHolder.binding.subscribeButton.isVisible = subscribeButtonVisible

        // The click captures this bind's viewHolder and sends the negation of the current flag.
        viewHolder.binding.subscribeButton.setOnClickListener {
            listener.onSubscribeChanged(subsiteId, tag, !subscribed) {
                subscribed = it
                viewHolder.updateSubscribe(subscribed)
            }
        }

        holder.itemView.setOnClickListener {
            listener.onItemClick(subsiteId)
        }
    }

    /**
     * For "Name" with a String value, the match is a case-insensitive substring test on the title:
     * "gam" matches "Games". A null title or a non-String value gives null, and the elvis operator
     * then falls back to the default filter.
     */
    override fun matchesFilter(filterTag: String, filterValue: Any?): Boolean {
        return when (filterTag) {
            "Name" -> (filterValue as? String)?.let { title?.contains(it, ignoreCase = true) }
            else -> super.matchesFilter(filterTag, filterValue)
        } ?: super.matchesFilter(filterTag, filterValue)
    }

    /**
     * All constructor values except listener are compared. Because subscribed can change after a
     * click, equality can change too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DiscoverySubsiteV2ListItem

        if (subsiteId != other.subsiteId) return false
        if (tag != other.tag) return false
        if (title != other.title) return false
        if (subscriberCount != other.subscriberCount) return false
        if (imagePath != other.imagePath) return false
        if (subscribed != other.subscribed) return false
        if (fullWidth != other.fullWidth) return false
        if (subscribeButtonVisible != other.subscribeButtonVisible) return false

        return true
    }

    /**
     * Combines the same fields as equals, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = subsiteId
        result = 31 * result + tag.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + subscriberCount
        result = 31 * result + (imagePath?.hashCode() ?: 0)
        result = 31 * result + subscribed.hashCode()
        result = 31 * result + fullWidth.hashCode()
        result = 31 * result + subscribeButtonVisible.hashCode()
        return result
    }
}
