/*
 * Stores feed entries fetched from the API in the local database and reads them back through
 * EntryDao. The two insert methods map API entries into DBEntry, DBBlock and DBSubsite rows
 * grouped under a feed tag. Each row gets a per-tag position and tag-scoped hashes that link an
 * entry to its author, subsite, co-author, repost author and blocks. All three lists are then
 * written in one dao call. Most other methods forward to the dao, some of them turning a limit
 * into the value the query expects. A separate group keeps "new entries" counters in DBSingle rows
 * named by buildNewCountKey; these rows are incremented, reset, recomputed or observed as a Flow.
 */
package ru.galnelio.osnova.storage

import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.EntityHash
import ru.galnelio.osnova.db.dao.EntryDao
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.db.entities.DBSingle
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.mapper.BlockMapper
import ru.galnelio.osnova.mapper.EntryMapper
import ru.galnelio.osnova.mapper.EntryV2Mapper
import ru.galnelio.osnova.mapper.SubsiteMapper
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.mapper.embeds.EntryEtcControlsMapper
import ru.galnelio.osnova.models.WsNewEntryPublished
import ru.galnelio.osnova.sdk.model.Entry
import ru.galnelio.osnova.sdk.model.EntryV2
import ru.galnelio.osnova.sdk.model.EtcControls
import ru.galnelio.osnova.sdk.model.LikesOld
import ru.galnelio.osnova.sdk.model.Repost
import ru.galnelio.osnova.sdk.model.SubscribeThread
import ru.galnelio.osnova.sdk.model.blocks.QuizBlock

/**
 * The database goes only to the Repo base class, while the injected dao and mappers do the
 * reading, writing and model conversion here.
 */
class EntriesRepo @Inject constructor(
    database: AppDatabase,
    private val dao: EntryDao,
    private val blockMapper: BlockMapper,
    private val entryMapper: EntryMapper,
    private val entryV2Mapper: EntryV2Mapper,
    private val subsiteMapper: SubsiteMapper,
    private val subsiteV2Mapper: SubsiteV2Mapper,
    private val etcControlsMapper: EntryEtcControlsMapper
) : Repo<EntryDao>(database) {

    companion object {
        // Name of the DBSingle row that holds the new entries counter
        fun buildNewCountKey(followOnly: Boolean, byApi: Boolean): String {
            // The suffixes follow the code as written: (followOnly=true, byApi=true) gives
            // "row_entries_new_count", and (followOnly=false, byApi=false) gives
            // "row_entries_new_count_api_all".
            return "row_entries_new_count" + (if (byApi) "" else "_api") + (if (!followOnly) "_all" else "")
        }
    }

    /**
     * The !! throws if the dao returns null. singleOrNull yields 0 both when no row exists and
     * when more than one value comes back.
     */
    fun observeNewEntriesCount(followOnly: Boolean, byApi: Boolean): Flow<Int> =
        dao.observeIds(buildNewCountKey(followOnly, byApi))!!.map { it.singleOrNull() ?: 0 }

    suspend fun loadEntryPojo(id: Int?, tag: String): EntryPOJO? =
        dao.getEntryPojo(id, tag)

    suspend fun loadBlockList(id: Int?, tag: String?) =
        dao.getBlocksFor(id, tag)

    suspend fun loadBlocksByTag(id: Int?, tag: String?): List<DBBlock> =
        dao.getBlocks(id, tag)

    suspend fun updateLikes(entryId: Int, likes: LikesOld?) {
        // A null likes object writes nothing, leaving the stored values as they were.
        likes ?: return
        dao.updateEntryValues(
            entryId = entryId,
            firstValue = likes.summ,
            secondValue = likes.isLiked,
            flag = likes.isHidden
        )
    }

    suspend fun updateEntryRating(id: Int, rating: Int) {
        dao.setEntryRating(id, rating)
    }

    suspend fun updateEntryStatus(id: Int, status: Int) {
        dao.updateEntryStatus(id, status)
    }

    fun saveCounters(it: ArrayMap<Int, Int>) {
        dao.updateRatings(it)
    }

    suspend fun loadBlock(tag: String?) =
        dao.getBlock(tag)

    suspend fun insertEntryV2(data: EntryV2, tag: String) {
        // Wrapping the single entry in a list reuses the whole batch mapping, so its position is
        // one past the current count for the tag.
        insertAllV2(list = listOf(data), tag)
    }

    suspend fun insertAll(list: List<Entry>, tag: String) {
        val entries = ArrayList<DBEntry>()
        val blocks = ArrayList<DBBlock>()
        val subsites = ArrayList<DBSubsite>()

        list.forEachIndexed { pos, entry ->
            entries.add(
                entryMapper.convert(entry).apply {
                    inAppTagName = tag
                    // Positions continue after the rows already stored under the tag. The count is
                    // read before this batch is written, so it is the same for every pos. With 10
                    // stored rows and a batch of 3, the positions are 11, 12 and 13; a null count
                    // makes them start at 1.
                    inAppPosition = (dao.countByTag(tag) ?: 0) + pos + 1
                    // Every hash is scoped to the tag, so the same entry or author id under two
                    // tags gives distinct keys. A missing related object is hashed with id 0.
                    entityHash = EntityHash.buildIndexedTag(tag, entry.id)
                    authorEntityHash = EntityHash.buildIndexedTag(tag, entry.author?.id ?: 0)
                    subsiteEntityHash = EntityHash.buildIndexedTag(tag, entry.subsite?.id ?: 0)
                    coAuthorEntityHash = EntityHash.buildIndexedTag(tag, entry.coAuthor?.id ?: 0)
                    repostAuthorEntityHash =
                        EntityHash.buildIndexedTag(tag, entry.repost?.author?.id ?: 0)
                }
            )
            // Each entry adds four subsite rows: author, subsite, co-author and repost author.
            // Each convert call gets the reference as it is, including null, and the row is tagged
            // with the same hash stored on the entry so the two can be matched.
            subsiteMapper.convert(entry.author).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.author?.id ?: 0)
            }.also {
                subsites.add(it)
            }
            subsiteMapper.convert(entry.subsite).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.subsite?.id ?: 0)
            }.also {
                subsites.add(it)
            }
            subsiteMapper.convert(entry.coAuthor).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.coAuthor?.id ?: 0)
            }.also {
                subsites.add(it)
            }
            subsiteMapper.convert(entry.repost?.author).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.repost?.author?.id ?: 0)
            }.also {
                subsites.add(it)
            }

            // Blocks keep their order inside the entry through index and carry the entry's hash,
            // tying them to the DBEntry row built above.
            entry.blocks?.forEachIndexed { index, block ->
                blocks.add(
                    blockMapper.convertForEntry(
                        entry.id,
                        tag,
                        EntityHash.buildIndexedTag(tag, entry.id),
                        index,
                        block
                    )
                )
            }
        }

        // Entries, blocks and subsites for the whole batch are handed to the dao in a single call,
        // after every conversion is finished.
        dao.insertAll(entries, blocks, subsites)
    }

    /**
     * Mirrors insertAll for EntryV2 using the V2 mappers, with one difference: the subsite hash
     * comes from entry.subsiteId rather than from the subsite object's id.
     */
    suspend fun insertAllV2(list: List<EntryV2>, tag: String) {
        val entries = ArrayList<DBEntry>()
        val blocks = ArrayList<DBBlock>()
        val subsites = ArrayList<DBSubsite>()

        list.forEachIndexed { pos, entry ->
            entries.add(
                entryV2Mapper.convert(entry).apply {
                    inAppTagName = tag
                    inAppPosition = (dao.countByTag(tag) ?: 0) + pos + 1
                    entityHash = EntityHash.buildIndexedTag(tag, entry.id)
                    authorEntityHash = EntityHash.buildIndexedTag(tag, entry.author?.id ?: 0)
                    subsiteEntityHash = EntityHash.buildIndexedTag(tag, entry.subsiteId)
                    coAuthorEntityHash = EntityHash.buildIndexedTag(tag, entry.coAuthor?.id ?: 0)
                    repostAuthorEntityHash =
                        EntityHash.buildIndexedTag(tag, entry.repost?.author?.id ?: 0)
                }
            )
            subsiteV2Mapper.convert(entry.author).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.author?.id ?: 0)
            }.also {
                subsites.add(it)
            }
            subsiteV2Mapper.convert(entry.subsite).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.subsiteId)
            }.also {
                subsites.add(it)
            }
            subsiteV2Mapper.convert(entry.coAuthor).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.coAuthor?.id ?: 0)
            }.also {
                subsites.add(it)
            }
            subsiteV2Mapper.convert(entry.repost?.author).apply {
                this.entryId = entry.id
                inAppTagName = tag
                inAppDataType = 2
                inAppUniqueTag = EntityHash.buildIndexedTag(tag, entry.repost?.author?.id ?: 0)
            }.also {
                subsites.add(it)
            }

            entry.blocks?.forEachIndexed { index, block ->
                blocks.add(
                    blockMapper.convertForEntry(
                        entry.id,
                        tag,
                        EntityHash.buildIndexedTag(tag, entry.id),
                        index,
                        block
                    )
                )
            }
        }

        dao.insertAll(entries, blocks, subsites)
    }

    fun flowEntryByTag(tag: String) =
        dao.observeMiniEntry(tag)

    suspend fun loadEntryMini(id: Int, tag: String): EntryPojoMini? =
        dao.findMiniEntry(id, tag)

    /**
     * A limit of zero or below is passed as -1.
     */
    fun loadEntryIds(tag: String, limit: Int = 0): List<Int> =
        dao.getIdsByTag(tag, if (limit <= 0) -1 else limit)

    suspend fun loadDbEntriesByTag(tag: String?, limit: Int) =
        dao.getDBEntries(tag, if (limit <= 0) -1 else limit)

    fun flowEntriesByTag(tag: String) =
        dao.observeMiniEntries(tag)

    /**
     * Only a limit of exactly 0 selects the query without a limit; a negative limit goes to
     * dao.entries unchanged.
     */
    suspend fun loadEntriesByTag(tag: String?, limit: Int): List<EntryPOJO> =
        if (limit != 0) {
            dao.entries(tag, limit)
        } else {
            dao.getEntryPojos(tag)
        }

    /**
     * Same rule as loadEntriesByTag: 0 picks the query without a limit, and any other value is
     * passed through.
     */
    suspend fun loadEntryMinisByTag(tag: String?, limit: Int): List<EntryPojoMini> =
        if (limit != 0) {
            dao.getAll(tag, limit)
        } else {
            dao.getMiniEntries(tag)
        }

    fun observeEntryMinisLimited(tag: String, limit: Int): LiveData<List<EntryPojoMini>> =
        dao.entriesLiveData(tag, if (limit > 0) limit else -1)

    fun observeEntryMiniByTag(tag: String) =
        dao.miniEntriesLiveData(tag)

    fun getPagingSource(tag: String) =
        dao.pagingByTag(tag)

    suspend fun countEntries(tag: String?): Int? =
        dao.countMatches(tag)

    /**
     * Only the blocks under the tag are deleted here; the entry rows stay, unlike in clearEntries.
     */
    suspend fun removeEntriesByTag(tag: String?) {
        dao.deleteBlocksByTag(tag)
    }

    suspend fun clearEntries(tag: String?) {
        // Blocks are removed before the entry rows that they reference through the entry hash.
        dao.deleteBlocksByTag(tag)
        dao.deleteByTag(tag)
    }

    /**
     * An empty tag looks the entry up by id alone, across all tags; otherwise the match must be on
     * both id and tag.
     */
    suspend fun loadDbEntry(id: Int, tag: String): DBEntry? =
        if (tag.isNullOrEmpty()) {
            dao.findEntryById(id)
        } else {
            dao.getEntryById(id, tag)
        }

    suspend fun updateEntryVisibility(id: Int, visibility: Boolean) {
        dao.setEntryFavorite(id, visibility)
    }

    suspend fun updateQuizBlock(blockTag: String?, block: QuizBlock, tag: String?) {
        // The list of random voters is stored as its toString text, not as separate values.
        dao.updateEntryStrings(blockTag, tag, block.winner, block.userVoted, block.randomVotedUsers.toString())
    }

    suspend fun updateEtcControls(id: Int, etcControls: EtcControls?) {
        // A null etcControls sends null for all five permission values.
        val newModel = etcControls?.let { etcControlsMapper.convert(it) }
        dao.updateEntryCounters(
			id,
            newModel?.editEntry,
            newModel?.pinContent,
            newModel?.unpublishEntry,
            newModel?.banSubsite,
            newModel?.remove
        )
    }

    suspend fun updateRepostCounts(id: Int, repost: Repost) {
        // Any positive mineCount is stored as true.
        dao.updateCommentsSeen(id, repost.count, repost.mineCount > 0)
    }

    suspend fun updateEntryHidden(id: Int, hidden: Boolean) {
        dao.setEntryHidden(id, hidden)
    }

    suspend fun toggleNsfwBlur(id: Int, blur: Boolean) {
        dao.setEntryBlur(id, blur)
    }

    suspend fun saveSubscribeThread(id: Int, thread: SubscribeThread) {
        dao.setSubscribedToThreads(id, thread.subscribe)
    }

    suspend fun updateCommentsCount(id: Int, count: Int) {
        dao.setCommentsCount(id, count)
    }

    /**
     * In follow-only mode, an event counts when its subsiteId is among the ids stored under the
     * subscribed tag, and repeated events are each counted. Otherwise, events are de-duplicated by
     * contentId: ids 5, 5 and 7 give 2.
     */
    suspend fun incrementNewEntriesCount(followOnly: Boolean, list: List<WsNewEntryPublished>): Int {
        val ids = dao.getIds(RepoTags.subscribed())
        val count = if (followOnly) {
            list.count { it.subsiteId in ids }
        } else {
            list.distinctBy { it.contentId }.size
        }

        // WebSocket increments always go to the byApi=true counter for the given followOnly mode.
        val tag = buildNewCountKey(followOnly, true)
        // A missing counter row counts as 0. The sum is written back under the same name and
        // returned, so the caller gets the running total.
        val oldCount = dao.getNewEntriesCount(tag) ?: 0
        val newCount = oldCount + count

        val entity = DBSingle(name = tag, count = newCount)
        dao.insertSingle(entity)

        return newCount
    }

    suspend fun resetNewEntriesCount(followOnly: Boolean, byApi: Boolean): Int {
        val newCount = 0
		// The counter is overwritten with 0 rather than deleted, so observers keep reading a row
		// and see 0.
		val entity = DBSingle(name = buildNewCountKey(followOnly, byApi), count = newCount)
		dao.insertSingle(entity)

        return newCount
    }

    suspend fun setNewEntriesCount(followOnly: Boolean, byApi: Boolean, tag: String?, entries: List<EntryV2>): Int {
        // Only as many stored ids are fetched as there are incoming entries, and each entry that
        // is not among them counts as new.
        val storedIds = dao.getIdsByTag(tag, entries.size)
        val diff = entries.count { it.id !in storedIds }
        // For the non-API counter, fewer than 3 new entries are stored as 0. With byApi=false and
        // diff=2 the row gets 0, yet the method still returns 2, since it returns diff and not
        // newCount.
        val newCount = if (!byApi && diff < 3) 0 else diff

        val entity = DBSingle(name = buildNewCountKey(followOnly, byApi), count = newCount)
        dao.insertSingle(entity)

        return diff
    }

    suspend fun removeEntry(id: Int) {
        // The entry's blocks are deleted before the entry row itself.
        dao.deleteEntryBlocks(id)
        dao.deleteEntryById(id)
    }
}
