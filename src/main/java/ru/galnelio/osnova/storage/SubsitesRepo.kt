/*
 * Stores and reads subsite rows in the local database through SubsiteDao, converting the network
 * models (Subsite, SubsiteV2, SubsiteRepost) with the injected mappers before inserting them. Rows
 * are grouped by a string tag. List saves number each item after the rows already stored under
 * that tag, and mark it with data type 1 for primary loads or 2 for added ones. Reads return
 * either once through suspend calls or as LiveData, Flow or a PagingSource that follow the table.
 * Repost rows have their own DAO calls, and their tag defaults to one built from the subsite id.
 */
package ru.galnelio.osnova.storage

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.SubsiteDao
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.db.pojo.SubsiteDrawerPojo
import ru.galnelio.osnova.db.pojo.SubsitePOJO
import ru.galnelio.osnova.db.pojo.SubsitePojoMini
import ru.galnelio.osnova.mapper.SubsiteMapper
import ru.galnelio.osnova.mapper.SubsiteRepostMapper
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.sdk.model.Subsite
import ru.galnelio.osnova.sdk.model.SubsiteRepost
import ru.galnelio.osnova.sdk.model.SubsiteV2

class SubsitesRepo @Inject constructor(
    db: AppDatabase,
    private val subsiteDao: SubsiteDao,
    private val subsiteMapper: SubsiteMapper,
    private val subsiteV2Mapper: SubsiteV2Mapper,
    private val subsiteRepostMapper: SubsiteRepostMapper
) : Repo<SubsiteDao>(db) {

    /**
     * Maps one network subsite to a row under the tag. countByTag is queried for each item, but a
     * batch is inserted only after every item is converted, so the count stays the same across one
     * batch: with 5 rows already stored, indexes 0, 1 and 2 get positions 6, 7 and 8.
     */
    private fun convertSubsite(subsite: Subsite, index: Int, tag: String): DBSubsite {
        val count = subsiteDao.countByTag(tag)

        val entry = subsiteMapper.convert(subsite)
        entry.inAppTagName = tag
        // Appended after the entries already stored under this tag
        entry.inAppPosition = index + count + 1

        return entry
    }

    /**
     * Uses the same position numbering as convertSubsite, for the SubsiteV2 model and its mapper.
     */
    private fun convertSubsiteV2(subsite: SubsiteV2, index: Int, tag: String): DBSubsite {
        val count = subsiteDao.countByTag(tag)

        val entry = subsiteV2Mapper.convert(subsite)
        entry.inAppTagName = tag
        // Appended after the entries already stored under this tag
        entry.inAppPosition = index + count + 1

        return entry
    }

    @WorkerThread
    suspend fun getSubsiteById(id: Int): SubsitePOJO {
        return subsiteDao.findPojoById(id)
    }

    fun observeSubsitePojos(id: Int): LiveData<List<SubsitePOJO>> {
        return subsiteDao.observeById(id)
    }

    @WorkerThread
    suspend fun getSubsiteCount(subsiteId: Int): Int {
        return subsiteDao.getEntriesCount(subsiteId)
    }

    @WorkerThread
    suspend fun clearAllSubsites() {
        subsiteDao.deleteAll()
    }

    @WorkerThread
    suspend fun clearSubsiteTag(id: Int, tag: String = RepoTags.subsitesRepostForEntry(id)) {
        subsiteDao.deleteRepostsByIdAndTag(id, tag)
    }

    @WorkerThread
    suspend fun deleteSubsitesByTags(tags: List<String>) {
        subsiteDao.deleteByTags(tags)
    }

    @WorkerThread
    suspend fun deleteSubsitesByTag(tag: String) {
        subsiteDao.deleteByInAppTag(tag)
    }

    @WorkerThread
    suspend fun removeSubsiteFromTag(id: Int, tag: String) {
        subsiteDao.deleteByIdAndTag(id, tag)
    }

    @WorkerThread
    suspend fun storeSubsitesV2(subsites: List<SubsiteV2>?, primary: Boolean, tag: String) {
        val inserts = mutableListOf<DBSubsite>()
        subsites?.forEachIndexed { index, item ->
            inserts.add(convertSubsiteV2(item, index, tag).apply {
                inAppDataType = if (primary) {
                    1
                } else {
                    2
                }
            })
        }

        subsiteDao.insertAll(inserts)
    }

    @WorkerThread
    suspend fun replaceSubsites(subsites: List<SubsiteV2>?, tag: String) {
        storeSubsitesV2(subsites, true, tag)
    }

    @WorkerThread
    suspend fun saveSubsiteReposts(
        subsiteId: Int,
        reposts: List<SubsiteRepost>?,
        tag: String = RepoTags.subsitesRepostForEntry(subsiteId)
    ) {
        // A null list makes no DAO call at all, whereas the subsite saves insert an empty list.
        // Each repost row gets the subsite id and tag from the mapper.
        if (reposts != null) {
            subsiteDao.insertReposts(reposts.map {
                subsiteRepostMapper.convertWithEntryIdAndTag(subsiteId, it, tag)
            })
        }
    }

    @WorkerThread
    suspend fun saveSubsitesWithTag(subsites: List<Subsite>?, primary: Boolean, tag: String) {
        // Works like storeSubsitesV2 for the older Subsite model: null gives an empty insert, and
        // primary sets data type 1, otherwise 2.
        val inserts = subsites?.mapIndexed { index, item ->
            convertSubsite(item, index, tag).apply {
                inAppDataType = if (primary) {
                    1
                } else {
                    2
                }
            }
        } ?: listOf()

        subsiteDao.insertAll(inserts)
    }

    suspend fun updateSubsiteState(id: Int, hidden: Boolean) {
        subsiteDao.setNotificationsEnabled(id, hidden)
    }

    @WorkerThread
    suspend fun updateSubsiteOrder(id: Int, order: Int) {
        subsiteDao.setEntriesCount(id, order)
    }

    /**
     * Returns a map from each id stored under the tag to true. Ids not stored under the tag are
     * absent, and repeated ids collapse into one key.
     */
    suspend fun getSubsitesStates(tag: String): MutableMap<Int, Boolean> {
        return mutableMapOf<Int, Boolean>().apply {
            subsiteDao.findIdsByTag(tag).forEach {
                put(it.toInt(), true)
            }
        }
    }

    fun observeSubsitesByTags(tags: List<String>): LiveData<List<DBSubsite>> {
        return subsiteDao.observeByTags(tags)
    }

    @WorkerThread
    suspend fun getSubsiteMini(id: Int, tag: String): SubsitePojoMini {
        return subsiteDao.findById(id, tag)
    }

    @WorkerThread
    suspend fun changeSubscribersCount(id: Int, tag: String, add: Boolean) {
        // A missing count is read as 0, so removing from an unknown count stores 0 and adding
        // stores 1. For example, 4 with add false becomes 3.
        val amount = subsiteDao.getSubscribersCount(id, tag) ?: 0

        // The counter never goes below zero
        subsiteDao.setSubscribersCount(id, (if (add) amount + 1 else amount - 1).coerceAtLeast(0))
    }

    suspend fun setSubsiteHidden(id: Int, hidden: Boolean) {
        subsiteDao.setSubscribed(id, hidden)
    }

    suspend fun setSubsiteBlocked(id: Int, blocked: Boolean) {
        subsiteDao.setHidden(id, blocked)
    }

    suspend fun setSubsiteNotificationsEnabled(id: Int, enabled: Boolean) {
        subsiteDao.setNotificationsEnabled(id, enabled)
    }

    suspend fun setSubsiteFavorite(id: Int, favorite: Boolean) {
        subsiteDao.setPinned(id, favorite)
    }

    /**
     * The default tag is built from the id even when the id is null.
     */
    fun observeReposts(
        id: Int?,
        tag: String = RepoTags.subsitesRepostForEntry(id)
    ): LiveData<List<DBSubsiteRepost>> = subsiteDao.observeRepostsByIdAndTag(id, tag)

    suspend fun removeSubsite(id: Int) {
        subsiteDao.removeCover(id)
    }

    fun getSubsitePagingSource(tag: String, itemPerPage: Int): PagingSource<Int, SubsiteDrawerPojo> {
        return subsiteDao.pagingDrawerByTag(tag, itemPerPage)
    }

    suspend fun insertSubsiteV2(
        entry: SubsiteV2,
        primary: Boolean = true
    ): DBSubsite {
        // The main row and the rows built from threeSubscribers and threeSubscriptions go to
        // replaceAllTags in one call. Each of those two lists stays null when the model has none.
        // Their rows use per-subsite subscriber and subscription tags with data type 2, while the
        // main row gets 1 when primary.
        val subsite = subsiteV2Mapper.convert(entry)

        val subscribers = entry.threeSubscribers?.map {
            subsiteV2Mapper.convert(it).apply {
                inAppTagName = RepoTags.subsiteSubscribers(entry.id)
                inAppDataType = 2
            }
        }

        val subscriptions = entry.threeSubscriptions?.map {
            subsiteV2Mapper.convert(it).apply {
                inAppTagName = RepoTags.subsiteSubscriptions(entry.id)
                inAppDataType = 2
            }
        }

        subsite.inAppDataType = if (primary) {
            1
        } else {
            2
        }
        subsiteDao.replaceAllTags(subsite, subscribers, subscriptions)

        // The returned row is the converted main subsite with its data type set, not a row read
        // back from the database.
        return subsite
    }

    fun observeDbSubsites(tag: String): LiveData<List<DBSubsite>> {
        return subsiteDao.observeAllByTag(tag)
    }

    fun observeSubsites(tag: String): Flow<List<SubsitePOJO>> {
        return subsiteDao.flowAllByTag(tag)
    }

    suspend fun getSubsitesByTag(tag: String): List<SubsitePOJO> {
        return subsiteDao.findAllByTag(tag)
    }

    @WorkerThread
    suspend fun saveSubsitePojo(pojo: SubsitePOJO, tag: String) {
        // Only the listed fields are copied from the pojo. Constructor properties not passed keep
        // their default values, and the row is stored under the given tag.
        val subsite = DBSubsite(
            id = pojo.id,
            name = pojo.name,
            avatarUrl = pojo.avatarUrl,
            isSubscribed = pojo.isSubscribed,
            isVerified = pojo.isVerified,
            isUnsubscribable = pojo.isUnsubscribable,
            type = pojo.type,
            url = pojo.url,
            inAppTagName = tag
        )

        subsiteDao.insert(subsite)
    }

    suspend fun addSubsites(subsites: List<SubsiteV2>?, tag: String) {
        storeSubsitesV2(subsites, false, tag)
    }

    @WorkerThread
    suspend fun getSubsiteForTag(id: Int, inAppTag: String): SubsitePOJO {
        return subsiteDao.findByIdAndTag(id, inAppTag)
    }

    @WorkerThread
    suspend fun getSubsiteReposts(
        id: Int?,
        tag: String = RepoTags.subsitesRepostForEntry(id)
    ): List<DBSubsiteRepost> {
        // A null id returns an empty list without querying, and the default tag built from the
        // null id goes unused.
        return if (id != null) subsiteDao.findRepostsByIdAndTag(id, tag) else emptyList()
    }
}
