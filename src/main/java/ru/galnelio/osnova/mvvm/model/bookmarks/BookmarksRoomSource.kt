/*
 * Loads one page of bookmarks for a section and tag, starting at the given offset, and turns each
 * stored bookmark into a BookmarkItem whose payload comes from the repo that matches its type. All
 * the reads run inside one Room transaction, so the bookmark list and the records looked up for it
 * come from the same database state. The assisted sourceId builds the repo tag passed with each
 * lookup.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import androidx.room.withTransaction

import com.google.gson.Gson

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.AppTablesReferences
import ru.galnelio.osnova.db.pojo.BookmarkItem
import ru.galnelio.osnova.db.pojo.BookmarkItem.Type.COMMENT
import ru.galnelio.osnova.db.pojo.BookmarkItem.Type.ENTRY
import ru.galnelio.osnova.db.pojo.BookmarkItem.Type.EVENT
import ru.galnelio.osnova.db.pojo.BookmarkItem.Type.VACANCY
import ru.galnelio.osnova.db.source.RoomSourceFlow
import ru.galnelio.osnova.storage.BookmarksRepo
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VacanciesRepo

class BookmarksRoomSource @AssistedInject constructor(
	@Assisted("sourceId") private val sourceId: Int,
	@Assisted private val tag: String,
	@Assisted private val section: BookmarksModel.Section,
	@Assisted("offset") private val offset: Int,
	db: AppDatabase,
	private val bookmarksRepo: BookmarksRepo,
	private val entriesRepo: EntriesRepo,
	private val vacanciesRepo: VacanciesRepo,
	private val eventsRepo: EventsRepo,
	private val commentsRepo: CommentsRepo,
	private val gson: Gson
) : RoomSourceFlow<BookmarkItem>(db) {
	@AssistedFactory
	interface Factory {
		fun create(
			@Assisted("sourceId") sourceId: Int,
			tag: String,
			section: BookmarksModel.Section,
			@Assisted("offset") offset: Int
		): BookmarksRoomSource
	}

	override val tableNames: Array<String> = AppTablesReferences.instance.allTableNames

	/**
	 * A section whose type is null passes a null code to getBookmarks.
	 */
	override suspend fun loadItems(): List<BookmarkItem> = db.withTransaction {
		bookmarksRepo.getBookmarks(section.type?.code, tag, offset)
			.map { bookmark ->
				BookmarkItem(date = bookmark.date).apply {
					// The stored type is matched by its string code. An unknown code falls
					// through, leaving an item with only its date and no type.
					when (BookmarkItem.Type.fromCode(bookmark.type.orEmpty())) {
						// Each branch sets type to the matched code and fetches the record under a
						// tag built from sourceId; a null bookmark id is looked up as -1 rather
						// than skipped.
						VACANCY -> bookmark.id.let { id ->
							type = VACANCY.code
							vacancy = vacanciesRepo.getVacancyById(
								id ?: -1,
								RepoTags.vacanciesBookmarks(sourceId)
							)
						}
						EVENT -> bookmark.id.let { id ->
							type = EVENT.code
							event = eventsRepo.getEvent(id ?: -1, RepoTags.eventsBookmarks(sourceId))
						}
						ENTRY -> bookmark.id.let { id ->
							type = ENTRY.code
							// If loadEntryMini returns null, entryPojo stays null and the flags
							// below are not set.
							entryPojo = entriesRepo.loadEntryMini(
								id ?: -1,
								RepoTags.entriesBookmarks(sourceId)
							)?.apply {
								// Likes and comments are turned on for every entry loaded here,
								// whatever the loaded record held.
								isLikesEnabled = true
								isCommentsEnabled = true
							}
						}
						COMMENT -> bookmark.id.let { id ->
							type = COMMENT.code
							comment = commentsRepo.getCommentProfile(
								id ?: -1,
								RepoTags.commentsBookmark(sourceId)
							)
						}
						else -> null
					}
				}
			}
	}
}
