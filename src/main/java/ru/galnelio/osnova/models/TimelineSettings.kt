/*
 * Holds a feed type with its sorting option titles, values and chosen position, and can be sent
 * through a Parcel. The companion's create builds it from string array resources chosen by feed
 * type. writeToParcel and createFromParcel must keep the same field order.
 */
package ru.galnelio.osnova.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ru.galnelio.osnova.sdk.enums.FeedType
import ru.galnelio.osnova.util.helper.DateHelper
import ru.elbevik.app.torravo.R

data class TimelineSettings(val feedType: FeedType, val sortingPosition: Int, val sortingTitles: List<String>, val sortingValues: List<String>) : Parcelable {
    val isNotMy get() = feedType != FeedType.MY
    /**
     * Throws if sortingPosition falls outside sortingValues, e.g. position 3 with three values.
     */
    val selectedValue get() = sortingValues[sortingPosition]

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(feedType.name)
        out.writeInt(sortingPosition)
        out.writeStringList(sortingTitles)
        out.writeStringList(sortingValues)
    }

    companion object CREATOR : Parcelable.Creator<TimelineSettings> {
        /**
         * valueOf throws if the stored name matches no FeedType constant, and each !! fails on a
         * null string or list.
         */
        override fun createFromParcel(p: Parcel) =
                TimelineSettings(FeedType.valueOf(p.readString()!!), p.readInt(), p.createStringArrayList()!!, p.createStringArrayList()!!)

        override fun newArray(size: Int) = arrayOfNulls<TimelineSettings>(size)

        fun create(feedType: FeedType, sortingPosition: Int, context: Context): TimelineSettings {
            // POPULAR and NEW have their own arrays, and every other feed type, MY included, uses
            // the my-feed arrays.
            val titles = when (feedType) {
                FeedType.POPULAR -> R.array.timeline_sorting_titles
                FeedType.NEW -> R.array.timeline_recent_sorting_titles
                else -> R.array.timeline_my_sorting_titles
            }
            val values = when (feedType) {
                FeedType.POPULAR -> R.array.timeline_sorting_values
                FeedType.NEW -> R.array.timeline_recent_sorting_values
                else -> R.array.timeline_my_sorting_values
            }
            // Popular feed's first title is replaced with the current date
            val sortingTitles = if (feedType == FeedType.POPULAR) {
                val array = context.resources.getStringArray(titles)
                // Writing index 0 throws if the popular titles array is empty.
                array[0] = DateHelper(context).formatDayMonth(System.currentTimeMillis())
                array.toList()
            } else {
                context.resources.getStringArray(titles).toList()
            }
            val sortingValues = context.resources.getStringArray(values).toList()
            // sortingPosition is not checked against the lists here, so a bad position only shows
            // up in selectedValue.
            return TimelineSettings(feedType, sortingPosition, sortingTitles, sortingValues)
        }
    }
}
