package ru.galnelio.osnova.db.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBNotificationsCount;

public abstract interface NotificationsCountDao {
  public abstract Object insertCount(DBNotificationsCount entity,Continuation<? super Unit> continuation);

  /**
   * Emits the stored count for the label, or null when none is stored.
   */
  public abstract Flow<Integer> observeCount(String label);
}
