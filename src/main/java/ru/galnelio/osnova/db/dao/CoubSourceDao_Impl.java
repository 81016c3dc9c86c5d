/*
 * Implements the method-less CoubSourceDao: the constructor ignores its RoomDatabase argument, and
 * getRequiredConverters reports an empty list.
 */
package ru.galnelio.osnova.db.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class CoubSourceDao_Impl implements CoubSourceDao {
  public CoubSourceDao_Impl(RoomDatabase __db) {
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
