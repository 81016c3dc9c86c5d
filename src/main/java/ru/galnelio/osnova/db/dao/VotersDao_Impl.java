/*
 * Room-backed data access for the Voters table, where rows are selected and deleted by contentId.
 * The constructor builds one insert adapter and two reusable delete statements over the shared
 * RoomDatabase, and each query method binds its single id argument before it runs. Reads come back
 * either as a paging source that maps cursor rows into DBVoter objects, or as a Flow of row counts
 * that re-runs whenever the Voters table changes. Writes run as suspend calls through
 * CoroutinesRoom, each in its own transaction that commits only if the statement finishes without
 * throwing.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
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

import ru.galnelio.osnova.db.entities.DBVoter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VotersDao_Impl implements VotersDao {
  // Shared database handle used by the adapter, the statements, the paging source and the flow
  // below; the write methods begin and end their transactions on it.
  private final RoomDatabase database;

  // Builds and binds the INSERT OR REPLACE statement for DBVoter lists, so a row that conflicts
  // with an existing one replaces it instead of failing the insert.
  private final EntityInsertionAdapter<DBVoter> votersInsertionAdapter;

  // Compiled DELETE for one contentId, shared between calls: deleteByEntryId acquires it and gives
  // it back each time.
  private final SharedSQLiteStatement deleteVotersByContentStatement;

  // Reusable statement that empties the whole Voters table.
  private final SharedSQLiteStatement deleteAllVotersStatement;

  public VotersDao_Impl(RoomDatabase db) {
    this.database = db;
    this.votersInsertionAdapter = new EntityInsertionAdapter<DBVoter>(db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 follow this column list, and bind below must fill them in exactly
        // this order.
        return "INSERT OR REPLACE INTO `Voters` (`contentId`,`id`,`name`,`avatarUrl`,`sign`,`inAppSaveForever`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBVoter value) {
        // Both ids are bound as longs: a DBVoter with contentId 42 and voter id 7 puts 42 in slot
        // 1 and 7 in slot 2.
        stmt.bindLong(1, value.getContentId());
        stmt.bindLong(2, value.getVoterId());
        // Nullable columns get an explicit bindNull, so an absent value is stored as SQL NULL and
        // never passed to bindString or bindLong.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatarUrl());
        }
        if (value.getSign() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSign());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0; convertRows turns any
        // nonzero value back into true.
        stmt.bindLong(6, value.getInAppSaveForever() ? 1L : 0L);
      }
    };
    this.deleteVotersByContentStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // IN with a single placeholder matches exactly one contentId, just as an equality test
        // would.
        String _query = "DELETE FROM Voters WHERE contentId IN (?)";
        return _query;
      }
    };
    this.deleteAllVotersStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Voters";
        return _query;
      }
    };
  }

  // No type converters are needed, because every column maps to an int, String, Integer or boolean
  // handled inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public PagingSource<Integer, DBVoter> pagingByEntryId(int id) {
    // The query is acquired and bound to id once, and every data source the factory creates reuses
    // this same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Voters WHERE contentId IN (?)", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The DataSource.Factory is wrapped with asPagingSourceFactory and invoked once, so each call
    // to pagingByEntryId returns a fresh PagingSource.
    return new DataSource.Factory<Integer, DBVoter>() {
      @Override
      public LimitOffsetDataSource<DBVoter> create() {
        // LimitOffsetDataSource loads pages with LIMIT/OFFSET and watches the Voters table, so the
        // source is invalidated when that table changes.
        return new LimitOffsetDataSource<DBVoter>(database, _statement, false, false, "Voters") {
          @Override
          protected List<DBVoter> convertRows(Cursor cursor) {
            // Column indexes are looked up by name once per page, so a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
            final int _cursorIndexOfVoterId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(cursor, "sign");
            final int _cursorIndexOfInAppSaveForever = CursorUtil.getColumnIndexOrThrow(cursor, "inAppSaveForever");
            // Presized to the number of rows in this page's cursor.
            final List<DBVoter> _result = new ArrayList<DBVoter>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DBVoter _item;
              final int _tmpContentId;
              _tmpContentId = cursor.getInt(_cursorIndexOfContentId);
              final int _tmpVoterId;
              _tmpVoterId = cursor.getInt(_cursorIndexOfVoterId);
              final String _tmpName;
              // Nullable columns are checked with isNull first; for sign, getInt on NULL would
              // give 0 instead of null.
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpAvatarUrl;
              if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                _tmpAvatarUrl = null;
              } else {
                _tmpAvatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
              }
              final Integer _tmpSign;
              if (cursor.isNull(_cursorIndexOfSign)) {
                _tmpSign = null;
              } else {
                _tmpSign = cursor.getInt(_cursorIndexOfSign);
              }
              final boolean _tmpInAppSaveForever;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfInAppSaveForever);
              // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
              _tmpInAppSaveForever = _tmp != 0;
              _item = new DBVoter(_tmpContentId,_tmpVoterId,_tmpName,_tmpAvatarUrl,_tmpSign,_tmpInAppSaveForever);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }

  @Override
  public Object insertAll(final List<DBVoter> values,
      Continuation<? super Unit> continuation) {
    // Runs on Room's executor as a suspend call; the true argument asks for a transaction.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list goes in one transaction, so a failure partway writes none of the rows;
        // setTransactionSuccessful is reached only after every insert returns.
        database.beginTransaction();
        try {
          votersInsertionAdapter.insert(values);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction in finally commits when the transaction was marked successful and rolls
          // back otherwise, including when an exception was thrown.
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<Integer> observeCount(int id) {
    // COUNT(*) always returns one row, so a contentId with no voters emits 0.
    final String _sql = "SELECT COUNT(*) FROM Voters WHERE contentId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The flow re-runs the callable each time the Voters table is invalidated and emits the new
    // count; false means the query does not run in a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"Voters"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Every re-run reuses the same bound statement, so it is released only in finalize and not
        // after each query.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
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
          // The cursor is closed after every run, while the statement stays alive for the next
          // emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteByEntryId(final int id, Continuation<? super Unit> continuation) {
    // The delete runs as a suspend call on Room's executor.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The compiled statement handed out by acquire must go back through release in the finally
        // block, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = deleteVotersByContentStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          // Removes every row whose contentId equals id; if no rows match, nothing is deleted and
          // no error occurs.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Released after endTransaction, whether the delete succeeded or threw.
          deleteVotersByContentStatement.release(_stmt);
        }
      }
    }, continuation);
  }
}
