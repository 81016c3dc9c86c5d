/*
 * Supplies a MentionDao by asking RoomModule.INSTANCE for one from the given AppDatabase and
 * passing the result through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.MentionDao;

public final class RoomModule_ProvideMentionsDaoFactory implements Provider {
  public static MentionDao provideMentionsDao(AppDatabase appDatabase) {
    return Preconditions.c(RoomModule.INSTANCE.provideMentionsDao(appDatabase));
  }
}
