/*
 * Uses the same placement rule as the events widget, but for ratings. The ratings widget is
 * returned only after the entry at position ratingCount minus one, and only when ratings are
 * enabled and the list is non-empty.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem

class RatingItemProvider(private val model: HomeChildModel) {
    suspend operator fun invoke(previousItem: OsnovaListItem, item: OsnovaListItem): WidgetListItem? {
        val previousIndex = if (previousItem is EntryListItem) previousItem.position() else null

        val count: Int? = model.ratingCount.value
        val ratings: List<RatingPOJO>? = model.ratings.value

        val isRatingEnabled = model.timelineConfiguration.isRatingEnabled
        if (isRatingEnabled && ratings != null && ratings.isNotEmpty() && count != null) {
            // For example, a ratingCount of 5 places the widget after the entry at position 4.
            val shouldInsertRating = (previousIndex != null) && (previousIndex == count - 1)
            if (shouldInsertRating) {
                return model.buildRatingsWidget(ratings)
            }
        }
        return null
    }

}
