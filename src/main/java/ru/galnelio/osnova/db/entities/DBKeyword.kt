/*
 * Room row pairing a keyword text with an inAppTagName, stored in the keywords table.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key lets the same text repeat under different inAppTagName values.
 */
@Entity(tableName = "keywords",primaryKeys = ["text", "inAppTagName"])
data class DBKeyword (
    val text: String,
    @ColumnInfo(name = "inAppTagName")
    var inAppTagName: String
)
