/*
 * Stores a rating response under a caller-chosen tag as two kinds of rows: rating rows converted
 * from each tab, and subsite rows converted from the subsite list. insertAll only adds rows,
 * clearAll only deletes the tag's rows, and set does a delete followed by an insert. Every row
 * gets the tag name and a unique tag built from its id plus the tag. Reads come back from the
 * rating DAO as LiveData or Flow. None of these methods opens a transaction, so callers wrap them
 * in runInTransaction when they need the delete and insert to happen together.
 */
package ru.galnelio.osnova.storage

import androidx.lifecycle.LiveData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.RatingDao
import ru.galnelio.osnova.db.dao.SubsiteDao
import ru.galnelio.osnova.db.entities.DBRating
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.mapper.RatingTabMapper
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.sdk.model.Rating
import ru.galnelio.osnova.sdk.model.SubsiteV2

class RatingsRepo @Inject constructor(
    database: AppDatabase,
    private val ratingDao: RatingDao,
    private val subsiteDao: SubsiteDao,
    private val ratingTabMapper: RatingTabMapper,
    private val subsiteV2Mapper: SubsiteV2Mapper,
) : Repo<RatingDao>(database) {

    private fun Rating.Tab.toDbRatings(tag: String): List<DBRating> {
        return ratingTabMapper.convert(this).map {
            it.apply {
                inAppTagName = tag
                // The unique tag is the row's subsite id followed by the tag.
                inAppUniqueTag = it.subsiteId.buildUniqueTag(tag)
            }
        }
    }

    private fun SubsiteV2.toDbSubsite(position: Int, tag: String): DBSubsite {
        return subsiteV2Mapper.convert(this).apply {
            inAppUniqueTag = id.buildUniqueTag(tag)
            inAppTagName = tag
            // Position is the 0-based index in the response's subsite list.
            inAppPosition = position
            inAppDataType = 2
            inAppSaveForever = true
        }
    }

    /**
     * String templates join the id and the tag with no separator, so 42 and "screen-rating" give
     * "42screen-rating", and a null id gives "nullscreen-rating".
     */
    private fun Int?.buildUniqueTag(tag: String): String {
        return "$this$tag"
    }

    suspend fun clearAll(tag: String) {
        ratingDao.deleteByTag(tag)
        subsiteDao.deleteByInAppTag(tag)
    }

    fun observeRating(tag: String, tabTag: String): LiveData<List<RatingPOJO>> {
        return ratingDao.getRatingLiveData(tag, tabTag)
    }

    fun observeRatingFlow(tag: String): Flow<List<RatingPOJO>> {
        return ratingDao.getRatingFlow(tag)
    }

    /**
     * A null rating, or null tabs or subsites, produces empty lists, which are still passed to
     * both DAOs.
     */
    suspend fun insertAll(rating: Rating?, tag: String) {
        val subsitesDb = ArrayList<DBSubsite>()
        val ratingDb = ArrayList<DBRating>()

        rating?.tabs?.forEach {
            ratingDb.addAll(it.toDbRatings(tag))
        }
        rating?.subsites?.forEachIndexed { index, subsiteV2 ->
            subsitesDb.add(subsiteV2.toDbSubsite(index, tag))
        }

        ratingDao.insertAll(ratingDb)
        subsiteDao.insertAll(subsitesDb)
    }

    /**
     * Rows for the tag are removed from both tables before the new rows are inserted, so the tag
     * ends up holding only this response.
     */
    suspend fun set(rating: Rating, tag: String) {
        ratingDao.deleteByTag(tag)
        subsiteDao.deleteByInAppTag(tag)

        val ratingDbList = ArrayList<DBRating>()
        val subsiteDbList = ArrayList<DBSubsite>()

        rating.tabs.forEach {
            ratingDbList.addAll(it.toDbRatings(tag))
        }
        rating.subsites.forEachIndexed { i, subsite ->
            subsiteDbList.add(subsite.toDbSubsite(i, tag))
        }

        ratingDao.insertAll(ratingDbList)
        subsiteDao.insertAll(subsiteDbList)
    }
}
