package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "subsites_reposts",
)
/**
 * Keyed by id alone, so one subsite keeps one row even across different entryIds.
 */
data class DBSubsiteRepost(
    var entryId: Int = 0,
    @PrimaryKey val id: Int,

    val name: String? = null,
    val avatarUrl: String? = null,
    val isMe: Boolean? = null,
    val isVerified: Boolean? = null,
    val isReposted: Boolean? = null,

    var inAppTagName: String,
)
