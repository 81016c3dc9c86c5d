package ru.galnelio.osnova.db.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBRating;
import ru.galnelio.osnova.db.pojo.RatingPOJO;

/**
 * insertAll and deleteByTag are suspend functions taking a Continuation. The reads return LiveData
 * and Flow holders.
 */
public interface RatingDao {
    Object insertAll(List<DBRating> rating,
                     Continuation<? super Unit> $completion);

    Object deleteByTag(String objectId, Continuation<? super Unit> $completion);

    LiveData<List<RatingPOJO>> getRatingLiveData(String objectTag, String objectId);

    Flow<List<RatingPOJO>> getRatingFlow(String objectId);
}
