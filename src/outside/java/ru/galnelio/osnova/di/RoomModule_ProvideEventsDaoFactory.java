/*
 * Returns the EventDao that RoomModule.instance.provideEventDao builds from the given AppDatabase,
 * after passing it through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.EventDao;

public final class RoomModule_ProvideEventsDaoFactory implements Provider {
  public static EventDao provideEventsDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideEventDao(room));
  }
}
