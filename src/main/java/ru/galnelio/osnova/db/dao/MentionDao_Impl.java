/*
 * Writes mention rows to the Mentions table through one INSERT OR REPLACE adapter. Unlike the
 * suspending DAOs alongside it, insertAll is a plain blocking call that runs on the caller's
 * thread.
 */
package ru.galnelio.osnova.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.galnelio.osnova.db.entities.DBMention;

public final class MentionDao_Impl implements MentionDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<DBMention> mentionInsertionAdapter;

  public MentionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.mentionInsertionAdapter = new EntityInsertionAdapter<DBMention>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Mentions` (`id`,`name`,`avatarUrl`,`isMe`,`isVerified`,`inAppPosition`) VALUES (?,?,?,?,?,?)";
      }

      // SQLite has no boolean type, so isMe and isVerified are stored as 1 or 0. For example, isMe
      // true and isVerified false bind 1 and 0 to placeholders 4 and 5.
      @Override
      public void bind(SupportSQLiteStatement stmt, DBMention value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatarUrl());
        }
        final int _tmp;
        _tmp = value.isMe() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVerified() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getInAppPosition());
      }
    };
  }

  @Override
  public void insertAll(final List<DBMention> list) {
    // Fails fast when called from inside a coroutine-based Room transaction, which this blocking
    // method must not join.
    db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction, so a failure partway through rolls back every
    // row in it.
    db.beginTransaction();
    try {
      mentionInsertionAdapter.insert(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
