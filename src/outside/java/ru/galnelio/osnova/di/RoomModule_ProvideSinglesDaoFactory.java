/*
 * Static provider method that gets the SinglesDao from RoomModule's single instance for the given
 * database and returns it through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.SinglesDao;

public final class RoomModule_ProvideSinglesDaoFactory implements Provider {
  public static SinglesDao provideSinglesDao(AppDatabase room) {
    return Preconditions.c(RoomModule.INSTANCE.provideSinglesDao(room));
  }
}
