/*
 * Holds one messenger channel row together with its last message, member list and settings, with
 * value semantics written out by hand. equals, hashCode and toString each cover every constructor
 * field, the private ones included. channelAuthorName is the only derived property, and it is read
 * by searching the member list.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBMessengerAuthor
import ru.galnelio.osnova.db.entities.DBMessengerChannelSettings

/**
 * The private fields are hidden from callers but still decide equality, so two channels that match
 * on every public property compare unequal when, for example, role or dtLeave differ.
 */
class MessengerChannelPOJO(
	val idOriginal: String,
	val channelId: String,
	val type: Int,
	val title: String?,
	private val description: String?,
	val picture: String?,
	private val dtCreated: Long,
	val dtUpdated: Long,
	private val dtLeave: Long,

	val pendingAcceptance: Boolean,
	private val role: Int,
	val membersCount: Int,
	val unreadCount: Int,
	val isMuted: Boolean,
	private val isEnabledMessenger: Boolean,
	val isIgnored: Boolean,
	val ignoredType: Int,
	val isBanned: Boolean,
	val isVerified: Boolean,
	private val isInexistent: Boolean,
	private val isNew: Boolean,

	val lastMessage: Embeds.MessengerLastMessage?,
	private val members: List<DBMessengerAuthor>,
	val settings: DBMessengerChannelSettings?
) {
	/**
	 * Scans members for the first one whose id equals channelId and returns that member's
	 * lastSeen. The result is null when no member matches or members is empty. It is recomputed on
	 * every read, which costs one pass over the list.
	 */
	val channelAuthorName
		get() = members.find { it.id == channelId }?.lastSeen

	/**
	 * Returns false at the first field that differs. members is compared as a list, so the same
	 * members in a different order make two channels unequal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MessengerChannelPOJO) return false

		if (idOriginal != other.idOriginal) return false
		if (channelId != other.channelId) return false
		if (type != other.type) return false
		if (title != other.title) return false
		if (description != other.description) return false
		if (picture != other.picture) return false
		if (dtCreated != other.dtCreated) return false
		if (dtUpdated != other.dtUpdated) return false
		if (dtLeave != other.dtLeave) return false
		if (pendingAcceptance != other.pendingAcceptance) return false
		if (role != other.role) return false
		if (membersCount != other.membersCount) return false
		if (unreadCount != other.unreadCount) return false
		if (isMuted != other.isMuted) return false
		if (isEnabledMessenger != other.isEnabledMessenger) return false
		if (isIgnored != other.isIgnored) return false
		if (ignoredType != other.ignoredType) return false
		if (isBanned != other.isBanned) return false
		if (isVerified != other.isVerified) return false
		if (isInexistent != other.isInexistent) return false
		if (isNew != other.isNew) return false
		if (lastMessage != other.lastMessage) return false
		if (members != other.members) return false
		if (settings != other.settings) return false
		return true
	}

	/**
	 * Uses the same fields as equals, so equal channels hash alike. The three Long timestamps go
	 * through Long.hashCode, which folds their high 32 bits into the low ones. Booleans add 1 or
	 * 0, and nullable fields add 0 when null. Example: if idOriginal hashes to h and channelId to
	 * c, the running value becomes 31 * h + c, with overflow wrapping.
	 */
	override fun hashCode(): Int {
		var result = idOriginal.hashCode()
		result = 31 * result + channelId.hashCode()
		result = 31 * result + type
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (picture?.hashCode() ?: 0)
		result = 31 * result + dtCreated.hashCode()
		result = 31 * result + dtUpdated.hashCode()
		result = 31 * result + dtLeave.hashCode()
		result = 31 * result + (if (pendingAcceptance) 1 else 0)
		result = 31 * result + role
		result = 31 * result + membersCount
		result = 31 * result + unreadCount
		result = 31 * result + (if (isMuted) 1 else 0)
		result = 31 * result + (if (isEnabledMessenger) 1 else 0)
		result = 31 * result + (if (isIgnored) 1 else 0)
		result = 31 * result + ignoredType
		result = 31 * result + (if (isBanned) 1 else 0)
		result = 31 * result + (if (isVerified) 1 else 0)
		result = 31 * result + (if (isInexistent) 1 else 0)
		result = 31 * result + (if (isNew) 1 else 0)
		result = 31 * result + (lastMessage?.hashCode() ?: 0)
		result = 31 * result + members.hashCode()
		result = 31 * result + (settings?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "MessengerChannelPOJO(" +
				"idOriginal=$idOriginal, " +
				"channelId=$channelId, " +
				"type=$type, " +
				"title=$title, " +
				"description=$description, " +
				"picture=$picture, " +
				"dtCreated=$dtCreated, " +
				"dtUpdated=$dtUpdated, " +
				"dtLeave=$dtLeave, " +
				"pendingAcceptance=$pendingAcceptance, " +
				"role=$role, " +
				"membersCount=$membersCount, " +
				"unreadCount=$unreadCount, " +
				"isMuted=$isMuted, " +
				"isEnabledMessenger=$isEnabledMessenger, " +
				"isIgnored=$isIgnored, " +
				"ignoredType=$ignoredType, " +
				"isBanned=$isBanned, " +
				"isVerified=$isVerified, " +
				"isInexistent=$isInexistent, " +
				"isNew=$isNew, " +
				"lastMessage=$lastMessage, " +
				"members=$members, " +
				"settings=$settings)"
	}
}
