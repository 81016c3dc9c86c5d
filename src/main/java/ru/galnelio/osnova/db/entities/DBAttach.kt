/*
 * Room entity for attachments in table_comment_attach. Each embedded block gets a column prefix,
 * so fields with the same name in different blocks do not clash.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import ru.galnelio.osnova.db.Embeds

/**
 * entityHash alone is the primary key, so attachments sharing a hash are the same row. The
 * composite index serves lookups that filter on mId first, then entryId, commentId and type.
 */
@Entity(
    tableName = "table_comment_attach",
    primaryKeys = [
        "entityHash"
    ],
    indices = [
        Index(value = ["mId", "entryId", "commentId", "type"])
    ]
)
data class DBAttach(
        var mId: String = "",
        var entryId: Int = 0,
        var commentId: Int = 0,
        var id: Long = 0,
        val type: String? = null,
        @Embedded(prefix = "thumb_")
        val thumb: Embeds.DBThumb? = null,
        @Embedded(prefix = "video_")
        val video: Embeds.DBBlockVideo? = null,
        @Embedded(prefix = "movie_")
        val movie: Embeds.DBBlockMovie? = null,
        @Embedded(prefix = "link_")
        val link: Embeds.DBBlockLink? = null,
        @Embedded(prefix = "social_")
        val social: Embeds.DBBlockSocial? = null,
        var inAppTagName: String = "",
        val inAppSaveForever: Boolean = false,
        var entityHash: String = ""
)
