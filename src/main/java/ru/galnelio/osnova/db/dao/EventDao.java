package ru.galnelio.osnova.db.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBEvent;

/**
 * Methods with a trailing continuation suspend and deliver their result through it.
 * observeEventsByType returns a Flow instead.
 */
public abstract interface EventDao {
  public abstract Object insertEvents(List<DBEvent> entity,Continuation<? super Unit> continuation);

  public abstract Object getEventsByType(String type,Continuation<? super List<DBEvent>> continuation);

  public abstract Flow<List<DBEvent>> observeEventsByType(String type);

  public abstract Object countEvents(String type,Continuation<? super Integer> continuation);

  public abstract Object getEventsPage(String type,int page,Continuation<? super List<DBEvent>> continuation);

  /**
   * Returns the count directly, with no continuation, so it runs on and blocks the calling thread,
   * unlike countEvents.
   */
  public abstract int getEventCount(String type);

  public abstract Object getEventById(int id,String type,Continuation<? super DBEvent> continuation);

  public abstract Object setEventRead(int id,boolean isRead,Continuation<? super Unit> continuation);

  public abstract Object deleteEvents(String type,Continuation<? super Unit> continuation);
}
