/*
 * Returns a PagingRemoteKeyDao built by RoomModule.instance.providePagingRemoteKeyDao from the
 * given AppDatabase, passed through Preconditions.c before it reaches the caller.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.PagingRemoteKeyDao;

public final class RoomModule_ProvidePagingRemoveKeyDaoFactory implements Provider {
  public static PagingRemoteKeyDao providePagingRemoteKeyDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.providePagingRemoteKeyDao(room));
  }
}
