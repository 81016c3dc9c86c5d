/*
 * Gets the NotificationsDao for the given AppDatabase from RoomModule.instance and hands back
 * whatever Preconditions.c returns for it, keeping no state between calls.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.NotificationsDao;

public final class RoomModule_ProvideNotificationsDaoFactory implements Provider {
  public static NotificationsDao provideNotificationsDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideNotificationsDao(room));
  }
}
