/*
 * Stores and reads rows of the Events table through Room. Events are written in bulk with INSERT
 * OR REPLACE, and the optional company is flattened into five company_* columns. Every read
 * filters by one inAppTagName and turns each cursor row back into a DBEvent through readEvent.
 * Suspending methods run their Callable through CoroutinesRoom.execute. observeEventsByType
 * instead returns a Flow that runs the query again whenever the Events table changes. The two
 * single-statement writes share executeWrite, which binds the arguments and runs the statement
 * inside a transaction.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.Embeds.DBCompany;
import ru.galnelio.osnova.db.entities.DBEvent;

/**
 * Room DAO over the Events table, written in the shape of VacancyDao_Impl: rows are grouped by
 * inAppTagName and ordered within a group by inAppPosition.
 */
public final class EventDao_Impl implements EventDao {
  /**
   * The database that runs every statement, transaction and cursor in this DAO.
   */
  private final RoomDatabase __db;

  /**
   * Bound column by column in bind(). Because of OR REPLACE, a row whose key already exists
   * replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter<DBEvent> eventInsertionAdapter;

  /**
   * Compiled once and reused through acquire/release. It writes the isFavorited column of the row
   * with the given id.
   */
  private final SharedSQLiteStatement updateFavoritedStatement;

  /**
   * Removes every row whose inAppTagName equals the bound tag.
   */
  private final SharedSQLiteStatement deleteByTagStatement;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1 to 18 must follow the column order of the INSERT in createQuery. A column
    // added on one side only shifts every later value into the wrong column.
    this.eventInsertionAdapter = new EntityInsertionAdapter<DBEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Events` (`id`,`title`,`archived`,`entryId`,`cityId`,`cityName`,`price`,`date`,`favoritesCount`,`isFavorited`,`interested`,`inAppPosition`,`inAppTagName`,`company_id`,`company_name`,`company_logo`,`company_url`,`company_isVerified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBEvent value) {
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getTitle());
        // Booleans are stored as 1 or 0, and readEvent turns any nonzero value back into true.
        stmt.bindLong(3, value.getArchived() ? 1 : 0);
        bindLong(stmt, 4, value.getEntryId());
        bindLong(stmt, 5, value.getCityId());
        bindString(stmt, 6, value.getCityName());
        bindString(stmt, 7, value.getPrice());
        bindLong(stmt, 8, value.getDate());
        bindLong(stmt, 9, value.getFavoritesCount());
        stmt.bindLong(10, value.isFavorited() ? 1 : 0);
        stmt.bindLong(11, value.getInterested());
        stmt.bindLong(12, value.getInAppPosition());
        // Unlike the other strings, the tag goes straight to stmt.bindString and not through the
        // null-aware helper, so it is never written as NULL here.
        stmt.bindString(13, value.getInAppTagName());
        final DBCompany _tmpCompany = value.getCompany();
        if (_tmpCompany != null) {
          bindLong(stmt, 14, _tmpCompany.getId());
          bindString(stmt, 15, _tmpCompany.getName());
          bindString(stmt, 16, _tmpCompany.getLogo());
          bindString(stmt, 17, _tmpCompany.getUrl());
          // isVerified has three states: null is written as NULL, true as 1 and false as 0.
          // readEvent reverses this mapping.
          bindLong(stmt, 18, _tmpCompany.isVerified() == null ? null : (_tmpCompany.isVerified() ? 1 : 0));
        } else {
          // With no company, all five company columns are written as NULL. That is the exact
          // pattern readEvent treats as "no company".
          for (int _i = 14; _i <= 18; _i++) {
            stmt.bindNull(_i);
          }
        }
      }
    };
    this.updateFavoritedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE Events SET isFavorited=? WHERE id IN (?)";
      }
    };
    this.deleteByTagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Events WHERE inAppTagName IN (?)";
      }
    };
  }

  /**
   * The DAO needs no Room type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes SQL NULL for a null value. Calling bindString with null is not used as a way to store
   * NULL.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Accepts any boxed number and binds its long value, so Integer and Long fields share one path.
   */
  private static void bindLong(SupportSQLiteStatement stmt, int index, Number value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.longValue());
    }
  }

  /**
   * Takes a query from Room's pool with argCount slots and fills slot 1 with the tag. Callers bind
   * any slots after 1 themselves, and the query must be released exactly once to go back to the
   * pool.
   */
  private static RoomSQLiteQuery acquireByTag(String sql, int argCount, String tag) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, argCount);
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    return _statement;
  }

  /**
   * The three getters below look up the column by name, throw if the column is absent, and return
   * null for SQL NULL instead of a default 0.
   */
  private static Integer getInt(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getInt(_index);
  }

  private static Long getLong(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getLong(_index);
  }

  private static String getString(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  // The company is null only when all five company columns are NULL, as in VacancyDao_Impl.
  private static DBEvent readEvent(Cursor cursor) {
    // The company columns are read first, so the all-NULL check below can decide between a null
    // company and a partly filled one.
    final Long _companyId = getLong(cursor, "company_id");
    final String _companyName = getString(cursor, "company_name");
    final String _companyLogo = getString(cursor, "company_logo");
    final String _companyUrl = getString(cursor, "company_url");
    final Integer _companyIsVerified = getInt(cursor, "company_isVerified");
    final DBCompany _tmpCompany;
    if (_companyId == null && _companyName == null && _companyLogo == null && _companyUrl == null && _companyIsVerified == null) {
      _tmpCompany = null;
    } else {
      _tmpCompany = new DBCompany(_companyId, _companyName, _companyLogo, _companyUrl, _companyIsVerified == null ? null : _companyIsVerified != 0);
    }
    return new DBEvent(getLong(cursor, "id"), getString(cursor, "title"), getInt(cursor, "archived") != 0,
        getInt(cursor, "entryId"), getInt(cursor, "cityId"), getString(cursor, "cityName"), getString(cursor, "price"),
        getLong(cursor, "date"), getInt(cursor, "favoritesCount"), getInt(cursor, "isFavorited") != 0,
        getInt(cursor, "interested"), _tmpCompany, getInt(cursor, "inAppPosition"), getString(cursor, "inAppTagName"));
  }

  /**
   * Runs the query on the current thread and maps each row with readEvent. Pass release=false only
   * when the same query is run again later, as in the Flow.
   */
  private List<DBEvent> readEvents(RoomSQLiteQuery statement, boolean release) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // The cursor's row count presizes the list. An empty result gives an empty list, never null.
      final List<DBEvent> _result = new ArrayList<DBEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readEvent(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      if (release) {
        statement.release();
      }
    }
  }

  /**
   * Argument types decide the binding: String goes to bindString, null to bindNull, and anything
   * else is cast to Number and bound as a long. For example, setEventRead(7, true) passes {1, 7},
   * which runs UPDATE Events SET isFavorited=1 WHERE id IN (7).
   */
  private Object executeWrite(final SharedSQLiteStatement shared, final Object[] args, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = shared.acquire();
        for (int _i = 0; _i < args.length; _i++) {
          if (args[_i] instanceof String) {
            _stmt.bindString(_i + 1, (String) args[_i]);
          } else if (args[_i] == null) {
            _stmt.bindNull(_i + 1);
          } else {
            _stmt.bindLong(_i + 1, ((Number) args[_i]).longValue());
          }
        }
        // Binding happens before the transaction starts. The finally block ends the transaction
        // and hands the statement back to the shared pool even if the update throws.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          shared.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertEvents(final List<DBEvent> entity, Continuation<? super Unit> continuation) {
    // The whole list is inserted in one transaction, so if any row throws, none are committed. An
    // empty list commits an empty transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          eventInsertionAdapter.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getEventsByType(final String type, Continuation<? super List<DBEvent>> continuation) {
    // The query is built and bound on the caller's thread before the coroutine switches threads.
    // IN (?) with a single bound value matches like equality.
    final RoomSQLiteQuery _statement = acquireByTag("SELECT * FROM Events WHERE inAppTagName IN (?) ORDER BY inAppPosition ASC", 1, type);
    // Lets coroutine cancellation abort the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBEvent>>() {
      @Override
      public List<DBEvent> call() throws Exception {
        return readEvents(_statement, true);
      }
    }, continuation);
  }

  @Override
  public Flow<List<DBEvent>> observeEventsByType(final String type) {
    // Acquired once per Flow and reused on every re-run, so it is not released after a read.
    final RoomSQLiteQuery _statement = acquireByTag("SELECT * FROM Events WHERE inAppTagName IN (?) ORDER BY inAppPosition ASC", 1, type);
    // The only table watched is Events, so every change to that table emits a fresh list read by
    // the same query.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Events"}, new Callable<List<DBEvent>>() {
      @Override
      public List<DBEvent> call() throws Exception {
        return readEvents(_statement, false);
      }
    });
  }

  @Override
  public Object countEvents(final String type, Continuation<? super Integer> continuation) {
    // COUNT(*) always returns exactly one row, so moveToFirst succeeds and the result is the
    // number of rows with the tag.
    final RoomSQLiteQuery _statement = acquireByTag("SELECT COUNT(*) FROM Events WHERE inAppTagName=?", 1, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getEventsPage(final String type, final int page, Continuation<? super List<DBEvent>> continuation) {
    // page is bound as the LIMIT, so it caps the number of rows rather than choosing an offset.
    // For example, page 20 returns at most the first 20 rows in inAppPosition order.
    final RoomSQLiteQuery _statement = acquireByTag("SELECT * FROM Events WHERE inAppTagName IN (?) ORDER BY inAppPosition ASC LIMIT ?", 2, type);
    _statement.bindLong(2, page);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBEvent>>() {
      @Override
      public List<DBEvent> call() throws Exception {
        return readEvents(_statement, true);
      }
    }, continuation);
  }

  // Blocking; returns the highest inAppPosition for the tag (0 when there is none).
  @Override
  public int getEventCount(final String type) {
    final RoomSQLiteQuery _statement = acquireByTag("SELECT MAX(inAppPosition) from Events WHERE inAppTagName IN (?)", 1, type);
    // Runs the query on the calling thread. The assert rejects calls made from inside a suspending
    // Room transaction, where this blocking read is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getEventById(final int id, final String type, Continuation<? super DBEvent> continuation) {
    // Both the tag and the id must match. LIMIT 1 keeps at most one row even if duplicates exist.
    final RoomSQLiteQuery _statement = acquireByTag("SELECT * FROM Events WHERE inAppTagName IN (?) AND id IN (?) LIMIT 1", 2, type);
    _statement.bindLong(2, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DBEvent>() {
      @Override
      public DBEvent call() throws Exception {
        final List<DBEvent> _rows = readEvents(_statement, true);
        // When no row matches, the result is null.
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, continuation);
  }

  @Override
  public Object setEventRead(final int id, final boolean isRead, Continuation<? super Unit> continuation) {
    // The boolean is turned into 1 or 0 first because executeWrite only binds String, null or
    // Number. The value ends up in the isFavorited column.
    return executeWrite(updateFavoritedStatement, new Object[]{isRead ? 1 : 0, id}, continuation);
  }

  @Override
  public Object deleteEvents(final String type, Continuation<? super Unit> continuation) {
    // A single statement removes every event under the tag, inside its own transaction.
    return executeWrite(deleteByTagStatement, new Object[]{type}, continuation);
  }
}
