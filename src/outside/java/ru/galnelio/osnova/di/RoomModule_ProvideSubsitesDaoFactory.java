/*
 * Supplies a SubsiteDao via RoomModule.instance.provideSubsiteDao for the given AppDatabase,
 * returning the module's result after Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.SubsiteDao;

public final class RoomModule_ProvideSubsitesDaoFactory implements Provider {
  public static SubsiteDao provideSubsitesDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideSubsiteDao(room));
  }
}
