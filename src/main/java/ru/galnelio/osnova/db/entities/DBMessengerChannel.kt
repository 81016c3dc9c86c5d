/*
 * Room row for a messenger channel, keyed by idOriginal, with lastMessage held as an Embeds type;
 * most flags and counters default to false or zero so callers can leave them out.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.galnelio.osnova.db.Embeds

/**
 * idOriginal is the only key column, and channelId is a plain column whose uniqueness Room does
 * not enforce. role has a schema default of 0 for rows inserted without it, while ignoredType and
 * the three dt timestamps have no Kotlin default and must be passed.
 */
@Entity(tableName = "messenger_channels")
data class DBMessengerChannel (
        @PrimaryKey
        val idOriginal: String,
        val channelId: String,
        val type: Int,
        val title: String? = null,
        val description: String? = null,
        val picture: String? = null,
        val lastMessage: Embeds.MessengerLastMessage?,
        val dtCreated: Long,
        val dtUpdated: Long,
        val dtLeave: Long,
        val pendingAcceptance: Boolean = false,
        @ColumnInfo(defaultValue = "0")
        val role: Int = 0,
        val membersCount: Int = 0,
        val unreadCount: Int = 0,
        val isMuted: Boolean = false,
        val isEnabledMessenger: Boolean = false,
        val isIgnored: Boolean = false,
        @ColumnInfo(name = "ignoredType")
        val ignoredType: Int,
        val isBanned: Boolean = false,
        val isVerified: Boolean = false,
        val isInexistent: Boolean = false,
        val isNew: Boolean = false,
        val inAppPosition: Long = 0L,
        val inAppLastModified: Long = 0L
)
