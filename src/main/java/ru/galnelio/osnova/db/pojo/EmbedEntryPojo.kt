/*
 * Holds an embedded entry's data: possibly absent author, subsite, title, date, blocks and
 * description, plus a like count and three flags.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.entities.DBSubsite

/**
 * Only the nullable fields can be missing; likes and every flag always carry a value.
 */
data class EmbedEntryPojo(
        val originalId: Int,
        val author: DBSubsite?,
        val subsite: DBSubsite?,
        val title: String?,
        val date: Long?,
        val blocks: List<DBBlock>?,
        val likes: Int,
        val isBlur: Boolean,
        val isEditorial: Boolean,
        val isNotAvailable: Boolean,
        val description: String?
)
