/*
 * Forwards the AppDatabase to RoomModule.instance.provideMessengerDao and returns that
 * MessengerDao through Preconditions.c; the database comes from the caller, not from this class.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.MessengerDao;

public final class RoomModule_ProvideMessengerDaoFactory implements Provider {
  public static MessengerDao provideMessengerDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideMessengerDao(room));
  }
}
