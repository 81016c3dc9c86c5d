/*
 * Flattens a rating tab's nested categories and items into one list of rows, each holding its
 * item's data plus its category's and tab's names.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBRating
import ru.galnelio.osnova.sdk.model.Rating

class RatingTabMapper @Inject constructor() : Mapper<Rating.Tab, List<DBRating>> {
    override fun convert(data: Rating.Tab): List<DBRating> = with(data) {
        val ratings = mutableListOf<DBRating>()

        // Each item gives one row. For example, two categories holding 3 and 0 items give 3 rows,
        // and a tab with no categories gives an empty list.
        for (category in data.categories) {
            for (item in category.items) {
                ratings.add(DBRating(
                    subsiteId = item.subsiteId,
                    position = item.position,
                    state = item.state,
                    rating = item.rating,
                    categoryName = category.categoryName,
                    categoryId = category.categoryId,
                    tabName = name,
                    tabTag = tag
                ))
            }
        }

        return ratings
    }
}
