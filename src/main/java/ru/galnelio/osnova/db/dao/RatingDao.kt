/*
 * Caches rating rows and reads them as RatingPOJO lists. The LiveData read is keyed by object tag
 * and id; the Flow read is keyed by id alone.
 */
package ru.galnelio.osnova.db.dao

import androidx.lifecycle.LiveData

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBRating
import ru.galnelio.osnova.db.pojo.RatingPOJO

interface RatingDao {
    suspend fun insertAll(rating: List<DBRating>)

    suspend fun deleteByTag(objectId: String)

    fun getRatingLiveData(objectTag: String, objectId: String): LiveData<List<RatingPOJO>>

    fun getRatingFlow(objectId: String): Flow<List<RatingPOJO>>
}
