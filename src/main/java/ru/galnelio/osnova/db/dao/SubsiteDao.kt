/*
 * Room DAO for the table_subsite table, plus the reposts in table_repost. A subsite row is found
 * by its mId together with inAppTagName, so the same id can be stored under several tags: reads
 * narrow by both, while most updates match on mId alone and change every tagged copy. The
 * mFannedReposts column serves as the subscriber count: updateCounter, setSubscribersCount and
 * getSubscribersCount read or change it, and the list and drawer queries sort by it.
 * replaceAllTags is the one multi-step write, and it relies on the insert and delete methods
 * below.
 */
package ru.galnelio.osnova.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.db.pojo.SubsiteDrawerPojo
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.db.pojo.SubsitePOJO
import ru.galnelio.osnova.db.pojo.SubsitePojoMini
import ru.galnelio.osnova.storage.RepoTags

@Dao
interface SubsiteDao {
    // Inserts the subsite, then for each non-null list clears the rows under the subsite's subscribers or subscriptions tag and inserts the list
    @Transaction
    suspend fun replaceAllTags(
        subsite: DBSubsite,
        tags: List<DBSubsite>?,
        otherTags: List<DBSubsite>?
    ) {
        // The subsite row is written with REPLACE whether or not the lists are given. A null list
        // leaves the rows already under its tag untouched.
        insert(subsite)
        tags?.let {
            // The tag comes from the subsite, so an empty list also clears the old rows under it.
            deleteByInAppTag(RepoTags.subsiteSubscribers(subsite.id))
            insertAll(it)
        }
        otherTags?.let {
            // This is the same clear-then-insert for the second list. Because of @Transaction, no
            // reader sees a tag emptied but not yet refilled.
            deleteByInAppTag(RepoTags.subsiteSubscriptions(subsite.id))
            insertAll(it)
        }
    }

    /**
     * REPLACE overwrites any row that conflicts on the primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(subsite: DBSubsite)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(subsites: List<DBSubsite>)

    /**
     * countByIdAndTag can check first whether a row for this id and tag exists.
     */
    @Transaction
    @Query("SELECT * FROM `table_subsite` WHERE `mId`=:id AND `inAppTagName`=:tag")
    suspend fun findById(id: Int, tag: String): SubsitePojoMini

    /**
     * Only these six columns are selected, so SubsitePOJO fields backed by other columns are not
     * filled from the row.
     */
    @Transaction
    @Query("SELECT `mId`, `mTitle`, `inAppTagName`, `mCoverId`, `mCover`, `mFannedReposts` FROM `table_subsite` WHERE `mId`=:id AND `inAppTagName`=:tag")
    suspend fun findByIdAndTag(id: Int, tag: String): SubsitePOJO

    /**
     * There is no tag filter. When the id is stored under several tags, only one of those rows is
     * returned.
     */
    @Transaction
    @Query("SELECT * FROM `table_subsite` WHERE `mId`=:id")
    suspend fun findPojoById(id: Int): SubsitePOJO

    @Query("SELECT COUNT(*) FROM `table_subsite` WHERE `mId`=:id AND `inAppTagName`=:tag")
    suspend fun countByIdAndTag(id: Int, tag: String): Int

    /**
     * Rows come back highest mFannedReposts first.
     */
    @Transaction
    @Query("SELECT * FROM `table_subsite` WHERE `inAppTagName`=:tag ORDER BY `mFannedReposts` DESC")
    suspend fun findAllByTag(tag: String): List<SubsitePOJO>

    /**
     * The Flow emits again whenever Room sees table_subsite change.
     */
    @Transaction
    @Query("SELECT * FROM `table_subsite` WHERE `inAppTagName`=:tag")
    fun flowAllByTag(tag: String): Flow<List<SubsitePOJO>>

    @Transaction
    @Query("SELECT * FROM `table_subsite` WHERE `inAppTagName`=:tag")
    fun observeAllByTag(tag: String): LiveData<List<DBSubsite>>

    /**
     * This is not a suspend function, so it runs on the caller's thread.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM `table_subsite` WHERE `inAppTagName`=:tag")
    fun countByTag(tag: String): Int

    @Query("SELECT `mId` FROM `table_subsite` WHERE `inAppTagName`=:tag")
    suspend fun findIdsByTag(tag: String): List<Int>

    /**
     * It returns a list because one id can have a row under each of several tags.
     */
    @Transaction
    @Query("SELECT * FROM `table_subsite` WHERE `mId`=:id")
    fun observeById(id: Int): LiveData<List<SubsitePOJO>>

    /**
     * Room expands the list into one bound parameter per element.
     */
    @Query("SELECT * FROM `table_subsite` WHERE `inAppTagName` IN (:tags)")
    fun observeByTags(tags: List<String>): LiveData<List<DBSubsite>>

    @Query("DELETE FROM `table_subsite` WHERE `inAppTagName` IN (:tags)")
    suspend fun deleteByTags(tags: List<String>)

    @Query("DELETE FROM `table_subsite` WHERE `inAppTagName`=:tag")
    suspend fun deleteByInAppTag(tag: String)

    /**
     * Like the other updates below, this matches on mId only, so it changes the row under every
     * tag.
     */
    @Query("UPDATE `table_subsite` SET `notificationsEnabled`=:enabled WHERE `mId`=:id")
    suspend fun setNotificationsEnabled(id: Int, enabled: Boolean)

    @Query("UPDATE `table_subsite` SET `hidden`=:hidden WHERE `mId`=:id")
    suspend fun setHidden(id: Int, hidden: Boolean)

    @Query("UPDATE `table_subsite` SET `isAdult`=:adult WHERE `mId`=:id")
    suspend fun setAdult(id: Int, adult: Boolean)

    @Query("UPDATE `table_subsite` SET `inAppTagName`=:tag WHERE `mId`=:id")
    suspend fun setTag(id: Int, tag: String)

    @Query("UPDATE `table_subsite` SET `pinned`=:pinned WHERE `mId`=:id")
    suspend fun setPinned(id: Int, pinned: Boolean)

    /**
     * The count is added to the stored value, so a negative count decrements it. For example, 10
     * plus -1 gives 9.
     */
    @Query("UPDATE `table_subsite` SET `mFannedReposts`=(`mFannedReposts`+:count) WHERE `mId`=:id")
    suspend fun updateCounter(id: Int, count: Int)

    /**
     * Pinned rows get the constant sort key 150000000, so they come before any unpinned row whose
     * mFannedReposts is lower. The row with excludedId is left out.
     */
    @Transaction
    @Query("SELECT * FROM `table_subsite` WHERE `inAppTagName`=:tag AND `mId`!=:excludedId ORDER BY CASE WHEN pinned = 0 THEN mFannedReposts ELSE 150000000 END DESC")
    fun pagingDrawerByTag(tag: String, excludedId: Int): PagingSource<Int, SubsiteDrawerPojo>

    /**
     * The LEFT JOIN keeps a subsite that has no matching cover row. In that case mImage comes back
     * null.
     */
    @Transaction
    @Query(
        """
        SELECT s.*, c.mImage 
        FROM table_subsite AS s 
        LEFT JOIN table_subsite_cover AS c ON s.mCoverId = c.mId 
        WHERE s.mId=:id
    """
    )
    suspend fun findEditorById(id: Int): SubsiteEditorPojo

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReposts(list: List<DBSubsiteRepost>)

    @Query("SELECT * FROM `table_repost` WHERE `mRequestBodyId`=:id AND `mRequestTag`=:tag")
    suspend fun findRepostsByIdAndTag(id: Int, tag: String): List<DBSubsiteRepost>

    /**
     * In SQL a null id never equals any row, so passing null yields an empty list.
     */
    @Query("SELECT * FROM `table_repost` WHERE `mRequestBodyId`=:id AND `mRequestTag`=:tag")
    fun observeRepostsByIdAndTag(id: Int?, tag: String): LiveData<List<DBSubsiteRepost>>

    @Query("SELECT mCoverId FROM `table_subsite` WHERE `mId`=:id")
    suspend fun getCoverId(id: Int): Int

    /**
     * The three cover updates leave different states. updateCover stores an id with no cover
     * string, removeCover sets the id to 0 with an optional string, and setCover stores a null id
     * with a string.
     */
    @Query("UPDATE `table_subsite` SET `mCoverId`=:coverId, `mCover`=NULL WHERE `mId`=:id")
    suspend fun updateCover(id: Int, coverId: Int)

    @Query("UPDATE `table_subsite` SET `mCoverId`=0, `mCover`=:cover WHERE `mId`=:id")
    suspend fun removeCover(id: Int, cover: String? = null)

    @Query("UPDATE `table_subsite` SET `mCoverId`=null, `mCover`=:cover WHERE `mId`=:id")
    suspend fun setCover(id: Int, cover: String)

    @Query("DELETE FROM `table_subsite`")
    suspend fun deleteAll()

    @Query("DELETE FROM `table_subsite` WHERE `mId`=:id AND `inAppTagName`=:tag")
    suspend fun deleteByIdAndTag(id: Int, tag: String)

    @Query("UPDATE `table_subsite` SET `isSubscribed`=:subscribed WHERE `mId`=:id")
    suspend fun setSubscribed(id: Int, subscribed: Boolean)

    /**
     * The nullable return lets the caller tell a missing row apart from a stored count.
     */
    @Query("SELECT `mFannedReposts` FROM `table_subsite` WHERE `mId`=:id AND `inAppTagName`=:tag")
    suspend fun getSubscribersCount(id: Int, tag: String): Int?

    @Query("UPDATE `table_subsite` SET `mFannedReposts`=:count WHERE `mId`=:id")
    suspend fun setSubscribersCount(id: Int, count: Int)

    @Query("SELECT `counters_entries` FROM `table_subsite` WHERE `mId`=:id")
    suspend fun getEntriesCount(id: Int): Int

    @Query("UPDATE `table_subsite` SET `counters_entries`=:count WHERE `mId`=:id")
    suspend fun setEntriesCount(id: Int, count: Int)

    @Query("DELETE FROM `table_repost` WHERE `mRequestBodyId`=:id AND `mRequestTag`=:tag")
    suspend fun deleteRepostsByIdAndTag(id: Int, tag: String)
}
