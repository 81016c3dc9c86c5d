/*
 * Stores and reads per-id feed positions in the Timeout table. insertTimeout upserts a row holding
 * two last-visible entry ids, and entryIdMyFeed and entryIdAllSite each read one of those columns
 * back. All three are suspend functions run through CoroutinesRoom, each taking a Continuation and
 * returning its result object.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import ru.galnelio.osnova.db.entities.DBTimeout;

public final class TimeoutDao_Impl implements TimeoutDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<DBTimeout> timeoutAdapter;

  public TimeoutDao_Impl(RoomDatabase database) {
    this.database = database;
    this.timeoutAdapter = new EntityInsertionAdapter<DBTimeout>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts on a key overwrite the earlier pair. All three
        // values are bound as longs with no NULL case.
        return "INSERT OR REPLACE INTO `Timeout` (`id`,`lastVisibleEntryIdInMyFeed`,`lastVisibleEntryIdInAllSite`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBTimeout value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastVisibleEntryIdInMyFeed());
        stmt.bindLong(3, value.getLastVisibleEntryIdInAllSite());
      }
    };
  }

  @Override
  public Object entryIdMyFeed(final int subsiteId, final Continuation<? super Integer> continuation) {
    // IN (?) with a single bound value matches the same rows as id = ?.
    final String _sql = "SELECT lastVisibleEntryIdInMyFeed FROM Timeout WHERE id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subsiteId);
    // The signal lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // Only the first row is read. The result is null both when no row has this id and when
          // the stored column is NULL.
          if(_cursor.moveToFirst()) {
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
          // release returns the acquired query to Room's shared pool, so it must not be used
          // afterwards. Doing it in finally returns it even when the read fails.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object entryIdAllSite(final int subsiteId, final Continuation<? super Integer> continuation) {
    // Differs from entryIdMyFeed only in the selected column, with the same null results for a
    // missing row or NULL value.
    final String _sql = "SELECT lastVisibleEntryIdInAllSite FROM Timeout WHERE id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subsiteId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTimeout(final DBTimeout timeout, final Continuation<? super Unit> continuation) {
    // true marks the work as transactional, so Room runs it on its transaction executor. The
    // explicit begin and end then commit the upsert, or roll it back if the insert throws.
    // Unit.INSTANCE is the suspend function's empty result.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          timeoutAdapter.insert(timeout);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The Timeout statements need no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
