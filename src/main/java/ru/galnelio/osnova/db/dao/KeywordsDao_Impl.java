/*
 * Stores keywords in the Keywords table, each row pairing a text with an inAppTagName, and reads
 * them back filtered by tag. Inserts go through one INSERT OR REPLACE adapter, and two reusable
 * statements delete rows by tag or by text and tag together. Reads are either one-shot suspending
 * queries or a Flow that re-queries whenever Keywords changes. Every write runs inside its own
 * transaction through CoroutinesRoom.execute on the RoomDatabase given to the constructor.
 * One-shot reads carry a cancellation signal, so a cancelled coroutine can stop the running query.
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

import ru.galnelio.osnova.db.entities.DBKeyword;

public final class KeywordsDao_Impl implements KeywordsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<DBKeyword> keywordInsertionAdapter;

  private final SharedSQLiteStatement deleteByTextAndTagStatement;

  private final SharedSQLiteStatement deleteByTagStatement;

  public KeywordsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Both columns are nullable and bind SQL NULL when absent. A row stored with a NULL
    // inAppTagName is never returned or deleted by the tag queries below, even when they bind
    // NULL, because x IN (NULL) is never true in SQL.
    this.keywordInsertionAdapter = new EntityInsertionAdapter<DBKeyword>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Keywords` (`text`,`inAppTagName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBKeyword value) {
        if (value.getText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getText());
        }
        if (value.getInAppTagName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInAppTagName());
        }
      }
    };
    // Two placeholders, bound in SQL order: text first, then tag. Like every
    // SharedSQLiteStatement, it must be released after each use.
    this.deleteByTextAndTagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Keywords WHERE text IN (?) AND inAppTagName IN (?)";
        return _query;
      }
    };
    this.deleteByTagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Keywords WHERE inAppTagName IN (?)";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Removes every row whose inAppTagName equals tag. A null tag binds NULL, which matches no rows.
   * The statement is released in finally even if the delete throws.
   */
  @Override
  public Object deleteByTag(final String tag, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByTagStatement.acquire();
        int _argIndex = 1;
        if (tag == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tag);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteByTagStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * The whole list is written in one transaction, so either every row is stored or none is. A row
   * that conflicts on a key replaces the existing one. An empty list commits a transaction that
   * changes nothing.
   */
  @Override
  public Object insertKeywords(final List<DBKeyword> keywords,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          keywordInsertionAdapter.insert(keywords);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getKeywordsByTag(final String tag,
      final Continuation<? super List<DBKeyword>> continuation) {
    final String _sql = "SELECT * FROM Keywords WHERE inAppTagName IN (?)";
    // This is a one-shot query, so the statement is released in the finally block after its single
    // run. The observing variant below instead keeps it for the life of its callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // The signal lets Room abort the SQLite query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<DBKeyword>>() {
      @Override
      public List<DBKeyword> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
          // The list is presized to the cursor's row count. A tag with no rows yields an empty
          // list, not null.
          final List<DBKeyword> _result = new ArrayList<DBKeyword>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBKeyword _item;
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpInAppTagName;
            if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
              _tmpInAppTagName = null;
            } else {
              _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
            }
            _item = new DBKeyword(_tmpText,_tmpInAppTagName);
            _result.add(_item);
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
  public Flow<List<DBKeyword>> observeKeywordsByTag(final String tag) {
    final String _sql = "SELECT * FROM Keywords WHERE inAppTagName IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // The Flow runs call() again after each change to Keywords, so the statement may only be
    // released in finalize, once the callable itself is garbage-collected.
    return CoroutinesRoom.createFlow(db, false, new String[]{"Keywords"}, new Callable<List<DBKeyword>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DBKeyword> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
          final List<DBKeyword> _result = new ArrayList<DBKeyword>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBKeyword _item;
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpInAppTagName;
            if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
              _tmpInAppTagName = null;
            } else {
              _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
            }
            _item = new DBKeyword(_tmpText,_tmpInAppTagName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object deleteKeyword(final DBKeyword keyword, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          keywordInsertionAdapter.insert(keyword);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes only rows matching both values. For example, text "sale" with tag "news" removes that
   * pair, while a "sale" row under any other tag stays. A null for either argument binds NULL and
   * matches nothing.
   */
  @Override
  public Object deleteKeywordByTextAndTag(final String text, final String tag,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByTextAndTagStatement.acquire();
        int _argIndex = 1;
        if (text == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, text);
        }
        _argIndex = 2;
        if (tag == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tag);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteByTextAndTagStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Selects only the text column, so each value is read from cursor index 0. Rows whose text is
   * NULL appear as null entries in the returned list.
   */
  @Override
  public Object getKeywordTexts(final String tag,
      final Continuation<? super List<String>> continuation) {
    final String _sql = "SELECT text FROM Keywords WHERE inAppTagName IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
