/*
 * Obtains the TimeoutDao for an AppDatabase from the static RoomModule.instance and returns it
 * through Preconditions.c; nothing is stored here between calls.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.TimeoutDao;

public final class RoomModule_ProvideTimeoutDaoFactory implements Provider {
  public static TimeoutDao provideTimeoutDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideTimeoutDao(room));
  }
}
