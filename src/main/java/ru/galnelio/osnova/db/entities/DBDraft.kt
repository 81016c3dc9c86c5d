/*
 * Record of entryId, commentText and an optional replyCommentId, each with a default.
 */
package ru.galnelio.osnova.db.entities

data class DBDraft(
		val entryId: Int = 0,
		val commentText: String = "",
		val replyCommentId: Int? = null
)
