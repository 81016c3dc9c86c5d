/*
 * Declares storage operations for feed entries, their blocks and subsites, where most queries are
 * scoped by a tag string that groups rows belonging to one list. Reads come as one-shot suspend
 * lists, LiveData, Flow or a PagingSource keyed by Int, and writes range from bulk inserts to
 * per-field updates on one entry id. A few default methods compose the abstract ones in a fixed
 * order: inserting entries, then blocks, then subsites; deleting blocks before entries for a tag;
 * and applying a rating map one updateCounter call at a time.
 */
package ru.galnelio.osnova.db.dao

import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.db.entities.DBSingle
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini

interface EntryDao {
    suspend fun getEntryPojos(tag: String?): List<EntryPOJO>

    /**
     * limit and offset page through the tag's entries; offset defaults to 0, the first page.
     */
    suspend fun entries(tag: String?, limit: Int, offset: Int = 0): List<EntryPOJO>

    suspend fun getDBEntries(tag: String?, limit: Int, offset: Int = 0): List<DBEntry>

    suspend fun getAll(tag: String?, limit: Int, offset: Int = 0): List<EntryPojoMini>

    suspend fun findEntryById(id: Int): DBEntry?

    suspend fun findMiniEntry(id: Int, tag: String): EntryPojoMini?

    suspend fun getBlock(id: String?): DBBlock?

    suspend fun getBlocksFor(id: Int?, tag: String?): List<DBBlock>

    suspend fun getBlocks(id: Int?, tag: String?): List<DBBlock>

    suspend fun getIds(tag: String): List<Int>

    suspend fun deleteEntryById(id: Int)

    suspend fun getEntryById(id: Int, tag: String): DBEntry

    suspend fun countByTag(tag: String): Int

    /**
     * Unlike countByTag, the result type allows null.
     */
    suspend fun countMatches(tag: String?): Int?

    suspend fun countEntries(tag: String): Int

    /**
     * Not suspend, so it runs on the calling thread.
     */
    fun getIdsByTag(tag: String?, limit: Int): List<Int>

    suspend fun insertEntries(entries: List<DBEntry>)

    suspend fun insertBlocks(blocks: List<DBBlock>)

    suspend fun insertSubsites(subsites: List<DBSubsite>)

    /**
     * Calls the three inserts in sequence within this default method and does not wrap them in a
     * transaction here, so if a later insert fails, the earlier ones have already been applied.
     */
    suspend fun insertAll(
        entries: List<DBEntry>,
        blocks: List<DBBlock>,
        subsites: List<DBSubsite>
    ) {
        insertEntries(entries)
        insertBlocks(blocks)
        insertSubsites(subsites)
    }

    /**
     * Each map key is treated as an entry id and its value as the new counter; {5 to 12, 7 to 3}
     * gives updateCounter(5, 12) then updateCounter(7, 3). Not suspend, because updateCounter is
     * not either.
     */
    fun updateRatings(map: ArrayMap<Int, Int>) {
        for (keyIndex in map.entries) {
            updateCounter(keyIndex.key, keyIndex.value)
        }
    }

    suspend fun deleteByTag(tag: String?)

    suspend fun deleteBlocksByTag(tag: String?)

    /**
     * Blocks for the tag are removed first, then the entries themselves.
     */
    suspend fun deleteEntryData(tag: String) {
        deleteBlocksByTag(tag)
        deleteByTag(tag)
    }

    suspend fun clearTag(tag: String)

    /**
     * Blocking call used by updateRatings, once for each map entry.
     */
    fun updateCounter(entryId: Int, counter: Int)

    fun entriesLiveData(
        tag: String,
        limit: Int,
        offset: Int = 0
    ): LiveData<List<EntryPojoMini>>

    fun miniEntriesLiveData(tag: String): LiveData<List<EntryPojoMini>>

    /**
     * Int page keys; paired with PagingRemoteKeyDao elsewhere in the database.
     */
    fun pagingByTag(tag: String): PagingSource<Int, EntryPojoMini>

    suspend fun getMiniEntries(tag: String?): List<EntryPojoMini>

    fun observeMiniEntries(tag: String): Flow<List<EntryPojoMini>>

    /**
     * The return type allows null.
     */
    fun observeIds(tag: String): Flow<List<Int>>?

    fun observeMiniEntry(tag: String): Flow<EntryPojoMini>

    suspend fun getEntryPojo(id: Int?, tag: String): EntryPOJO?

    suspend fun updateEntryStrings(
        newRef: String?,
        newTowerRef: String?,
        newEntryTag: String?,
        newTimeoutRef: String?,
        newCommentsSeenItem: String?
    )

    suspend fun updateEntryCounters(
        entryId: Int,
        newFavorited: Boolean?,
        newStrictBlackWhiteMode: Boolean?,
        newWhiteMode: Boolean?,
        newIsAwaiting: Boolean?,
        newIsHidden: Boolean?
    )

    suspend fun updateEntryValues(entryId: Int, firstValue: Int, secondValue: Int, flag: Boolean)

    suspend fun updateEntryDate(entryId: Int, newPublishTs: Long, tag: Int?)

    suspend fun updateCommentsSeen(
        entryId: Int,
        newCommentsSeen: Int,
        newCommentsSeenItem: Boolean
    )

    suspend fun updateEntryLikes(contentId: Int, counter: Int)

    suspend fun setEntryFavorite(contentId: Int, favorited: Boolean)

    suspend fun setEntryHidden(contentId: Int, hidden: Boolean)

    suspend fun setEntryPinned(contentId: Int, pinned: Boolean)

    suspend fun setEntryRating(contentId: Int, newRating: Int)

    suspend fun insertSingle(newValue: DBSingle)

    suspend fun clearEntryCounters(id: Int)

    suspend fun setEntryVisibility(id: Int, isHidden: Boolean)

    suspend fun setEntryBlur(id: Int, isBlur: Boolean)

    suspend fun setSubscribedToThreads(id: Int, subscribed: Boolean)

    suspend fun setCommentsCount(id: Int, count: Int)

    suspend fun updateEntryStatus(id: Int, hitsCount: Int)

    suspend fun getNewEntriesCount(name: String): Int?

    suspend fun deleteEntryBlocks(entryId: Int)
}
