package ru.galnelio.osnova.db.dao;

import androidx.paging.PagingSource;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBVoter;

public interface VotersDao {
    Object insertAll(List<DBVoter> voters, Continuation<? super Unit> continuation);

    /**
     * The source uses Integer keys. Once it is invalidated it cannot be reused, so a new one must
     * be requested.
     */
    PagingSource<Integer, DBVoter> pagingByEntryId(int entryId);

    Flow<Integer> observeCount(int entryId);

    Object deleteByEntryId(int entryId, Continuation<? super Unit> continuation);
}
