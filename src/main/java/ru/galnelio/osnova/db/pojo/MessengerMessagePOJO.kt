/*
 * Holds one messenger message with its reply, channel, author and attachments, plus two checks on
 * the raw type and status codes. equals, hashCode and toString all cover every constructor field.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.entities.DBMessengerAuthor

class MessengerMessagePOJO(
	val messageId: String,
	val type: Int,
	val status: Int,
	val authorId: Int,
	val text: String?,
	val removed: Boolean,
	val dtCreated: Long?,
	val paramsJson: String?,

	val inAppStatus: Int,
	val inAppMedia: String,

	val replyTo: Embeds.MessengerReplyTo?,
	val channel: Embeds.MessengerChannel?,
	val author: DBMessengerAuthor?,
	val media: List<DBAttach>?
) {
	/**
	 * isTypeNone is true only when type is 0. isStatusSet is false only when status is -1, so
	 * every other value, 0 included, counts as set.
	 */
	val isTypeNone get() = type == 0
	val isStatusSet get() = status != -1

	/**
	 * Compares every field with ==, so text, dtCreated and the other nullable fields match when
	 * both sides are null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MessengerMessagePOJO) return false

		if (messageId != other.messageId) return false
		if (type != other.type) return false
		if (status != other.status) return false
		if (authorId != other.authorId) return false
		if (text != other.text) return false
		if (removed != other.removed) return false
		if (dtCreated != other.dtCreated) return false
		if (paramsJson != other.paramsJson) return false
		if (inAppStatus != other.inAppStatus) return false
		if (inAppMedia != other.inAppMedia) return false
		if (replyTo != other.replyTo) return false
		if (channel != other.channel) return false
		if (author != other.author) return false
		if (media != other.media) return false

		return true
	}

	override fun hashCode(): Int {
		var result = messageId.hashCode()
		result = 31 * result + type
		result = 31 * result + status
		result = 31 * result + authorId
		result = 31 * result + (text?.hashCode() ?: 0)
		result = 31 * result + (if (removed) 1 else 0)
		result = 31 * result + (dtCreated?.hashCode() ?: 0)
		result = 31 * result + (paramsJson?.hashCode() ?: 0)
		result = 31 * result + inAppStatus
		result = 31 * result + inAppMedia.hashCode()
		result = 31 * result + (replyTo?.hashCode() ?: 0)
		result = 31 * result + (channel?.hashCode() ?: 0)
		result = 31 * result + (author?.hashCode() ?: 0)
		// Because media is nullable, null and an empty list are different values here. equals
		// treats them as unequal, and the hash adds 0 for null but 1 for an empty list, since an
		// empty List hashes to 1.
		result = 31 * result + (media?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "MessengerMessagePOJO(messageId=$messageId, type=$type, status=$status, authorId=$authorId, text=$text, removed=$removed, dtCreated=$dtCreated, paramsJson=$paramsJson, inAppStatus=$inAppStatus, inAppMedia=$inAppMedia, replyTo=$replyTo, channel=$channel, author=$author, media=$media)"
	}
}
