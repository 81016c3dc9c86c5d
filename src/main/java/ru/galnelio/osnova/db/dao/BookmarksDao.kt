/*
 * Reads, counts, inserts and deletes bookmark rows grouped by a nullable tag, optionally narrowed
 * by a type. The WithLimit variants add a cap on how many rows the returned list holds.
 */
package ru.galnelio.osnova.db.dao

import ru.galnelio.osnova.db.entities.DBBookmark

interface BookmarksDao {

    suspend fun countByTag(tag: String?): Int

    suspend fun getByTag(tag: String?): List<DBBookmark>

    suspend fun getByTagWithLimit(tag: String?, limit: Int): List<DBBookmark>

    /**
     * Type comes before tag here and in the two methods below, the reverse of the order in the
     * method names; both are String?, so a swapped pair still compiles.
     */
    suspend fun getByTagAndType(type: String?, tag: String?): List<DBBookmark>

    suspend fun countByTagAndType(type: String?, tag: String?): Int

    suspend fun getByTagAndTypeWithLimit(type: String?, tag: String?, limit: Int): List<DBBookmark>

    suspend fun insertAll(bookmarks: List<DBBookmark>)

    suspend fun deleteByTag(tag: String)
}
