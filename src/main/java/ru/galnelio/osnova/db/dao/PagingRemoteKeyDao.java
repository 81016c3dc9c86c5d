package ru.galnelio.osnova.db.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey;

/**
 * These are suspend functions seen from Java, each taking a Continuation. The flows emit again
 * whenever the stored keys change.
 */
public interface PagingRemoteKeyDao {
    Object insert(DBPagingRemoteKey remoteKey,
                  Continuation<? super Unit> $completion);

    Object getByLabel(String label,
                      Continuation<? super DBPagingRemoteKey> $completion);

    Flow<DBPagingRemoteKey> getFlowByLabel(String label);

    Flow<Integer> getOffsetFlowByLabel(String label);

    Object deleteByLabel(String label,
                         Continuation<? super Unit> $completion);
}
