package ru.galnelio.osnova.db.entities

import androidx.room.Entity

@Entity(
    tableName = "subsites_reposts",
    primaryKeys = ["id", "entryId", "inAppTagName"],
)
/**
 * Keyed by id, entryId and inAppTagName, so one subsite keeps a row for each entry it reposted.
 */
data class DBSubsiteRepost(
    var entryId: Int = 0,
    val id: Int,

    val name: String? = null,
    val avatarUrl: String? = null,
    val isMe: Boolean? = null,
    val isVerified: Boolean? = null,
    val isReposted: Boolean? = null,

    var inAppTagName: String,
)
