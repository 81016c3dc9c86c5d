/*
 * Holds one comment as a plain data record; as a data class, its equality, hashing and copy cover
 * every constructor field.
 */
package ru.galnelio.osnova.db.entities

import ru.galnelio.osnova.db.Embeds

/**
 * Only position and commentId must be given, and the other fields default to null, 0, false or an
 * empty string. entryId, inAppTagName, isOffline and entityHash are var, so they can change after
 * construction.
 */
data class DBComment(
		val position: Int,
		val commentId: Int,
		val authorId: Int? = null,
		val date: Long? = null,
		val lastModificationDate: Long? = null,
		val isFavorited: Boolean? = null,
		val dateFavorite: Long? = null,
		val isEdited: Boolean? = null,
		var entryId: Int? = null,
		val attaches: String? = null,
		val level: Int? = null,
		val isPinned: Boolean? = null,
		val isIgnored: Boolean? = null,
		val isRemoved: Boolean? = null,
		val replyTo: Int? = null,
		val text: String? = null,
		val likes: Embeds.CommentLikes? = null,
		val etcControls: Embeds.CommentEtcControls? = null,
		val donate: Embeds.Donate? = null,
		val hasBranch: Boolean? = null,
		val isPinnedTop: Boolean? = null,
		val isPinnedBottom: Boolean? = null,
		val inAppHasParty: Boolean? = null,
		val inAppPosition: Int = 0,
		var inAppTagName: String = "",
		val inAppSaveForever: Boolean = false,
		var isOffline: Boolean = false,
		var entityHash: String = ""
)
