/*
 * Room row for a messenger message keyed by messageId, holding reply and channel data as Embeds
 * types alongside raw paramsJson text.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.galnelio.osnova.db.Embeds

/**
 * When omitted, status defaults to -1 and inAppStatus to -2, and the replyTo column has a null
 * schema default.
 */
@Entity(tableName = "messenger_messages")
data class DBMessengerMessage (
    @PrimaryKey
    val messageId: String,
    val type: Int? = null,
    val status: Int? = -1,
    val authorId: String? = null,
    val text: String? = null,
    @ColumnInfo(defaultValue = "null")
    var replyTo: Embeds.MessengerReplyTo?,
    val removed: Boolean = false,
    val dtCreated: Long?,
    val channel: Embeds.MessengerChannel?,
    val paramsJson: String? = null,
    val inAppStatus: Int = -2,
    val inAppLastModified: Long = 0L,
    val inAppMedia: String = "",
    val inAppIsDraft: Boolean = false
) {
    /**
     * The empty companion gives DBMessengerMessage.Companion a receiver for extension functions.
     */
    companion object
}
