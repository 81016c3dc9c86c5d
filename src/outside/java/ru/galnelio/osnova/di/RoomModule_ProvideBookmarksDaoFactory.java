/*
 * Hands the given AppDatabase to the shared RoomModule.instance to get its BookmarksDao, and
 * returns that result after passing it through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.BookmarksDao;

public final class RoomModule_ProvideBookmarksDaoFactory implements Provider {
  public static BookmarksDao provideBookmarksDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideBookmarksDao(room));
  }
}
