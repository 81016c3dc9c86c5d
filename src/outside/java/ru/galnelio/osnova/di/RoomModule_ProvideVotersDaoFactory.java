/*
 * Gets a VotersDao from RoomModule.instance for the given AppDatabase, returning it after
 * Preconditions.c, and holds no fields of its own.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.VotersDao;

public final class RoomModule_ProvideVotersDaoFactory implements Provider {
  public static VotersDao provideVotersDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideVotersDao(room));
  }
}
