/*
 * Room entity holding one notification row per id; the embedded user is stored as columns prefixed
 * with user_, so a null user writes nulls into them.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import ru.galnelio.osnova.db.Embeds

/**
 * The index is not unique, so many notifications can share a groupId.
 */
@Entity(
    tableName = "notifications",
    indices = [
        Index("groupId"),
    ]
)
data class DBNotification(
    @PrimaryKey val id: Int,
    val groupId: Int,
    val type: Int?,
    val date: Long?,
    val text: String?,
    val markdown: String?,
    val commentText: String?,
    val url: String?,
    val icon: String?,
    val color: String?,
    @Embedded(prefix = "user_") val user: Embeds.DBNotificationUser?,

    var inAppTagName: String,

    var inAppExpanded: Boolean,
)
