/*
 * Asks the static RoomModule.instance for an EntryDao, through its provideEntryDao method, using
 * the AppDatabase passed in by the caller.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.EntryDao;

public final class RoomModule_ProvideEntriesDaoFactory implements Provider {
  public static EntryDao provideEntriesDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideEntryDao(room));
  }
}
