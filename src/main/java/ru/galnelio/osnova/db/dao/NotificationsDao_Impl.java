/*
 * Stores and reads notifications in the Notifications table of a Room database. Inserts use an
 * insertion adapter that flattens each notification, including its optional embedded user, into
 * fifteen positional parameters. The readers reverse that mapping column by column from a cursor.
 * Deleting and both readers filter on inAppTagName, so one tag string selects a group of
 * notifications. Writes and the single-page read run as suspending calls through CoroutinesRoom,
 * while the paging source re-runs one bound query, with limit and offset applied by the data
 * source.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.db.entities.DBNotification;

/**
 * Implements NotificationsDao on the RoomDatabase passed in. Each instance holds one insertion
 * adapter and the shared statements, all tied to that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationsDao_Impl implements NotificationsDao {
  // Every query and transaction here runs on this database, and the adapter and shared statements
  // are built against the same instance.
  private final RoomDatabase database;

  // Used by insertNotifications. Because the SQL is INSERT OR REPLACE, a row that clashes with an
  // existing row on a key overwrites it instead of failing the batch.
  private final EntityInsertionAdapter<DBNotification> notificationInsertionAdapter;

  // The compiled DELETE is shared across calls, so each use must acquire it and then release it,
  // as deleteNotifications does in its finally block.
  private final SharedSQLiteStatement deleteByTagStatement;

  private final SharedSQLiteStatement updateExpandedStatement;

  // Only wires the adapter and statements to __db; no SQL runs in the constructor.
  public NotificationsDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.notificationInsertionAdapter = new EntityInsertionAdapter<DBNotification>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indexes used in bind below: id is 1,
        // inAppExpanded is 12, and the embedded user's id, name and avatarUrl are 13 to 15.
        return "INSERT OR REPLACE INTO `Notifications` (`id`,`groupId`,`type`,`date`,`text`,`markdown`,`commentText`,`url`,`icon`,`color`,`inAppTagName`,`inAppExpanded`,`user_id`,`user_name`,`user_avatarUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          DBNotification value) {
        // id and groupId are bound without a null check, while every nullable field below binds
        // SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getType());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDate());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getMarkdown() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMarkdown());
        }
        if (value.getCommentText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCommentText());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrl());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIcon());
        }
        if (value.getColor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getColor());
        }
        if (value.getInAppTagName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInAppTagName());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.getInAppExpanded() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // A null user writes NULL into all three user columns. A present user always writes its
        // id, so a stored row then has a non-null user_id and reads back with a user.
        final Embeds.DBNotificationUser _tmp_1 = value.getUser();
        if (_tmp_1 != null) {
          stmt.bindLong(13, _tmp_1.getId());
          if (_tmp_1.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmp_1.getName());
          }
          if (_tmp_1.getAvatarUrl() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmp_1.getAvatarUrl());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
      }
    };
    this.deleteByTagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only one value is bound, so IN (?) matches rows whose inAppTagName equals that one
        // string. A null tag becomes IN (NULL), which matches no rows in SQL.
        final String _query = "DELETE FROM Notifications WHERE inAppTagName IN (?)";
        return _query;
      }
    };
    this.updateExpandedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Notifications SET inAppExpanded=? WHERE id IN (?)";
        return _query;
      }
    };
  }

  // Returns an empty list because every column here maps directly onto an SQLite integer or text
  // type, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes the whole list as a suspending call in one transaction. If any insert throws, the
  // transaction is not marked successful and none of the rows are kept.
  @Override
  public Object insertNotifications(final List<DBNotification> notifications,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          notificationInsertionAdapter.insert(notifications);
          // This line is reached only after every row has been inserted. endTransaction in finally
          // commits in that case and rolls back if an exception skipped this line.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every notification whose inAppTagName equals tag, inside one write transaction, and
  // returns Unit when done.
  @Override
  public Object deleteNotifications(final String tag, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired for each call and released in finally, so the next call
        // can reuse it even if this delete throws.
        final SupportSQLiteStatement _stmt = deleteByTagStatement.acquire();
        if (tag == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, tag);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteByTagStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Builds a PagingSource over the rows with the given tag. The statement is bound once here and
  // reused by every data source the factory creates; each data source runs it with its own limit
  // and offset.
  @Override
  public PagingSource<Integer, DBNotification> getNotificationsPagingSource(final String tag) {
    final String _sql = "SELECT * FROM Notifications WHERE inAppTagName IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    return new DataSource.Factory<Integer, DBNotification>() {
      @Override
      public LimitOffsetDataSource<DBNotification> create() {
        // Naming the Notifications table lets Room invalidate this source when that table changes,
        // so the pager reloads after inserts or deletes.
        return new LimitOffsetDataSource<DBNotification>(database, _statement, false, false, "Notifications") {
          @Override
          protected List<DBNotification> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfMarkdown = CursorUtil.getColumnIndexOrThrow(cursor, "markdown");
            final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(cursor, "commentText");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(cursor, "inAppTagName");
            final int _cursorIndexOfInAppExpanded = CursorUtil.getColumnIndexOrThrow(cursor, "inAppExpanded");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            final int _cursorIndexOfUserAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatarUrl");
            final List<DBNotification> _result = new ArrayList<DBNotification>(cursor.getCount());
            while (cursor.moveToNext()) {
              final DBNotification _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final int _tmpGroupId;
              _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
              final Integer _tmpType;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = cursor.getInt(_cursorIndexOfType);
              }
              final Long _tmpDate;
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmpDate = null;
              } else {
                _tmpDate = cursor.getLong(_cursorIndexOfDate);
              }
              final String _tmpText;
              if (cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = cursor.getString(_cursorIndexOfText);
              }
              final String _tmpMarkdown;
              if (cursor.isNull(_cursorIndexOfMarkdown)) {
                _tmpMarkdown = null;
              } else {
                _tmpMarkdown = cursor.getString(_cursorIndexOfMarkdown);
              }
              final String _tmpCommentText;
              if (cursor.isNull(_cursorIndexOfCommentText)) {
                _tmpCommentText = null;
              } else {
                _tmpCommentText = cursor.getString(_cursorIndexOfCommentText);
              }
              final String _tmpUrl;
              if (cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              }
              final String _tmpIcon;
              if (cursor.isNull(_cursorIndexOfIcon)) {
                _tmpIcon = null;
              } else {
                _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              }
              final String _tmpColor;
              if (cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = cursor.getString(_cursorIndexOfColor);
              }
              final String _tmpInAppTagName;
              if (cursor.isNull(_cursorIndexOfInAppTagName)) {
                _tmpInAppTagName = null;
              } else {
                _tmpInAppTagName = cursor.getString(_cursorIndexOfInAppTagName);
              }
              final boolean _tmpInAppExpanded;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfInAppExpanded);
              _tmpInAppExpanded = _tmp != 0;
              final Embeds.DBNotificationUser _tmpUser;
              // The user is null only when all three user columns are NULL. If any one is set, a
              // user is built: for example, user_id NULL and user_name 'a' still yields a user
              // named 'a', with user_id read through getInt.
              if (((cursor.isNull(_cursorIndexOfUserId)) && (cursor.isNull(_cursorIndexOfUserName)) && (cursor.isNull(_cursorIndexOfUserAvatarUrl)))) {
                _tmpUser = null;
              } else {
                final int _tmpId_1;
                _tmpId_1 = cursor.getInt(_cursorIndexOfUserId);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfUserName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfUserName);
                }
                final String _tmpAvatarUrl;
                if (cursor.isNull(_cursorIndexOfUserAvatarUrl)) {
                  _tmpAvatarUrl = null;
                } else {
                  _tmpAvatarUrl = cursor.getString(_cursorIndexOfUserAvatarUrl);
                }
                _tmpUser = new Embeds.DBNotificationUser(_tmpId_1,_tmpName,_tmpAvatarUrl);
              }
              // The constructor argument order differs from the column order: the user comes
              // before inAppTagName and inAppExpanded.
              _item = new DBNotification(_tmpId,_tmpGroupId,_tmpType,_tmpDate,_tmpText,_tmpMarkdown,_tmpCommentText,_tmpUrl,_tmpIcon,_tmpColor,_tmpUser,_tmpInAppTagName,_tmpInAppExpanded);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }

  // Reads one page of tagged rows as a suspending, read-only query. For example, limit 20 and
  // offset 40 skip the first 40 matching rows and return at most the next 20; an offset past the
  // end returns an empty list.
  @Override
  public Object getNotificationsPage(final String tag, final int limit, final int offset,
      final Continuation<? super List<DBNotification>> continuation) {
    final String _sql = "SELECT * FROM Notifications WHERE inAppTagName IN (?) LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    // limit and offset take parameter slots 2 and 3, after the tag in slot 1.
    int _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // Passed both to execute and to the query, so cancelling the calling coroutine can abort a
    // query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DBNotification>>() {
      @Override
      public List<DBNotification> call() throws Exception {
        // Maps each row exactly as the paging source's convertRows does, including the rule that
        // the user is null only when all three user columns are NULL.
        final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMarkdown = CursorUtil.getColumnIndexOrThrow(_cursor, "markdown");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentText");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
          final int _cursorIndexOfInAppExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppExpanded");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatarUrl");
          final List<DBNotification> _result = new ArrayList<DBNotification>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DBNotification _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            final Long _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMarkdown;
            if (_cursor.isNull(_cursorIndexOfMarkdown)) {
              _tmpMarkdown = null;
            } else {
              _tmpMarkdown = _cursor.getString(_cursorIndexOfMarkdown);
            }
            final String _tmpCommentText;
            if (_cursor.isNull(_cursorIndexOfCommentText)) {
              _tmpCommentText = null;
            } else {
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final String _tmpInAppTagName;
            if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
              _tmpInAppTagName = null;
            } else {
              _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
            }
            final boolean _tmpInAppExpanded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInAppExpanded);
            _tmpInAppExpanded = _tmp != 0;
            final Embeds.DBNotificationUser _tmpUser;
            if (((_cursor.isNull(_cursorIndexOfUserId)) && (_cursor.isNull(_cursorIndexOfUserName)) && (_cursor.isNull(_cursorIndexOfUserAvatarUrl)))) {
              _tmpUser = null;
            } else {
              final int _tmpId_1;
              _tmpId_1 = _cursor.getInt(_cursorIndexOfUserId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfUserName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfUserName);
              }
              final String _tmpAvatarUrl;
              if (_cursor.isNull(_cursorIndexOfUserAvatarUrl)) {
                _tmpAvatarUrl = null;
              } else {
                _tmpAvatarUrl = _cursor.getString(_cursorIndexOfUserAvatarUrl);
              }
              _tmpUser = new Embeds.DBNotificationUser(_tmpId_1,_tmpName,_tmpAvatarUrl);
            }
            _item = new DBNotification(_tmpId,_tmpGroupId,_tmpType,_tmpDate,_tmpText,_tmpMarkdown,_tmpCommentText,_tmpUrl,_tmpIcon,_tmpColor,_tmpUser,_tmpInAppTagName,_tmpInAppExpanded);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when mapping throws. The cursor is closed and the statement is handed back
          // to Room, so _statement must not be touched after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
