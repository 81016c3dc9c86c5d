package ru.galnelio.osnova.db.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBBlackListInfo;

/**
 * Insert suspends; observeByTag emits the row for a tag, or null when there is none.
 */
public interface BlacklistInfoDao {

    Object insert(DBBlackListInfo blacklistInfo, Continuation<? super Unit> continuation);

    Flow<DBBlackListInfo> observeByTag(String tag);
}
