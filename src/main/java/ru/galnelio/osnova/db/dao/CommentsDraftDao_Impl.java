/*
 * Stores comment drafts in the Drafts table through Room, keyed by entry id in every query. Writes
 * go through an INSERT OR REPLACE adapter, so a row that conflicts on a key is replaced rather
 * than rejected. A reusable delete statement removes drafts by entry id, and reads come back as a
 * Flow that re-runs its query whenever Drafts changes. Both write methods run through
 * CoroutinesRoom.execute inside an explicit transaction on the single RoomDatabase passed to the
 * constructor.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;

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

import ru.galnelio.osnova.db.entities.DBDraft;

public final class CommentsDraftDao_Impl implements CommentsDraftDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<DBDraft> draftInsertionAdapter;

  private final SharedSQLiteStatement deleteDraftStatement;

  public CommentsDraftDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Binds a DBDraft to the three placeholders in column order: entryId, commentText,
    // replyCommentId. The two nullable fields bind SQL NULL when absent, because bindString and
    // bindLong take no null value.
    this.draftInsertionAdapter = new EntityInsertionAdapter<DBDraft>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Drafts` (`entryId`,`commentText`,`replyCommentId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBDraft value) {
        stmt.bindLong(1, value.getEntryId());
        if (value.getCommentText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCommentText());
        }
        if (value.getReplyCommentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getReplyCommentId());
        }
      }
    };
    // Compiled once and shared: each caller acquires it, binds entryId to placeholder 1, and
    // releases it afterwards so the next call can reuse it.
    this.deleteDraftStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Drafts WHERE entryId IN (?)";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column binds as a plain SQLite long or string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flow<DBDraft> observeDraft(final int entryId) {
    final String _sql = "SELECT * FROM Drafts WHERE entryId IN (?)";
    // The query object is pooled. It is released in the callable's finalize rather than after the
    // first run, because the Flow calls call() again after every change to Drafts.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    return CoroutinesRoom.createFlow(db, false, new String[]{"Drafts"}, new Callable<DBDraft>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public DBDraft call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentText");
          final int _cursorIndexOfReplyCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCommentId");
          final DBDraft _result;
          // Only the first row is read. When no draft exists for entryId, the Flow emits null
          // instead of throwing.
          if (_cursor.moveToFirst()) {
            final int _tmpEntryId;
            _tmpEntryId = _cursor.getInt(_cursorIndexOfEntryId);
            final String _tmpCommentText;
            if (_cursor.isNull(_cursorIndexOfCommentText)) {
              _tmpCommentText = null;
            } else {
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
            }
            final Integer _tmpReplyCommentId;
            if (_cursor.isNull(_cursorIndexOfReplyCommentId)) {
              _tmpReplyCommentId = null;
            } else {
              _tmpReplyCommentId = _cursor.getInt(_cursorIndexOfReplyCommentId);
            }
            _result = new DBDraft(_tmpEntryId,_tmpCommentText,_tmpReplyCommentId);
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

  @Override
  public Object insertDraft(final DBDraft draft, final Continuation<? super Unit> continuation) {
    // The explicit transaction makes the insert atomic: if binding or the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          draftInsertionAdapter.insert(draft);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteDraft(final int entryId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the pool whether the delete succeeds or throws. An
        // entryId with no draft changes zero rows and is not an error.
        final SupportSQLiteStatement _stmt = deleteDraftStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, entryId);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteDraftStatement.release(_stmt);
        }
      }
    }, continuation);
  }
}
