/*
 * Shows a row of primary sort titles and a row of secondary sort titles in a FeedSortingView
 * inside a RecyclerView, and passes user choices to a listener. The item inflates its binding in
 * createViewHolder. On bind, it pushes titles, secondary titles, both selected positions and then
 * the listener into the root view. Equality and hash cover the positions and the array contents
 * but not the listener, so items that differ only in listener count as equal.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemFeedSortingBinding
import ru.galnelio.osnova.view.widget.FeedSortingView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class FeedSortingListItem(
    private val currentPosition: Int,
    private val titles: Array<String>,
    private val currentSecondaryPosition: Int = -1,
    private val secondaryTitles: Array<String> = arrayOf(),
    private val listener: Listener
) : OsnovaListItem {
    interface Listener : FeedSortingView.Listener
    /**
     * Every instance returns the fixed type 59, and createViewHolder ignores viewType, so all
     * holders of this type are interchangeable.
     */
    override fun getItemType(): Int = 59

    override fun isClickable(): Boolean = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ListitemFeedSortingBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .run { ViewHolder(this) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FeedSortingListItem

        if (currentPosition != other.currentPosition) return false
        // Arrays use identity for equals, so contentEquals is needed here to compare titles
        // element by element. The hashCode below uses contentHashCode to stay consistent with
        // this.
        if (!titles.contentEquals(other.titles)) return false
        if (currentSecondaryPosition != other.currentSecondaryPosition) return false
        if (!secondaryTitles.contentEquals(other.secondaryTitles)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentPosition
        result = 31 * result + titles.contentHashCode()
        result = 31 * result + currentSecondaryPosition
        result = 31 * result + secondaryTitles.contentHashCode()
        return result
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).apply {
            setTitles(titles)
            setSecondaryTitles(secondaryTitles)
            setCurrentPosition(currentPosition)
            setCurrentSecondaryPosition(currentSecondaryPosition)
            setClickListener(listener)
        }
    }

    private class ViewHolder(
        val binding: ListitemFeedSortingBinding
    ) : BaseViewHolder(binding.root) {
        fun setClickListener(listener: Listener) =
            binding.root.setClickListener(listener)

        fun setCurrentPosition(position: Int) {
            // Negative positions are raised to 0, so -1 becomes 0 and 2 stays 2.
            binding.root.currentPosition = max(0, position)
        }

        fun setCurrentSecondaryPosition(position: Int) {
            binding.root.currentPositionSecondary = max(0, position)
        }

        fun setSecondaryTitles(titles: Array<String>) {
            binding.root.titlesSecondary = titles
        }

        fun setTitles(titles: Array<String>) {
            binding.root.titles = titles
        }
    }
}
