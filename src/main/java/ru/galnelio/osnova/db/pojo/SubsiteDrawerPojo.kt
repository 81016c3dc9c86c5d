/*
 * Immutable data holder with a subsite's id, name, avatar URL and favorited flag.
 */
package ru.galnelio.osnova.db.pojo

data class SubsiteDrawerPojo(
    val id: Int,
    val name: String?,
    val avatarUrl: String?,
    val isFavorited: Boolean
)
