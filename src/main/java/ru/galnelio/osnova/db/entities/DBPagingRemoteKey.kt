/*
 * Room entity storing one row per label, with nullable paging position fields that all default to
 * null.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "paging_remote_keys",
    indices = [
        Index("label"),
        Index("offset"),
        Index(value = ["label", "offset"], unique = true),
    ],
)
/**
 * Only label is required, so DBPagingRemoteKey(label) builds a row with every other column null.
 */
data class DBPagingRemoteKey(
    @PrimaryKey val label: String,
    val offset: Int? = null,
    val lastId: Int? = null,
    val lastSortingValue: Double? = null,
    val prevOffset: Int? = null,
    val nextOffset: Int? = null,
    val objectId: Int? = null,
)
