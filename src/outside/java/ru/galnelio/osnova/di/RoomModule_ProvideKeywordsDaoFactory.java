/*
 * Supplies a KeywordsDao by forwarding the caller's AppDatabase to RoomModule.instance and
 * returning the module's result through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.KeywordsDao;

public final class RoomModule_ProvideKeywordsDaoFactory implements Provider {
  public static KeywordsDao provideKeywordsDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideKeywordsDao(room));
  }
}
