/*
 * Stores one bookmark record; only date has no default value.
 */
package ru.galnelio.osnova.db.entities

data class DBBookmark(
    val bid: Long = 0,
    val id: Int? = null,
    val type: String? = null,
    val date: Long,
    val inAppTagName: String = ""
)
