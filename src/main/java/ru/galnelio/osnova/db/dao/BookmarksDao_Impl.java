/*
 * Counts, lists, inserts and deletes rows of the Bookmarks table through Room, with each public
 * method suspending through a Continuation. Each query method binds its arguments into a pooled
 * RoomSQLiteQuery, hands a Callable to CoroutinesRoom.execute, maps the cursor into DBBookmark
 * objects or a count, and closes the cursor and releases the statement in one finally block, so a
 * statement serves exactly one run. Writes reuse the insertion adapter and shared delete
 * statements built in the constructor and run inside explicit transactions. Every query filters on
 * inAppTagName, some also on type, and some cap rows with LIMIT.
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

import ru.galnelio.osnova.db.entities.DBBookmark;

public final class BookmarksDao_Impl implements BookmarksDao {
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused by insertAll for every list written.
     */
    private final EntityInsertionAdapter<DBBookmark> insertionAdapter;

    /**
     * Shared statements are compiled once and lent out per call through acquire and release, so
     * each caller must release what it acquired.
     */
    private final SharedSQLiteStatement deleteByTagStatement;

    private final SharedSQLiteStatement deleteByIdStatement;

    public BookmarksDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DBBookmark>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends a bid of 0 as NULL and any other bid unchanged, e.g. 0
                // becomes NULL while 42 stays 42; OR REPLACE makes a clash on a unique key
                // overwrite the old row instead of failing.
                return "INSERT OR REPLACE INTO `Bookmarks` (`bid`,`id`,`type`,`date`,`inAppTagName`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBBookmark entity) {
                // bid and date are primitives and always bound as numbers; id, type and
                // inAppTagName are objects and go in as NULL when absent.
                stmt.bindLong(1, entity.getBid());
                if (entity.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, entity.getId());
                }
                if (entity.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getType());
                }
                stmt.bindLong(4, entity.getDate());
                if (entity.getInAppTagName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getInAppTagName());
                }
            }
        };
        this.deleteByTagStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // IN with a single placeholder matches just one value, so this acts like
                // inAppTagName equal to the bound tag; a NULL binding matches no row.
                return "DELETE FROM Bookmarks WHERE inAppTagName IN (?)";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same acquire-and-release rules as the tag statement; because IN compares by
                // equality, a NULL binding here also matches no row.
                return "DELETE FROM Bookmarks WHERE id IN (?)";
            }
        };
    }

    @Override
    public Object countByTag(final String tag, final Continuation<? super Integer> continuation) {
        // A null tag binds NULL, which matches nothing under IN, so the count is 0; the same holds
        // for every tag-filtered query here, which then return 0 or an empty list.
        final String _sql = "SELECT COUNT(*) FROM Bookmarks WHERE inAppTagName IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs the read without a transaction around it.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The cursor is closed in the finally block, so it does not stay open even if
                // reading a row throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT(*) without GROUP BY yields exactly one row holding a number, so a tag
                    // with no bookmarks returns 0; the null branches only cover a cursor that
                    // breaks that shape.
                    if(_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing in finally returns the statement to Room's pool even when the
                    // query throws; since it is bound per call, it is never run a second time.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByTag(final String tag, final Continuation<? super List<DBBookmark>> continuation) {
        // Returns every bookmark with the tag, or an empty list when none match; the result list
        // is always created, so it is never null.
        final String _sql = "SELECT * FROM Bookmarks WHERE inAppTagName IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DBBookmark>>() {
            @Override
            public List<DBBookmark> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
                    // The list is sized from the cursor's row count, and rows are added in cursor
                    // order, which is unspecified because the query has no ORDER BY.
                    final List<DBBookmark> _result = new ArrayList<DBBookmark>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DBBookmark _item;
                        final long _tmpBookmarkId;
                        // bid and date are read straight into primitives, while id, type and
                        // inAppTagName check isNull first so an absent value comes back as null.
                        _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBid);
                        final Integer _tmpItemId;
                        // getInt reads id as a 32-bit value, matching the Integer that DBBookmark
                        // takes for it.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpBookmarkType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpBookmarkType = null;
                        } else {
                            _tmpBookmarkType = _cursor.getString(_cursorIndexOfType);
                        }
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        final String _tmpInAppTagName;
                        if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
                            _tmpInAppTagName = null;
                        } else {
                            _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
                        }
                        // Arguments follow the column order bid, id, type, date, inAppTagName,
                        // matching the bind order used by the insertion adapter.
                        _item = new DBBookmark(_tmpBookmarkId,_tmpItemId,_tmpBookmarkType,_tmpDate,_tmpInAppTagName);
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
    public Object getByTagWithLimit(final String tag, final int limit,
            final Continuation<? super List<DBBookmark>> continuation) {
        // LIMIT caps the row count at the bound value, e.g. limit 10 returns at most 10 bookmarks
        // and limit 0 an empty list; SQLite treats a negative limit as no cap.
        final String _sql = "SELECT * FROM Bookmarks WHERE inAppTagName IN (?) LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        _argIndex = 2;
        // limit is widened from int to long for binding, so every int value passes through
        // unchanged.
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DBBookmark>>() {
            @Override
            public List<DBBookmark> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
                    // Without ORDER BY, which rows fall inside the LIMIT is left to SQLite, so two
                    // calls with the same limit are not promised the same subset.
                    final List<DBBookmark> _result = new ArrayList<DBBookmark>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DBBookmark _item;
                        final long _tmpBookmarkId;
                        _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBid);
                        final Integer _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpBookmarkType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpBookmarkType = null;
                        } else {
                            _tmpBookmarkType = _cursor.getString(_cursorIndexOfType);
                        }
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        final String _tmpInAppTagName;
                        if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
                            _tmpInAppTagName = null;
                        } else {
                            _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
                        }
                        _item = new DBBookmark(_tmpBookmarkId,_tmpItemId,_tmpBookmarkType,_tmpDate,_tmpInAppTagName);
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
    public Object getByTagAndType(final String type, final String tag,
            final Continuation<? super List<DBBookmark>> continuation) {
        final String _sql = "SELECT * FROM Bookmarks WHERE inAppTagName IN (?) AND type IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Although type comes first in the signature, tag is bound to index 1 and type to index 2,
        // following the placeholder order in the SQL; swapping them would search tags by type.
        int _argIndex = 1;
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DBBookmark>>() {
            @Override
            public List<DBBookmark> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
                    final List<DBBookmark> _result = new ArrayList<DBBookmark>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DBBookmark _item;
                        final long _tmpBookmarkId;
                        _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBid);
                        final Integer _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpBookmarkType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpBookmarkType = null;
                        } else {
                            _tmpBookmarkType = _cursor.getString(_cursorIndexOfType);
                        }
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        final String _tmpInAppTagName;
                        if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
                            _tmpInAppTagName = null;
                        } else {
                            _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
                        }
                        _item = new DBBookmark(_tmpBookmarkId,_tmpItemId,_tmpBookmarkType,_tmpDate,_tmpInAppTagName);
                        _result.add(_item);
                    }
                    // Rows must match both tag and type; a null for either argument gives an empty
                    // list.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object countByTagAndType(final String type, final String tag,
            final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT COUNT(*) FROM Bookmarks WHERE inAppTagName IN (?) AND type IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Same tag-then-type binding order as getByTagAndType, whatever order the caller passes
        // them in.
        int _argIndex = 1;
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // As in countByTag, COUNT(*) gives one row, so a tag and type pair with no
                    // bookmarks yields 0 rather than null.
                    if(_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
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

    /**
     * Combines the tag-and-type filter of getByTagAndType with the LIMIT of getByTagWithLimit.
     */
    @Override
    public Object getByTagAndTypeWithLimit(final String type, final String tag, final int limit,
            final Continuation<? super List<DBBookmark>> continuation) {
        final String _sql = "SELECT * FROM Bookmarks WHERE inAppTagName IN (?) AND type IN (?) LIMIT ?";
        // Three placeholders are bound in SQL order: tag at 1, type at 2, limit at 3.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 3;
        // A limit of 5 with eight matching rows returns five of them, chosen by SQLite because no
        // order is given.
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DBBookmark>>() {
            @Override
            public List<DBBookmark> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
                    final List<DBBookmark> _result = new ArrayList<DBBookmark>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DBBookmark _item;
                        final long _tmpBookmarkId;
                        _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBid);
                        final Integer _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpBookmarkType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpBookmarkType = null;
                        } else {
                            _tmpBookmarkType = _cursor.getString(_cursorIndexOfType);
                        }
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        final String _tmpInAppTagName;
                        if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
                            _tmpInAppTagName = null;
                        } else {
                            _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
                        }
                        _item = new DBBookmark(_tmpBookmarkId,_tmpItemId,_tmpBookmarkType,_tmpDate,_tmpInAppTagName);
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
    public Object insertAll(final List<DBBookmark> bookmarks,
            final Continuation<? super Unit> continuation) {
        // The true flag marks the work as transactional; one transaction wraps the whole list, so
        // either every bookmark is written or, on an exception, endTransaction rolls all of them
        // back; an empty list writes nothing.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The adapter binds and executes the insert once per element, reusing one
                    // compiled statement for the whole list.
                    insertionAdapter.insert(bookmarks);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes every bookmark carrying the tag with a single statement.
     */
    @Override
    public Object deleteByTag(final String tag, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired and its tag bound before the transaction opens;
                // a null tag binds NULL and deletes nothing.
                final SupportSQLiteStatement _stmt = deleteByTagStatement.acquire();
                int _argIndex = 1;
                if (tag == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, tag);
                }
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows removed, which is dropped
                    // here, so callers cannot tell whether any bookmark matched.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Release comes after endTransaction in the same finally block, so the
                    // statement goes back to the shared slot whether the delete succeeded or
                    // threw.
                    deleteByTagStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Every column is a primitive or a string, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
