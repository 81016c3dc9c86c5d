package ru.galnelio.osnova.db.dao;

import androidx.paging.PagingSource;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.db.entities.DBNotification;

/**
 * Suspending methods deliver results through the continuation. The paging source loads pages on
 * demand as they are requested.
 */
public abstract interface NotificationsDao {
  public abstract Object insertNotifications(List<DBNotification> notifications,
      Continuation<? super Unit> continuation);

  /**
   * Integer-keyed PagingSource over the notifications stored for the given user.
   */
  public abstract PagingSource<Integer, DBNotification> getNotificationsPagingSource(String user);

  public abstract Object getNotificationsPage(String user, int page, int loadSize,
      Continuation<? super List<DBNotification>> continuation);

  public abstract Object deleteNotifications(String user, Continuation<? super Unit> continuation);
}
