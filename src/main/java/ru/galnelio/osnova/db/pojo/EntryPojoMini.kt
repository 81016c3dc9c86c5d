/*
 * Holds one entry row joined with its author, subsite and repost author summaries and its list of
 * blocks, as a plain value object whose value semantics are written out by hand. The secondary
 * constructor copies every column of a DBEntry in order and takes the related objects alongside.
 * equals, hashCode and toString all walk the same field list, which leaves out coubId and
 * playerData.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.entities.DBEntry

/**
 * The private fields, such as subsiteId and the four entity hashes, cannot be read from outside,
 * yet equals still compares them, so two instances that match on every public property can still
 * be unequal.
 */
class EntryPojoMini(
	val id: Int,
	val authorId: Int,
	private val subsiteId: Int,
	val title: String?,
	val date: Long?,
	val hitsCount: Int,
	var isCommentsEnabled: Boolean,
	var isLikesEnabled: Boolean,
	val isFavorited: Boolean,
	val isRepost: Boolean,
	val isPinned: Boolean,
	val repostAuthorId: Int,
	val isRepostedByMe: Boolean,
	val isStillUpdating: Boolean,
	val isEditorial: Boolean,
	val isPromoted: Boolean,
	val isFlash: Boolean,
	val isBlur: Boolean,
	val type: Int?,
	private val inAppIsOffline: Boolean,
	val inAppIsNative: Boolean,
	internal val inAppPosition: Int,
	val inAppTagName: String,
	val inAppIsQuizNative: Boolean,
	private val entityHash: String,
	private val authorEntityHash: String,
	private val subsiteEntityHash: String,
	private val repostAuthorEntityHash: String,

	val counters: Embeds.EntryCounters?,
	val commentsSeenCount: Embeds.CommentsSeenCount?,
	var likes: Embeds.EntryLikes?,

	val author: SubsitePojoMini?,
	val subsite: SubsitePojoMini?,
	val repostAuthor: SubsitePojoMini?,

	val blocks: List<DBBlock>,

	/** A coub's id and player; no table column stores them, so they stay unset. */
	val coubId: Int = 0,
	val playerData: Embeds.DBPlayerData? = null
) {
	/**
	 * Arguments are passed by position, so their order must follow the primary constructor
	 * exactly. Many neighbouring parameters share a type (Boolean, Int, String), so swapping two
	 * of them still compiles and only stores the values in the wrong fields. coubId and playerData
	 * are not passed and take their defaults.
	 */
	constructor(
		entry: DBEntry,
		author: SubsitePojoMini?,
		subsite: SubsitePojoMini?,
		repostAuthor: SubsitePojoMini?,
		blocks: List<DBBlock>
	) : this(
		entry.id, entry.authorId, entry.subsiteId, entry.title, entry.date,
		entry.hitsCount, entry.isCommentsEnabled, entry.isLikesEnabled, entry.isFavorited,
		entry.isRepost, entry.isPinned, entry.repostAuthorId, entry.isRepostedByMe, entry.isStillUpdating,
		entry.isEditorial, entry.isPromoted, entry.isFlash, entry.isBlur, entry.type,
		entry.inAppIsOffline, entry.inAppIsNative, entry.inAppPosition, entry.inAppTagName,
		entry.inAppIsQuizNative, entry.entityHash, entry.authorEntityHash, entry.subsiteEntityHash,
		entry.repostAuthorEntityHash, entry.counters, entry.commentsSeenCount, entry.likes,
		author, subsite, repostAuthor, blocks
	)

	/**
	 * Compares field by field in declaration order and returns false at the first difference.
	 * Nullable fields use Kotlin ==, so two nulls match, and blocks is compared as a list, element
	 * by element and in order.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is EntryPojoMini) return false

		if (id != other.id) return false
		if (authorId != other.authorId) return false
		if (subsiteId != other.subsiteId) return false
		if (title != other.title) return false
		if (date != other.date) return false
		if (hitsCount != other.hitsCount) return false
		if (isCommentsEnabled != other.isCommentsEnabled) return false
		if (isLikesEnabled != other.isLikesEnabled) return false
		if (isFavorited != other.isFavorited) return false
		if (isRepost != other.isRepost) return false
		if (isPinned != other.isPinned) return false
		if (repostAuthorId != other.repostAuthorId) return false
		if (isRepostedByMe != other.isRepostedByMe) return false
		if (isStillUpdating != other.isStillUpdating) return false
		if (isEditorial != other.isEditorial) return false
		if (isPromoted != other.isPromoted) return false
		if (isFlash != other.isFlash) return false
		if (isBlur != other.isBlur) return false
		if (type != other.type) return false
		if (inAppIsOffline != other.inAppIsOffline) return false
		if (inAppIsNative != other.inAppIsNative) return false
		if (inAppPosition != other.inAppPosition) return false
		if (inAppTagName != other.inAppTagName) return false
		if (inAppIsQuizNative != other.inAppIsQuizNative) return false
		if (entityHash != other.entityHash) return false
		if (authorEntityHash != other.authorEntityHash) return false
		if (subsiteEntityHash != other.subsiteEntityHash) return false
		if (repostAuthorEntityHash != other.repostAuthorEntityHash) return false
		if (counters != other.counters) return false
		if (commentsSeenCount != other.commentsSeenCount) return false
		if (likes != other.likes) return false
		if (author != other.author) return false
		if (subsite != other.subsite) return false
		if (repostAuthor != other.repostAuthor) return false
		if (blocks != other.blocks) return false

		return true
	}

	/**
	 * Folds the same fields as equals with the 31 * result + field pattern, so equal instances
	 * always get the same hash. Booleans add 1 or 0, null values add 0, and Int overflow wraps
	 * silently. Example: with id = 1 and authorId = 2, result is 1 and then 31 * 1 + 2 = 33 before
	 * subsiteId is folded in.
	 */
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + authorId
		result = 31 * result + subsiteId
		result = 31 * result + (title?.hashCode() ?: 0)
		// Long.hashCode folds the upper 32 bits of date into the lower ones, so all of the
		// timestamp affects the hash.
		result = 31 * result + (date?.hashCode() ?: 0)
		result = 31 * result + hitsCount
		// isCommentsEnabled, isLikesEnabled and likes are var. Setting any of them after the
		// instance has been put in a HashSet, or used as a HashMap key, changes its hash, and
		// lookups for the stored entry then miss.
		result = 31 * result + (if (isCommentsEnabled) 1 else 0)
		result = 31 * result + (if (isLikesEnabled) 1 else 0)
		result = 31 * result + (if (isFavorited) 1 else 0)
		result = 31 * result + (if (isRepost) 1 else 0)
		result = 31 * result + (if (isPinned) 1 else 0)
		result = 31 * result + repostAuthorId
		result = 31 * result + (if (isRepostedByMe) 1 else 0)
		result = 31 * result + (if (isStillUpdating) 1 else 0)
		result = 31 * result + (if (isEditorial) 1 else 0)
		result = 31 * result + (if (isPromoted) 1 else 0)
		result = 31 * result + (if (isFlash) 1 else 0)
		result = 31 * result + (if (isBlur) 1 else 0)
		result = 31 * result + (type?.hashCode() ?: 0)
		result = 31 * result + (if (inAppIsOffline) 1 else 0)
		result = 31 * result + (if (inAppIsNative) 1 else 0)
		result = 31 * result + inAppPosition
		result = 31 * result + inAppTagName.hashCode()
		result = 31 * result + (if (inAppIsQuizNative) 1 else 0)
		result = 31 * result + entityHash.hashCode()
		result = 31 * result + authorEntityHash.hashCode()
		result = 31 * result + subsiteEntityHash.hashCode()
		result = 31 * result + repostAuthorEntityHash.hashCode()
		result = 31 * result + (counters?.hashCode() ?: 0)
		result = 31 * result + (commentsSeenCount?.hashCode() ?: 0)
		result = 31 * result + (likes?.hashCode() ?: 0)
		result = 31 * result + (author?.hashCode() ?: 0)
		result = 31 * result + (subsite?.hashCode() ?: 0)
		result = 31 * result + (repostAuthor?.hashCode() ?: 0)
		result = 31 * result + blocks.hashCode()
		return result
	}

	/**
	 * Prints every field that equals compares, the private ones included. Nested objects and
	 * blocks appear through their own toString, and null values print as null.
	 */
	override fun toString(): String {
		return "EntryPojoMini(" +
				"id=$id, " +
				"authorId=$authorId, " +
				"subsiteId=$subsiteId, " +
				"title=$title, " +
				"date=$date, " +
				"hitsCount=$hitsCount, " +
				"isCommentsEnabled=$isCommentsEnabled, " +
				"isLikesEnabled=$isLikesEnabled, " +
				"isFavorited=$isFavorited, " +
				"isRepost=$isRepost, " +
				"isPinned=$isPinned, " +
				"repostAuthorId=$repostAuthorId, " +
				"isRepostedByMe=$isRepostedByMe, " +
				"isStillUpdating=$isStillUpdating, " +
				"isEditorial=$isEditorial, " +
				"isPromoted=$isPromoted, " +
				"isFlash=$isFlash, " +
				"isBlur=$isBlur, " +
				"type=$type, " +
				"inAppIsOffline=$inAppIsOffline, " +
				"inAppIsNative=$inAppIsNative, " +
				"inAppPosition=$inAppPosition, " +
				"inAppTagName=$inAppTagName, " +
				"inAppIsQuizNative=$inAppIsQuizNative, " +
				"entityHash=$entityHash, " +
				"authorEntityHash=$authorEntityHash, " +
				"subsiteEntityHash=$subsiteEntityHash, " +
				"repostAuthorEntityHash=$repostAuthorEntityHash, " +
				"counters=$counters, " +
				"commentsSeenCount=$commentsSeenCount, " +
				"likes=$likes, " +
				"author=$author, " +
				"subsite=$subsite, " +
				"repostAuthor=$repostAuthor, " +
				"blocks=$blocks)"
	}
}
