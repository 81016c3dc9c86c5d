/*
 * Produces a NotificationsCountDao from the given AppDatabase by calling the shared
 * RoomModule.instance, then returns the value Preconditions.c gives back.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.NotificationsCountDao;

public final class RoomModule_ProvideNotificationsCountDaoFactory implements Provider {
  public static NotificationsCountDao provideNotificationsCountDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideNotificationsCountDao(room));
  }
}
