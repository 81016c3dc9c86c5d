/*
 * Keeps paging bookkeeping records in the PagingRemoteKeys table, looked up by label: offsets, the
 * last id and sorting value seen, and an object id. Inserts use INSERT OR REPLACE, so a record
 * that clashes with an existing key overwrites it. Reads either fetch the first matching record
 * once as a suspending call, or return a Flow that Room re-queries whenever PagingRemoteKeys
 * changes. A label with no matching row yields null in every reader.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey;

/**
 * Implements PagingRemoteKeyDao on the RoomDatabase passed in. It holds one insertion adapter and
 * shared delete statements so they can be reused across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PagingRemoteKeyDao_Impl implements PagingRemoteKeyDao {
  private final RoomDatabase database;

  // Used by insert. Its INSERT OR REPLACE means a key row that clashes with a stored one replaces
  // it.
  private final EntityInsertionAdapter<DBPagingRemoteKey> remoteKeyInsertionAdapter;

  private final SharedSQLiteStatement deleteByLabelsStatement;

  // Acquired and released by deleteByLabel on every call.
  private final SharedSQLiteStatement deleteByLabelStatement;

  public PagingRemoteKeyDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.remoteKeyInsertionAdapter = new EntityInsertionAdapter<DBPagingRemoteKey>(__db) {
      @Override
      public String createQuery() {
        // The column order sets the parameter indexes in bind: label 1, offset 2, lastId 3,
        // lastSortingValue 4, prevOffset 5, nextOffset 6 and objectId 7.
        return "INSERT OR REPLACE INTO `PagingRemoteKeys` (`label`,`offset`,`lastId`,`lastSortingValue`,`prevOffset`,`nextOffset`,`objectId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          DBPagingRemoteKey value) {
        // Every field is nullable, so each one binds SQL NULL when absent. lastSortingValue is
        // bound as a double and the rest as integers.
        if (value.getLabel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabel());
        }
        if (value.getOffset() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getOffset());
        }
        if (value.getLastId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLastId());
        }
        if (value.getLastSortingValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLastSortingValue());
        }
        if (value.getPrevOffset() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPrevOffset());
        }
        if (value.getNextOffset() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getNextOffset());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getObjectId());
        }
      }
    };
    this.deleteByLabelsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PagingRemoteKeys WHERE label IN (?)";
        return _query;
      }
    };
    this.deleteByLabelStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PagingRemoteKeys WHERE label = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes one key as a suspending call inside its own transaction, which is committed only if the
  // insert returns without throwing.
  @Override
  public Object insert(final DBPagingRemoteKey remoteKey,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          remoteKeyInsertionAdapter.insert(remoteKey);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes rows whose label equals the argument. A null label binds NULL, and label = NULL
  // matches nothing in SQL, so no row is removed.
  @Override
  public Object deleteByLabel(final String label, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction starts and is released in finally, even if
        // the delete throws.
        final SupportSQLiteStatement _stmt = deleteByLabelStatement.acquire();
        if (label == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, label);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteByLabelStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Fetches the record for label once as a suspending read and returns null when no row matches.
  @Override
  public Object getByLabel(final String label,
      final Continuation<? super DBPagingRemoteKey> $completion) {
    final String _sql = "SELECT * FROM PagingRemoteKeys WHERE label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (label == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, label);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DBPagingRemoteKey>() {
      @Override
      public DBPagingRemoteKey call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
          final int _cursorIndexOfLastSortingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSortingValue");
          final int _cursorIndexOfPrevOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "prevOffset");
          final int _cursorIndexOfNextOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "nextOffset");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final DBPagingRemoteKey _result;
          // Only the first matching row is mapped; any further rows with the same label are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final Integer _tmpOffset;
            if (_cursor.isNull(_cursorIndexOfOffset)) {
              _tmpOffset = null;
            } else {
              _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
            }
            final Integer _tmpLastId;
            if (_cursor.isNull(_cursorIndexOfLastId)) {
              _tmpLastId = null;
            } else {
              _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
            }
            final Double _tmpLastSortingValue;
            if (_cursor.isNull(_cursorIndexOfLastSortingValue)) {
              _tmpLastSortingValue = null;
            } else {
              _tmpLastSortingValue = _cursor.getDouble(_cursorIndexOfLastSortingValue);
            }
            final Integer _tmpPrevOffset;
            if (_cursor.isNull(_cursorIndexOfPrevOffset)) {
              _tmpPrevOffset = null;
            } else {
              _tmpPrevOffset = _cursor.getInt(_cursorIndexOfPrevOffset);
            }
            final Integer _tmpNextOffset;
            if (_cursor.isNull(_cursorIndexOfNextOffset)) {
              _tmpNextOffset = null;
            } else {
              _tmpNextOffset = _cursor.getInt(_cursorIndexOfNextOffset);
            }
            final Integer _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
            }
            _result = new DBPagingRemoteKey(_tmpLabel,_tmpOffset,_tmpLastId,_tmpLastSortingValue,_tmpPrevOffset,_tmpNextOffset,_tmpObjectId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both are released here because this statement serves a single run, unlike the Flow
          // readers below, which keep theirs to run again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that runs the query when collected and again each time Room reports a change to
  // PagingRemoteKeys. Each run emits the first matching record, or null.
  @Override
  public Flow<DBPagingRemoteKey> getFlowByLabel(final String label) {
    final String _sql = "SELECT * FROM PagingRemoteKeys WHERE label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (label == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, label);
    }
    return CoroutinesRoom.createFlow(database, false, new String[]{"PagingRemoteKeys"}, new Callable<DBPagingRemoteKey>() {
      @Override
      public DBPagingRemoteKey call() throws Exception {
        // Each run opens and closes its own cursor, but the bound statement is kept, because later
        // emissions run it again.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
          final int _cursorIndexOfLastSortingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSortingValue");
          final int _cursorIndexOfPrevOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "prevOffset");
          final int _cursorIndexOfNextOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "nextOffset");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final DBPagingRemoteKey _result;
          if(_cursor.moveToFirst()) {
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final Integer _tmpOffset;
            if (_cursor.isNull(_cursorIndexOfOffset)) {
              _tmpOffset = null;
            } else {
              _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
            }
            final Integer _tmpLastId;
            if (_cursor.isNull(_cursorIndexOfLastId)) {
              _tmpLastId = null;
            } else {
              _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
            }
            final Double _tmpLastSortingValue;
            if (_cursor.isNull(_cursorIndexOfLastSortingValue)) {
              _tmpLastSortingValue = null;
            } else {
              _tmpLastSortingValue = _cursor.getDouble(_cursorIndexOfLastSortingValue);
            }
            final Integer _tmpPrevOffset;
            if (_cursor.isNull(_cursorIndexOfPrevOffset)) {
              _tmpPrevOffset = null;
            } else {
              _tmpPrevOffset = _cursor.getInt(_cursorIndexOfPrevOffset);
            }
            final Integer _tmpNextOffset;
            if (_cursor.isNull(_cursorIndexOfNextOffset)) {
              _tmpNextOffset = null;
            } else {
              _tmpNextOffset = _cursor.getInt(_cursorIndexOfNextOffset);
            }
            final Integer _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
            }
            _result = new DBPagingRemoteKey(_tmpLabel,_tmpOffset,_tmpLastId,_tmpLastSortingValue,_tmpPrevOffset,_tmpNextOffset,_tmpObjectId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement goes back to Room only when this callable is garbage-collected, because the
      // Flow may run it again at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes only the offset column. It emits null both when no row matches and when the matching
  // row's offset is NULL, so a collector cannot tell those two cases apart.
  @Override
  public Flow<Integer> getOffsetFlowByLabel(final String label) {
    final String _sql = "SELECT `offset` FROM PagingRemoteKeys WHERE label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (label == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, label);
    }
    return CoroutinesRoom.createFlow(database, false, new String[]{"PagingRemoteKeys"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // The query selects a single column, so the value is read by position 0 rather than by
            // name.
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
