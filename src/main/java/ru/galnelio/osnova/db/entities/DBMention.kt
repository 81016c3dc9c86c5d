/*
 * Room row for a mentioned author, stored in the mentions table.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key combines author_id with inAppPosition, so one author can fill several positions.
 */
@Entity(tableName = "mentions", primaryKeys = ["author_id", "inAppPosition"])
data class DBMention (
    @ColumnInfo(name = "author_id")
    val id: Int,
    val name: String?,
    val avatarUrl: String?,
    val isMe: Boolean,
    val isVerified: Boolean,
    val inAppPosition: Int
)
