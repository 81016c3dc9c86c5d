/*
 * Immutable data holder that pairs rating fields (position, state, rating text, category and tab
 * labels) with an optional DBSubsite row.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.entities.DBSubsite

data class RatingPOJO(
    val subsiteId: Int?,
    val position: Int?,
    val state: Int,
    val rating: String?,
    val categoryName: String?,
    val categoryId: String?,
    val tabName: String?,
    val tabTag: String?,
    val inAppUniqueTag: String,
    val subsite: DBSubsite?
)
