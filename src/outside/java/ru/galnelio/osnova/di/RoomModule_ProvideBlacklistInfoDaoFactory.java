/*
 * Obtains BlacklistInfoDao from the given AppDatabase through
 * RoomModule.instance.provideBlacklistInfoDao, so the database has to exist first.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.BlacklistInfoDao;

public final class RoomModule_ProvideBlacklistInfoDaoFactory implements Provider {
  public static BlacklistInfoDao provideBlacklistInfoDao(AppDatabase appDatabase)
  {
    return Preconditions.c(RoomModule.instance.provideBlacklistInfoDao(appDatabase));
  }
}
