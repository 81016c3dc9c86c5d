/*
 * Bookmark storage scoped by an in-app tag. The count and read methods choose a DAO query by
 * whether a tag is given, and the read method also chooses by whether a page is requested.
 * saveBookmarks flattens each response item into one row holding a single id taken from whichever
 * nested object is present, plus the type, date and tag.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.BookmarksDao
import ru.galnelio.osnova.db.entities.DBBookmark
import ru.galnelio.osnova.sdk.model.BookmarkItemResponse

class BookmarksRepo @Inject constructor(
    private val database: AppDatabase,
    private val dao: BookmarksDao
): Repo<BookmarksDao>(database) {

    suspend fun deleteBookmarks(tag: String) {
        dao.deleteByTag(tag)
    }

    suspend fun countBookmarks(tag: String?, type: String?): Int {
        // With a null tag, only type is passed to the DAO.
        return if (tag != null) {
            dao.countByTagAndType(tag, type)
        } else {
            dao.countByTag(type)
        }
    }

    suspend fun getBookmarks(tag: String?, type: String?, page: Int): List<DBBookmark> {
        return when (tag) {
            // Page 0 selects the unlimited query; any other page is passed to the WithLimit
            // variant.
            null -> if(page == 0)
                dao.getByTag(type)
            else dao.getByTagWithLimit(type, page)
            else -> if (page == 0)
                dao.getByTagAndType(tag, type)
            else dao.getByTagAndTypeWithLimit(tag, type, page)
        }
    }

    suspend fun saveBookmarks(items: List<BookmarkItemResponse>, tag: String) {
        items.map {
            DBBookmark(
                id = when {
                    it.entryV2 != null -> it.entryV2?.id
                    it.vacancyV2 != null -> it.vacancyV2?.id
                    it.commentOld != null -> it.commentOld?.id
                    it.eventV2 != null -> it.eventV2?.id?.toInt()
                    else -> null
                },
                type = it.type,
                date = it.date,
                inAppTagName = tag
            )
        }.also {
            // All mapped rows are inserted in a single DAO call.
            dao.insertAll(it)
        }
    }

}
