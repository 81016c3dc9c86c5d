/*
 * Forwards the caller's AppDatabase to RoomModule.instance to obtain a RatingDao and returns it by
 * way of Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.RatingDao;

public final class RoomModule_ProvideRatingDaoFactory implements Provider {
  public static RatingDao provideRatingDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideRatingDao(room));
  }
}
