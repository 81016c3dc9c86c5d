/*
 * Writes and watches rows of the BlackListInfo table through Room. The constructor prepares an
 * insertion adapter and a shared delete statement on the given database. insert runs the adapter
 * inside an explicit transaction on a coroutine. observeByTag returns a Flow that reruns its
 * one-row lookup whenever Room reports a change to BlackListInfo, so observers of a matching tag
 * see a fresh emission after an insert.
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

import ru.galnelio.osnova.db.entities.DBBlackListInfo;

public final class BlacklistInfoDao_Impl implements BlacklistInfoDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DBBlackListInfo> insertionAdapter;

    private final SharedSQLiteStatement deleteByTagStatement;

    public BlacklistInfoDao_Impl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE means a new record that clashes with an existing row on a unique key
        // deletes that row and takes its place instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<DBBlackListInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `BlackListInfo` (`data`,`inAppTagName`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBBlackListInfo entity) {
                // Null fields are sent with bindNull so they reach the row as NULL; bindString is
                // only given non-null values.
                if (entity.getData() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getData());
                }
                if (entity.getInAppTagName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getInAppTagName());
                }
            }
        };
        this.deleteByTagStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BlackListInfo WHERE inAppTagName=?";
            }
        };
    }

    @Override
    public Object insert(final DBBlackListInfo blacklistInfo,
            final Continuation<? super Unit> continuation) {
        // The true flag tells Room this work is transactional; setTransactionSuccessful is reached
        // only if the insert returns normally, so a thrown error leaves endTransaction to roll the
        // write back.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(blacklistInfo);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<DBBlackListInfo> observeByTag(String tag) {
        final String _sql = "SELECT * FROM BlackListInfo WHERE inAppTagName=? LIMIT 1";
        // The statement is bound once here and reused on every rerun of the Flow, so it cannot be
        // released after the first query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null tag is bound as NULL, and inAppTagName=NULL is never true in SQL, so such a Flow
        // only ever emits null.
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        // The false flag skips a transaction; the table array is what Room watches to decide when
        // to run call again.
        return CoroutinesRoom.createFlow(database, false, new String[]{"BlackListInfo"}, new Callable<DBBlackListInfo>() {
            @Override
            public DBBlackListInfo call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
                    final DBBlackListInfo _result;
                    // LIMIT 1 and moveToFirst give at most one record; with no matching row the
                    // Flow emits null until such a row is written.
                    if(_cursor.moveToFirst()) {
                        final String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        final String _tmpInAppTagName;
                        if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
                            _tmpInAppTagName = null;
                        } else {
                            _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
                        }
                        _result = new DBBlackListInfo(_tmpData,_tmpInAppTagName);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement is released only when this callable is garbage-collected, since
            // the Flow may run the query again at any time before then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Both columns are plain strings, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
