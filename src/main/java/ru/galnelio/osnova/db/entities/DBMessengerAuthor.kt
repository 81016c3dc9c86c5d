/*
 * Room row for a messenger author, stored separately for each chId value.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key pairs chId with id, so one id can have a separate row under each chId.
 */
@Entity(tableName = "messenger_authors", primaryKeys = ["chId", "id"])
data class DBMessengerAuthor (
        @ColumnInfo(name = "chId")
        var chId: String,
        val id: String,
        val isBanned: Boolean,
        val isVerified: Boolean,
        val lastSeen: String?,
        val picture: String?,
        val title: String?
)
