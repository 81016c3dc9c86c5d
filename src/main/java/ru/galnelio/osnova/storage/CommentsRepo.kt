/*
 * Keeps the local comment tables in step with comments from the network. Each incoming comment, in
 * the older CommentOld shape or the newer Comment shape, becomes a DBComment plus its attach rows,
 * an author subsite row and, where present, an entry row. All of these rows are stamped with a tag
 * string that the queries and deletes here filter on. The batch methods collect the four row kinds
 * first and then write them in a fixed order: comments, attaches, subsites, entries. Live updates
 * go through updateCommentsAndVotes, which inserts new comments at computed positions, rewrites
 * changed content and then applies votes.
 */
package ru.galnelio.osnova.storage

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.regex.Pattern
import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.EntityHash
import ru.galnelio.osnova.db.dao.CommentsDao
import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.entities.DBComment
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.CommentProfilePojo
import ru.galnelio.osnova.mapper.AttachMapper
import ru.galnelio.osnova.mapper.CommentMapper
import ru.galnelio.osnova.mapper.CommentOldMapper
import ru.galnelio.osnova.mapper.EntryMapper
import ru.galnelio.osnova.mapper.EntryV2Mapper
import ru.galnelio.osnova.mapper.SubsiteMapper
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.mapper.embeds.CommentEtcControlsMapper
import ru.galnelio.osnova.models.WsVote
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.sdk.model.Comment
import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.sdk.model.CommentRemove
import ru.galnelio.osnova.sdk.model.CommentRemoveBranch
import ru.galnelio.osnova.sdk.model.LikesOld
import timber.log.Timber

/**
 * Uses Gson to parse the attach JSON stored with comments and one mapper for each source model
 * shape. The AppDatabase is only handed to the Repo base.
 */
class CommentsRepo @Inject constructor(
	database: AppDatabase,
	private val dao: CommentsDao,
	private val attachMapper: AttachMapper,
	private val commentOldMapper: CommentOldMapper,
	private val commentMapper: CommentMapper,
	private val entryMapper: EntryMapper,
	private val entryV2Mapper: EntryV2Mapper,
	private val subsiteMapper: SubsiteMapper,
	private val subsiteV2Mapper: SubsiteV2Mapper,
	private val commentEtcControlsMapper: CommentEtcControlsMapper,
	private val gson: Gson,
) : Repo<CommentsDao>(database) {
	/**
	 * Builds attach rows for the comment whose id is the receiver, using the given entryId and
	 * tag.
	 */
	private fun Int.toCommentDBAttaches(
		entryId: Int,
		tag: String,
		attachesJson: String?,
	): List<DBAttach> {
		// A null parse result or any parse exception gives an empty list. A comment with broken
		// attach JSON still saves, just without attaches.
		val attaches: List<Attach> = try {
			gson.fromJson<List<Attach>>(
				attachesJson,
				object : TypeToken<List<Attach>>() {}.type
			)
		} catch (e: Exception) {
			null
		} ?: emptyList()

		// Each attach gets its list index and an entity hash built from the tag and the comment
		// id, so all attaches of one comment share the same hash. An attach that fails to convert
		// is logged and dropped, and the rest are kept.
		return attaches.mapIndexedNotNull { index, attach ->
			try {
				attachMapper.convertWithTag(attach, tag, this, index).apply {
					this.entryId = entryId
					this.entityHash = EntityHash.buildIndexedTag(tag, this@toCommentDBAttaches)
				}
			} catch (e: Exception) {
				Timber.e(e)
				null
			}
		}
	}

	// Обновляет данные комментариев (текст, вложения, рейтинг)
	private suspend fun updateComments(
		list: List<CommentOld>,
		entryId: Int,
		tag: String,
	) {
		// Rating, likes and liked fall back to 0 when the comment has no likes object. The
		// confetti flag records whether the fixed pattern occurs anywhere in the text.
		list.forEach {
			dao.updateCommentContent(
				id = it.id,
				text = it.text.toString(),
				hasConfetti = Pattern.compile("\ud83c\udf89").matcher(it.text.toString()).find(),
				isEdited = it.isEdited,
				isFavorited = it.isFavorited,
				isPinned = it.isPinned,
				rating = it.likes?.summ ?: 0,
				likes = it.likes?.counter ?: 0,
				liked = it.likes?.isLiked ?: 0,
				attaches = it.attaches.toString()
			)
			// Attach rows are rebuilt from the same attach JSON and handed to replaceAttaches.
			it.id
				.toCommentDBAttaches(entryId, tag, it.attaches)
				.also { attaches ->
					dao.replaceAttaches(attaches)
				}
		}
	}

	// Добавляет комментарии уровня 0, а затем ответы к ним с соответствующим позиционированием
	private suspend fun addNewCommentsOld(list: List<CommentOld>, tag: String) {
		// Roots are handled before replies, so a reply whose parent is in the same batch can find
		// the parent's rows. Each root is inserted on its own, so the position query for the next
		// root already counts it. Example: if the first query returns null and countCommentsByTag
		// returns 4, the root's position is 5.
		list.filter { it.level == 0 }.forEach {
			// Последняя позиция комментария с тем же уровнем что и текущий
			val last = dao.countCommentsForEntry(it.id, tag, it.level, it.isPinned)
			// Если не нашли, ставим следующую за последней по тегу, а если и её нет, то 0
			it.position = last ?: dao.countCommentsByTag(tag)?.plus(1) ?: 0
			insertAll(listOf(it), tag)
		}

		// Comments with a level above 0 but a replyTo of 0 or less are never inserted here. A
		// reply is also skipped when countCommentsByAuthor returns null for its parent. Example: a
		// returned position of 7 leads to updateCommentText being called with 7 and the reply
		// being stored at position 8.
		list
			.filter { it.level > 0 && it.replyTo > 0 }
			.forEach {
				// The parent is flagged hidden first, whether or not the reply is inserted
				// afterwards.
				dao.setCommentHidden(it.replyTo, true)
				// Последняя позиция ответа к комментарию, новый ответ ставим следующим за ней
				dao.countCommentsByAuthor(it.replyTo, tag)?.let { pos ->
					dao.updateCommentText(pos, tag)
					it.position = pos + 1
					insertAll(listOf(it), tag)
				}
			}
	}

	// Выставляет рейтинг голоса; если состояние голоса не указано, обновляем без него
	private suspend fun applyVote(id: Long, count: Int, state: Int?) {
		if (state != null) {
			dao.updateCommentRating(id, count, state)
		} else {
			dao.updateCommentDate(id, count)
		}
	}

	fun getCommentsFlowByTag(tag: String): LiveData<List<CommentProfilePojo>> = dao.observeCommentProfiles(tag)

	suspend fun getCommentForTag(
		commentId: Int,
		tag: String,
	) = dao.getCommentByIdAndUser(commentId, tag)

	suspend fun countComments(tag: String, xunread: Boolean, xdeleted: Boolean) =
		dao.countCommentsFiltered(tag, xunread, xdeleted)

	suspend fun getComment(id: Int) = dao.getCommentById(id)

	/**
	 * Attach rows built here get entryId 0, and deleted comments get no attaches at all. Author
	 * subsites are stored with inAppDataType 2 and a unique tag built from the tag and the comment
	 * id. The entry row uses that same indexed tag as its hash.
	 */
	suspend fun insertAll(list: List<CommentOld>, tag: String) {
		val dbComments = mutableListOf<DBComment>()
		val dbAttaches = mutableListOf<DBAttach>()
		val dbSubsites = mutableListOf<DBSubsite>()
		val dbEntries = mutableListOf<DBEntry>()

		list.forEach { comment ->
			dbComments.add(commentOldMapper.convertWithTag(comment, tag))

			dbAttaches.addAll(
				if (comment.isDeleted) {
					emptyList()
				} else {
					comment
						.id
						.toCommentDBAttaches(0, tag, comment.attaches)
				}
			)

			dbSubsites.add(subsiteMapper.convert(comment.author).apply {
				entryId = comment.entry?.id
				inAppTagName = tag
				inAppDataType = 2
				inAppUniqueTag = EntityHash.buildIndexedTag(tag, comment.id)
			})

			dbEntries.add(entryMapper.convert(comment.entry).apply {
				inAppTagName = tag
				entityHash = EntityHash.buildIndexedTag(tag, comment.id)
			})
		}

		// The lists are written only after every comment in the batch has been mapped, in this
		// order.
		dao.insertComments(dbComments)
		dao.insertAttaches(dbAttaches)
		dao.insertSubsites(dbSubsites)
		dao.insertEntries(dbEntries)
	}

	/**
	 * Works like insertAll for the newer Comment shape. Attaches come from media, and an entry row
	 * is added only when the comment has an entry.
	 */
	suspend fun insertAllV2(list: List<Comment>, tag: String) {
		val dbComments = mutableListOf<DBComment>()
		val dbAttaches = mutableListOf<DBAttach>()
		val dbSubsites = mutableListOf<DBSubsite>()
		val dbEntries = mutableListOf<DBEntry>()

		list.forEach { comment ->
			val indexedTag = EntityHash.buildIndexedTag(tag, comment.id)
			dbComments.add(commentMapper.convertWithTag(comment, tag))

			dbAttaches.addAll(
				if (comment.isDeleted) {
					emptyList()
				} else {
					comment
						.id
						.toCommentDBAttaches(0, tag, comment.media)
				}
			)

			dbSubsites.add(subsiteV2Mapper.convert(comment.author).apply {
				entryId = comment.entry?.id
				inAppTagName = tag
				inAppDataType = 2
				inAppUniqueTag = indexedTag
			})

			comment.entry?.let {
				dbEntries.add(entryV2Mapper.convert(it).apply {
					inAppTagName = tag
					entityHash = indexedTag
				})
			}
		}

		dao.insertComments(dbComments)
		dao.insertAttaches(dbAttaches)
		dao.insertSubsites(dbSubsites)
		dao.insertEntries(dbEntries)
	}

	suspend fun addNewComment(comment: CommentOld, tag: String) = addNewCommentsOld(listOf(comment), tag)

	suspend fun updateComment(
		id: Int,
		parentId: Int,
		tag: String,
		text: String,
		attaches: String,
	) {
		// The confetti flag is recomputed from the new text with the same pattern used in
		// updateComments.
		val hasConfetti = text
			.let(Pattern.compile("\ud83c\udf89")::matcher)
			.find()
		// The row is marked as loading while the edit is saved.
		dao.updateCommentEdit(
			id = id,
			text = text,
			hasConfetti = hasConfetti,
			attaches = attaches,
			loading = true
		)
		// Old attach rows are always deleted. New ones are inserted only for a non-empty attach
		// string, with parentId as their entryId, so an empty string leaves the comment with no
		// attaches.
		dao.deleteAttachesByCommentId(id)

		if(attaches.isNotEmpty()) {
			id
				.toCommentDBAttaches(parentId, tag, attaches)
				.also { dao.insertAttaches(it) }
		}
	}

	suspend fun updateCommentsAndVotes(
		list: List<CommentOld>,
		updated: List<CommentOld>,
		votes: List<WsVote>,
		tag: String,
		entryId: Int,
	) {
		// New comments go in first, so the content updates and votes that follow can also reach
		// comments added in the same call.
		addNewCommentsOld(list, tag)
		updateComments(updated, entryId, tag)
		votes.forEach {
			applyVote(it.id, it.count, it.state)
		}
	}

	/**
	 * Unlike insertAllV2, every comment row gets the given entryId and offline flag, and its
	 * attach rows carry that entryId instead of 0. The subsite unique tag is written as the tag, a
	 * hyphen and the comment id.
	 */
	suspend fun addComments(
		list: List<Comment>,
		tag: String,
		entryId: Int,
		offline: Boolean = false,
	) {
		val dbComments = mutableListOf<DBComment>()
		val dbAttaches = mutableListOf<DBAttach>()
		val dbSubsites = mutableListOf<DBSubsite>()
		val dbEntries = mutableListOf<DBEntry>()

		list.forEach { comment ->
			val indexedTag = "${tag}-${comment.id}"
			dbComments.add(commentMapper.convertWithTag(comment, tag).apply {
				this.entryId = entryId
				isOffline = offline
			})

			dbAttaches.addAll(
				if (comment.isDeleted) {
					emptyList()
				} else {
					comment.id.toCommentDBAttaches(entryId, tag, comment.media)
				}
			)

			dbSubsites.add(subsiteV2Mapper.convert(comment.author).apply {
				this.entryId = comment.entry?.id
				inAppTagName = tag
				inAppDataType = 2
				inAppUniqueTag = indexedTag
			})

			comment.entry?.let {
				entryV2Mapper.convert(it)
			}
		}

		dao.insertComments(dbComments)
		dao.insertAttaches(dbAttaches)
		dao.insertSubsites(dbSubsites)
		dao.insertEntries(dbEntries)
	}

	suspend fun setCommentVisibility(id: Int, value: Boolean) = dao.setCommentsDeleted(id, value)

	suspend fun updateLikes(
		commentId: Int,
		likes: LikesOld,
	) = dao.updateCommentVotes(
		commentId,
		likes.summ,
		likes.counter,
		likes.isLiked,
		likes.isHidden,
	)

	/**
	 * Runs four tag-scoped deletes one after another. If one throws, the later ones do not run.
	 */
	suspend fun clearAll(tag: String) {
		dao.deleteCommentsByTag(tag)
		dao.deleteCommentsByTagAndUser(tag)
		dao.deleteCommentsByEntryType(tag)
		dao.deleteCommentsByUser(tag)
	}

	suspend fun deleteAll() = dao.deleteAllComments()

	/**
	 * Uses the same id for both calls: first deleteCommentsForEntry, then the deletion of the
	 * comment row itself.
	 */
	suspend fun removeComment(commentRemove: CommentRemove) {
		dao.deleteCommentsForEntry(commentRemove.id)
		dao.deleteCommentById(commentRemove.id)
	}

	/**
	 * The same id list is passed to both calls, with the deletion first.
	 */
	suspend fun removeCommentBranch(branch: CommentRemoveBranch) {
		dao.deleteCommentsByIds(branch.ids)
		dao.markCommentsRead(branch.ids)
	}

	suspend fun getCommentsByTag(tag: String): List<CommentPOJO> = dao.getCommentsByTag(tag)

	suspend fun getCommentProfile(id: Int, tag: String) = dao.getCommentProfile(id, tag)
}
