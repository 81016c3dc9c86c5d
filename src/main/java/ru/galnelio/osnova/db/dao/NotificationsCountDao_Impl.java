/*
 * Stores a count against a label in the NotificationsCount table and observes it. insertCount
 * writes or replaces the row inside a transaction as a suspending call. observeCount returns a
 * Flow for one label that re-queries each time the table changes.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBNotificationsCount;

public final class NotificationsCountDao_Impl implements NotificationsCountDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<DBNotificationsCount> countInsertionAdapter;

  public NotificationsCountDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The label binds SQL NULL when absent. The count is bound as a long.
    this.countInsertionAdapter = new EntityInsertionAdapter<DBNotificationsCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NotificationsCount` (`label`,`count`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBNotificationsCount value) {
        if (value.getLabel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabel());
        }
        stmt.bindLong(2, value.getCount());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertCount(final DBNotificationsCount count, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          countInsertionAdapter.insert(count);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<Integer> observeCount(final String label) {
    // Only the count column is selected, so the value is read from cursor index 0.
    final String _sql = "SELECT count FROM NotificationsCount WHERE label IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    // The Flow re-runs call() on every change to NotificationsCount, so the pooled statement is
    // released only in finalize.
    return CoroutinesRoom.createFlow(db, false, new String[]{"NotificationsCount"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // Emits null both when the label has no row and when its count column is NULL. For
          // example, observing a label that was never inserted emits null, not 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
