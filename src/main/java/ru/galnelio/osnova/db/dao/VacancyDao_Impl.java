/*
 * Stores and reads vacancy records in the Vacancies table of a Room database, where rows are
 * grouped under an inAppTagName and ordered within each group by inAppPosition. Writes go through
 * one insertion adapter that binds all 25 columns, flattening a nullable embedded company into
 * five company_ columns, and through two shared statements: one sets the favorite flag and one
 * deletes a whole tag group. Readers rebuild each DBVacancy from a cursor by column name, and a
 * row whose company columns are all NULL gets a null company. Suspending methods hand their work
 * to CoroutinesRoom, observeByUid returns a Flow that re-queries on table changes, and countById
 * runs on the calling thread.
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
import ru.galnelio.osnova.db.entities.DBVacancy;

/**
 * Every method works against the one RoomDatabase passed to the constructor. The adapter and both
 * shared statements are built once and reused by every call, so the fields carry no per-call
 * state.
 */
public final class VacancyDao_Impl implements VacancyDao {
  /**
   * Database that every query, statement and transaction here runs against. CoroutinesRoom also
   * takes it to choose the dispatcher for each suspending call.
   */
  private final RoomDatabase __db;

  /**
   * Binds one DBVacancy to the 25 placeholders of an INSERT OR REPLACE. Only insertAll uses it.
   */
  private final EntityInsertionAdapter<DBVacancy> vacancyInsertionAdapter;

  /**
   * Reusable UPDATE of the isFavorited column, used only by updateStatus. Each use must be
   * released afterwards so that the cached compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement updateFavoritedStatement;

  /**
   * Reusable DELETE keyed by inAppTagName, used only by deleteByUid, which binds its uid argument
   * as the tag.
   */
  private final SharedSQLiteStatement deleteByTagStatement;

  /**
   * Sets up the adapter and both shared statements. Each one compiles its SQL only when it is
   * first acquired, so constructing the DAO runs no SQL.
   */
  public VacancyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies only the SQL and the binding. EntityInsertionAdapter does the
    // acquiring, executing and releasing of the statement.
    this.vacancyInsertionAdapter = new EntityInsertionAdapter<DBVacancy>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on the table's primary key
        // or a unique constraint deletes the old row and writes the new one, instead of failing.
        // The column order here fixes the placeholder numbers used in bind: boosterId is 1 and
        // company_isVerified is 25.
        return "INSERT OR REPLACE INTO `Vacancies` (`boosterId`,`id`,`title`,`salaryTo`,`salaryFrom`,`salaryText`,`area`,`areaText`,`schedule`,`scheduleText`,`entryId`,`cityId`,`cityName`,`favoritesCount`,`isFavorited`,`url`,`city`,`salary`,`inAppPosition`,`inAppTagName`,`company_id`,`company_name`,`company_logo`,`company_url`,`company_isVerified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every one of the 25 placeholders is bound on each call, NULLs included, so nothing carries
      // over from the previous entity bound to the same statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, DBVacancy value) {
        // boosterId, the vacancy id and, further down, inAppPosition are primitives and are bound
        // directly. Every other field may be null and is bound as SQL NULL when it is.
        stmt.bindLong(1, value.getBoosterId());
        stmt.bindLong(2, value.getVacancyId());
        // Each nullable field follows the same test. A null becomes bindNull. A present value is
        // bound by its type, Long and Integer with bindLong and String with bindString, at the
        // index of its column in the INSERT list.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getSalaryTo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSalaryTo());
        }
        if (value.getSalaryFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSalaryFrom());
        }
        if (value.getSalaryText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSalaryText());
        }
        if (value.getAreaId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAreaId());
        }
        if (value.getAreaText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAreaText());
        }
        if (value.getScheduleId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getScheduleId());
        }
        if (value.getScheduleText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getScheduleText());
        }
        if (value.getEntryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getEntryId());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCityId());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCityName());
        }
        if (value.getFavoritesCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getFavoritesCount());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers below turn any non-zero integer back into true.
        final int _tmp;
        _tmp = value.isFavorited() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUrl());
        }
        if (value.getCity() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCity());
        }
        if (value.getSalary() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSalary());
        }
        // Position inside the tag group. getAllByUid and getPageByUid sort by this column and
        // countById returns its maximum, so this value decides list order.
        stmt.bindLong(19, value.getInAppPosition());
        if (value.getInAppTagName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInAppTagName());
        }
        // The company is an embedded object. It is flattened into columns 21 to 25 of the same
        // row, not stored in a separate table.
        final DBCompany _tmpCompany = value.getCompany();
        if (_tmpCompany != null) {
          if (_tmpCompany.getId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpCompany.getId());
          }
          if (_tmpCompany.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCompany.getName());
          }
          if (_tmpCompany.getLogo() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpCompany.getLogo());
          }
          if (_tmpCompany.getUrl() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCompany.getUrl());
          }
          // isVerified is a nullable Boolean, so it has three stored states: null stays NULL, true
          // becomes 1 and false becomes 0.
          final Integer _tmp_1;
          if (_tmpCompany.isVerified() == null) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _tmpCompany.isVerified() ? 1 : 0;
          }
          if (_tmp_1 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmp_1);
          }
        } else {
          // With no company, all five company columns are NULL. The readers treat a row whose five
          // company columns are all NULL as having no company. As a result, a company object whose
          // five fields are all null also reads back as null.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    this.updateFavoritedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a single placeholder, id IN (?) matches the same rows as id = ?. No tag filter is
        // applied, so every row with that id is changed, whatever its inAppTagName.
        final String _query = "UPDATE Vacancies SET isFavorited=? WHERE id IN (?)";
        return _query;
      }
    };
    this.deleteByTagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of one tag group. As with any SQL comparison, a NULL argument matches
        // no row.
        final String _query = "DELETE FROM Vacancies WHERE inAppTagName IN (?)";
        return _query;
      }
    };
  }

  /**
   * Lists the type converters this DAO needs. The list is empty because every column maps to a
   * number, a String, or a boolean stored as an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Removes all vacancies stored under the tag uid and resumes the caller with Unit. Passing true
   * makes CoroutinesRoom run the callable on Room's transaction executor, or on the dispatcher of
   * an enclosing suspending transaction. The database transaction itself is opened explicitly
   * inside call.
   */
  @Override
  public Object deleteByUid(final String uid, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire returns the cached compiled statement, or a fresh one if the cached one is in
        // use, so the argument is bound again on each call.
        final SupportSQLiteStatement _stmt = deleteByTagStatement.acquire();
        int _argIndex = 1;
        // A null uid binds NULL, and inAppTagName IN (NULL) is never true, so in that case nothing
        // is deleted.
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        // The explicit transaction wraps the single DELETE. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ending the transaction and releasing the statement both run even on failure, so the
          // shared statement is free for the next deleteByUid.
          __db.endTransaction();
          deleteByTagStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Writes the whole list in one transaction. Either every row is inserted or replaced, or, if any
   * bind or insert throws, none of them are kept. An empty list runs no INSERT and the empty
   * transaction simply commits.
   */
  @Override
  public Object insertAll(final List<DBVacancy> vacancies, Continuation<? super Unit> continuation) {
    // true only selects Room's transaction executor. The atomicity comes from the beginTransaction
    // and endTransaction pair below.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter acquires its statement once, then binds and executes it for each element
          // in list order, then releases it. When two elements clash on a key, the later element
          // wins because of OR REPLACE.
          vacancyInsertionAdapter.insert(vacancies);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Loads every vacancy of one tag as a list sorted by inAppPosition. For example, stored
   * positions 2, 0, 1 come back in the order 0, 1, 2. A null tag binds NULL and yields an empty
   * list.
   */
  @Override
  public Object getAllByUid(final String tag, Continuation<? super List<DBVacancy>> continuation) {
    final String _sql = "SELECT * FROM Vacancies WHERE inAppTagName IN (?) ORDER BY inAppPosition ASC";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It must be
    // released after use, which the finally block in call does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // The signal is passed to CoroutinesRoom.execute together with the callable. Cancelling the
    // calling coroutine cancels this signal and the running job.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false selects Room's query executor, unless the caller is already in a suspending
    // transaction, whose dispatcher is then used. No transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBVacancy>>() {
      @Override
      public List<DBVacancy> call() throws Exception {
        // Runs the bound query without copying the cursor. The cursor therefore has to be closed
        // here once its rows are read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because the query is SELECT *, so their order in the table
          // does not matter. A missing column makes getColumnIndexOrThrow throw before any row is
          // read.
          final int _cursorIndexOfBoosterId = CursorUtil.getColumnIndexOrThrow(_cursor, "boosterId");
          final int _cursorIndexOfVacancyId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSalaryTo = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryTo");
          final int _cursorIndexOfSalaryFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryFrom");
          final int _cursorIndexOfSalaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryText");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfAreaText = CursorUtil.getColumnIndexOrThrow(_cursor, "areaText");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
          final int _cursorIndexOfScheduleText = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleText");
          final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfFavoritesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritesCount");
          final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "salary");
          final int _cursorIndexOfInAppPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppPosition");
          final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
          final int _cursorIndexOfCompanyLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo");
          final int _cursorIndexOfCompanyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_url");
          final int _cursorIndexOfCompanyIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "company_isVerified");
          // getCount sizes the list to the number of matching rows, so the list does not grow
          // while rows are added.
          final List<DBVacancy> _result = new ArrayList<DBVacancy>(_cursor.getCount());
          // Each pass reads one row into locals, then builds one DBVacancy. An empty result skips
          // the loop and returns an empty list, not null.
          while (_cursor.moveToNext()) {
            final long _tmpBoosterId;
            _tmpBoosterId = _cursor.getLong(_cursorIndexOfBoosterId);
            final int _tmpVacancyId;
            _tmpVacancyId = _cursor.getInt(_cursorIndexOfVacancyId);
            final String _tmpTitle;
            // Nullable columns are checked with isNull first, so a NULL comes back as a Java null
            // rather than a default number or string.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpSalaryTo;
            if (_cursor.isNull(_cursorIndexOfSalaryTo)) {
              _tmpSalaryTo = null;
            } else {
              _tmpSalaryTo = _cursor.getLong(_cursorIndexOfSalaryTo);
            }
            final Long _tmpSalaryFrom;
            if (_cursor.isNull(_cursorIndexOfSalaryFrom)) {
              _tmpSalaryFrom = null;
            } else {
              _tmpSalaryFrom = _cursor.getLong(_cursorIndexOfSalaryFrom);
            }
            final String _tmpSalaryText;
            if (_cursor.isNull(_cursorIndexOfSalaryText)) {
              _tmpSalaryText = null;
            } else {
              _tmpSalaryText = _cursor.getString(_cursorIndexOfSalaryText);
            }
            final Long _tmpAreaId;
            if (_cursor.isNull(_cursorIndexOfAreaId)) {
              _tmpAreaId = null;
            } else {
              _tmpAreaId = _cursor.getLong(_cursorIndexOfAreaId);
            }
            final String _tmpAreaText;
            if (_cursor.isNull(_cursorIndexOfAreaText)) {
              _tmpAreaText = null;
            } else {
              _tmpAreaText = _cursor.getString(_cursorIndexOfAreaText);
            }
            final Long _tmpScheduleId;
            if (_cursor.isNull(_cursorIndexOfScheduleId)) {
              _tmpScheduleId = null;
            } else {
              _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
            }
            final String _tmpScheduleText;
            if (_cursor.isNull(_cursorIndexOfScheduleText)) {
              _tmpScheduleText = null;
            } else {
              _tmpScheduleText = _cursor.getString(_cursorIndexOfScheduleText);
            }
            final Integer _tmpEntryId;
            if (_cursor.isNull(_cursorIndexOfEntryId)) {
              _tmpEntryId = null;
            } else {
              _tmpEntryId = _cursor.getInt(_cursorIndexOfEntryId);
            }
            final Long _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            final Integer _tmpFavoritesCount;
            if (_cursor.isNull(_cursorIndexOfFavoritesCount)) {
              _tmpFavoritesCount = null;
            } else {
              _tmpFavoritesCount = _cursor.getInt(_cursorIndexOfFavoritesCount);
            }
            // isFavorited is read without a NULL check. Any non-zero integer, such as 1, gives
            // true, and 0 gives false.
            final boolean _tmpIsFavorited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
            _tmpIsFavorited = _tmp != 0;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpSalary;
            if (_cursor.isNull(_cursorIndexOfSalary)) {
              _tmpSalary = null;
            } else {
              _tmpSalary = _cursor.getString(_cursorIndexOfSalary);
            }
            final int _tmpInAppPosition;
            _tmpInAppPosition = _cursor.getInt(_cursorIndexOfInAppPosition);
            final String _tmpInAppTagName;
            if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
              _tmpInAppTagName = null;
            } else {
              _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
            }
            // A company is rebuilt only if at least one of its five columns holds a value. A row
            // written without a company, with all five NULL, yields a null company. A row with
            // only company_id set to 7 yields a company with id 7 and the other four fields null.
            final DBCompany _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCompanyName) && _cursor.isNull(_cursorIndexOfCompanyLogo) && _cursor.isNull(_cursorIndexOfCompanyUrl) && _cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
              _tmpCompany = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfCompanyId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfCompanyName);
              }
              final String _tmpLogo;
              if (_cursor.isNull(_cursorIndexOfCompanyLogo)) {
                _tmpLogo = null;
              } else {
                _tmpLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
              }
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfCompanyUrl)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfCompanyUrl);
              }
              // The verified flag is read in two steps, keeping the three states written by bind.
              // NULL becomes null; otherwise 0 becomes false and any other integer becomes true.
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfCompanyIsVerified);
              }
              final Boolean _tmpIsVerified;
              if (_tmp_1 == null) {
                _tmpIsVerified = null;
              } else {
                _tmpIsVerified = _tmp_1 != 0;
              }
              _tmpCompany = new DBCompany(_tmpId,_tmpName,_tmpLogo,_tmpUrl_1,_tmpIsVerified);
            }
            // Constructor arguments do not follow column order: the company comes before
            // inAppPosition and inAppTagName. Keep this call in step with DBVacancy's constructor
            // if either one changes.
            _result.add(new DBVacancy(_tmpBoosterId,_tmpVacancyId,_tmpTitle,_tmpSalaryTo,_tmpSalaryFrom,_tmpSalaryText,_tmpAreaId,_tmpAreaText,_tmpScheduleId,_tmpScheduleText,_tmpEntryId,_tmpCityId,_tmpCityName,_tmpFavoritesCount,_tmpIsFavorited,_tmpUrl,_tmpCity,_tmpSalary,_tmpCompany,_tmpInAppPosition,_tmpInAppTagName));
          }
          return _result;
        } finally {
          // The cursor is closed first and then the query is released. This returns the query
          // object to the pool on every path, including a thrown exception.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns a Flow that emits the tag's vacancies when collected, and again each time Room sees a
   * change to the Vacancies table. The query has no ORDER BY, so unlike getAllByUid, the list
   * order is whatever SQLite returns rather than inAppPosition.
   */
  @Override
  public Flow<List<DBVacancy>> observeByUid(final String tag) {
    final String _sql = "SELECT * FROM Vacancies WHERE inAppTagName IN (?)";
    // The query is acquired and bound once, when the Flow is created. Every emission then reuses
    // it with the same tag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // The table name array tells Room which invalidations trigger a new query. A write to any
    // Vacancies row, in any tag, causes a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Vacancies"}, new Callable<List<DBVacancy>>() {
      @Override
      public List<DBVacancy> call() throws Exception {
        // Each emission opens a fresh cursor over the same bound query, so the column index
        // lookups below repeat on every run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBoosterId = CursorUtil.getColumnIndexOrThrow(_cursor, "boosterId");
          final int _cursorIndexOfVacancyId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSalaryTo = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryTo");
          final int _cursorIndexOfSalaryFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryFrom");
          final int _cursorIndexOfSalaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryText");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfAreaText = CursorUtil.getColumnIndexOrThrow(_cursor, "areaText");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
          final int _cursorIndexOfScheduleText = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleText");
          final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfFavoritesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritesCount");
          final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "salary");
          final int _cursorIndexOfInAppPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppPosition");
          final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
          final int _cursorIndexOfCompanyLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo");
          final int _cursorIndexOfCompanyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_url");
          final int _cursorIndexOfCompanyIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "company_isVerified");
          // As in getAllByUid, the list is sized by the row count and is empty, not null, when the
          // tag has no rows.
          final List<DBVacancy> _result = new ArrayList<DBVacancy>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpBoosterId;
            _tmpBoosterId = _cursor.getLong(_cursorIndexOfBoosterId);
            final int _tmpVacancyId;
            _tmpVacancyId = _cursor.getInt(_cursorIndexOfVacancyId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpSalaryTo;
            if (_cursor.isNull(_cursorIndexOfSalaryTo)) {
              _tmpSalaryTo = null;
            } else {
              _tmpSalaryTo = _cursor.getLong(_cursorIndexOfSalaryTo);
            }
            final Long _tmpSalaryFrom;
            if (_cursor.isNull(_cursorIndexOfSalaryFrom)) {
              _tmpSalaryFrom = null;
            } else {
              _tmpSalaryFrom = _cursor.getLong(_cursorIndexOfSalaryFrom);
            }
            final String _tmpSalaryText;
            if (_cursor.isNull(_cursorIndexOfSalaryText)) {
              _tmpSalaryText = null;
            } else {
              _tmpSalaryText = _cursor.getString(_cursorIndexOfSalaryText);
            }
            final Long _tmpAreaId;
            if (_cursor.isNull(_cursorIndexOfAreaId)) {
              _tmpAreaId = null;
            } else {
              _tmpAreaId = _cursor.getLong(_cursorIndexOfAreaId);
            }
            final String _tmpAreaText;
            if (_cursor.isNull(_cursorIndexOfAreaText)) {
              _tmpAreaText = null;
            } else {
              _tmpAreaText = _cursor.getString(_cursorIndexOfAreaText);
            }
            final Long _tmpScheduleId;
            if (_cursor.isNull(_cursorIndexOfScheduleId)) {
              _tmpScheduleId = null;
            } else {
              _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
            }
            final String _tmpScheduleText;
            if (_cursor.isNull(_cursorIndexOfScheduleText)) {
              _tmpScheduleText = null;
            } else {
              _tmpScheduleText = _cursor.getString(_cursorIndexOfScheduleText);
            }
            final Integer _tmpEntryId;
            if (_cursor.isNull(_cursorIndexOfEntryId)) {
              _tmpEntryId = null;
            } else {
              _tmpEntryId = _cursor.getInt(_cursorIndexOfEntryId);
            }
            final Long _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            final Integer _tmpFavoritesCount;
            if (_cursor.isNull(_cursorIndexOfFavoritesCount)) {
              _tmpFavoritesCount = null;
            } else {
              _tmpFavoritesCount = _cursor.getInt(_cursorIndexOfFavoritesCount);
            }
            final boolean _tmpIsFavorited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
            _tmpIsFavorited = _tmp != 0;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpSalary;
            if (_cursor.isNull(_cursorIndexOfSalary)) {
              _tmpSalary = null;
            } else {
              _tmpSalary = _cursor.getString(_cursorIndexOfSalary);
            }
            final int _tmpInAppPosition;
            _tmpInAppPosition = _cursor.getInt(_cursorIndexOfInAppPosition);
            final String _tmpInAppTagName;
            if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
              _tmpInAppTagName = null;
            } else {
              _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
            }
            final DBCompany _tmpCompany;
            // Same all-NULL rule as the other readers: a row with no company value in any of its
            // five columns gets a null company.
            if (_cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCompanyName) && _cursor.isNull(_cursorIndexOfCompanyLogo) && _cursor.isNull(_cursorIndexOfCompanyUrl) && _cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
              _tmpCompany = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfCompanyId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfCompanyName);
              }
              final String _tmpLogo;
              if (_cursor.isNull(_cursorIndexOfCompanyLogo)) {
                _tmpLogo = null;
              } else {
                _tmpLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
              }
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfCompanyUrl)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfCompanyUrl);
              }
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfCompanyIsVerified);
              }
              final Boolean _tmpIsVerified;
              if (_tmp_1 == null) {
                _tmpIsVerified = null;
              } else {
                _tmpIsVerified = _tmp_1 != 0;
              }
              _tmpCompany = new DBCompany(_tmpId,_tmpName,_tmpLogo,_tmpUrl_1,_tmpIsVerified);
            }
            // Same argument order as the other readers, with the company placed before position
            // and tag.
            _result.add(new DBVacancy(_tmpBoosterId,_tmpVacancyId,_tmpTitle,_tmpSalaryTo,_tmpSalaryFrom,_tmpSalaryText,_tmpAreaId,_tmpAreaText,_tmpScheduleId,_tmpScheduleText,_tmpEntryId,_tmpCityId,_tmpCityName,_tmpFavoritesCount,_tmpIsFavorited,_tmpUrl,_tmpCity,_tmpSalary,_tmpCompany,_tmpInAppPosition,_tmpInAppTagName));
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The bound query outlives it so that the next
          // emission can run it again.
          _cursor.close();
        }
      }

      // The query is re-run on every table change, so it is released only when the flow's callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts the rows of one tag using an exact match (=) instead of IN, which behaves the same for
   * a single value. Three rows tagged a give 3. A null tag counts 0, because = NULL is never true.
   */
  @Override
  public Object countByUid(final String tag, Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM Vacancies WHERE inAppTagName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Same non-transactional read path and cancellation wiring as getAllByUid, with a single
    // Integer as the result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even when nothing matches, so an unknown tag yields 0 rather
          // than null.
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
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Sets or clears the favorite flag on every row whose id equals the argument, across all tags,
   * inside a write transaction. If no row has that id, the update changes nothing and inserts
   * nothing.
   */
  @Override
  public Object updateStatus(final int id, final boolean favorited, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateFavoritedStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        // The flag is bound as 1 or 0, the same encoding that the insert writes and the readers
        // decode.
        _tmp = favorited ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // The id goes to placeholder 2, the one in WHERE id IN (?), after the flag at placeholder
        // 1.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Rolls back if the update threw, then returns the shared statement for the next
          // updateStatus.
          __db.endTransaction();
          updateFavoritedStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns the highest inAppPosition stored under the tag, not a count of rows. For example,
   * positions 0, 1 and 2 give 2, not 3. The query blocks the calling thread until it finishes.
   */
  @Override
  public int countById(final String tag) {
    // MAX over no matching rows still produces one result row, holding NULL, so an unknown or null
    // tag reaches getInt with a NULL column.
    final String _sql = "SELECT MAX(inAppPosition) from Vacancies WHERE inAppTagName IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // Room throws here if this blocking call is made from a coroutine context that belongs to a
    // suspending transaction but runs off that transaction's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch, which returns 0, runs only when the cursor has no row at all. MAX always
      // produces a row, so an empty tag takes the first branch.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the first limit vacancies of a tag by ascending inAppPosition. With positions 0 to 4
   * stored and limit 2, the rows at 0 and 1 come back. There is no offset, so the page always
   * starts from the lowest position.
   */
  @Override
  public Object getPageByUid(final String tag, final int limit, Continuation<? super List<DBVacancy>> continuation) {
    final String _sql = "SELECT * FROM Vacancies WHERE inAppTagName IN (?) ORDER BY inAppPosition ASC LIMIT ?";
    // Two arguments: the tag at placeholder 1, then the limit at placeholder 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    _argIndex = 2;
    // limit is bound as an integer. A limit of 0 returns an empty list, and in SQLite a negative
    // LIMIT means no limit, so every row of the tag is returned.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBVacancy>>() {
      @Override
      public List<DBVacancy> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBoosterId = CursorUtil.getColumnIndexOrThrow(_cursor, "boosterId");
          final int _cursorIndexOfVacancyId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSalaryTo = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryTo");
          final int _cursorIndexOfSalaryFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryFrom");
          final int _cursorIndexOfSalaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryText");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfAreaText = CursorUtil.getColumnIndexOrThrow(_cursor, "areaText");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
          final int _cursorIndexOfScheduleText = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleText");
          final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfFavoritesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritesCount");
          final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "salary");
          final int _cursorIndexOfInAppPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppPosition");
          final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
          final int _cursorIndexOfCompanyLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo");
          final int _cursorIndexOfCompanyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_url");
          final int _cursorIndexOfCompanyIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "company_isVerified");
          final List<DBVacancy> _result = new ArrayList<DBVacancy>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpBoosterId;
            _tmpBoosterId = _cursor.getLong(_cursorIndexOfBoosterId);
            final int _tmpVacancyId;
            _tmpVacancyId = _cursor.getInt(_cursorIndexOfVacancyId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpSalaryTo;
            if (_cursor.isNull(_cursorIndexOfSalaryTo)) {
              _tmpSalaryTo = null;
            } else {
              _tmpSalaryTo = _cursor.getLong(_cursorIndexOfSalaryTo);
            }
            final Long _tmpSalaryFrom;
            if (_cursor.isNull(_cursorIndexOfSalaryFrom)) {
              _tmpSalaryFrom = null;
            } else {
              _tmpSalaryFrom = _cursor.getLong(_cursorIndexOfSalaryFrom);
            }
            final String _tmpSalaryText;
            if (_cursor.isNull(_cursorIndexOfSalaryText)) {
              _tmpSalaryText = null;
            } else {
              _tmpSalaryText = _cursor.getString(_cursorIndexOfSalaryText);
            }
            final Long _tmpAreaId;
            if (_cursor.isNull(_cursorIndexOfAreaId)) {
              _tmpAreaId = null;
            } else {
              _tmpAreaId = _cursor.getLong(_cursorIndexOfAreaId);
            }
            final String _tmpAreaText;
            if (_cursor.isNull(_cursorIndexOfAreaText)) {
              _tmpAreaText = null;
            } else {
              _tmpAreaText = _cursor.getString(_cursorIndexOfAreaText);
            }
            final Long _tmpScheduleId;
            if (_cursor.isNull(_cursorIndexOfScheduleId)) {
              _tmpScheduleId = null;
            } else {
              _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
            }
            final String _tmpScheduleText;
            if (_cursor.isNull(_cursorIndexOfScheduleText)) {
              _tmpScheduleText = null;
            } else {
              _tmpScheduleText = _cursor.getString(_cursorIndexOfScheduleText);
            }
            final Integer _tmpEntryId;
            if (_cursor.isNull(_cursorIndexOfEntryId)) {
              _tmpEntryId = null;
            } else {
              _tmpEntryId = _cursor.getInt(_cursorIndexOfEntryId);
            }
            final Long _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            final Integer _tmpFavoritesCount;
            if (_cursor.isNull(_cursorIndexOfFavoritesCount)) {
              _tmpFavoritesCount = null;
            } else {
              _tmpFavoritesCount = _cursor.getInt(_cursorIndexOfFavoritesCount);
            }
            final boolean _tmpIsFavorited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
            _tmpIsFavorited = _tmp != 0;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpSalary;
            if (_cursor.isNull(_cursorIndexOfSalary)) {
              _tmpSalary = null;
            } else {
              _tmpSalary = _cursor.getString(_cursorIndexOfSalary);
            }
            final int _tmpInAppPosition;
            _tmpInAppPosition = _cursor.getInt(_cursorIndexOfInAppPosition);
            final String _tmpInAppTagName;
            if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
              _tmpInAppTagName = null;
            } else {
              _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
            }
            final DBCompany _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCompanyName) && _cursor.isNull(_cursorIndexOfCompanyLogo) && _cursor.isNull(_cursorIndexOfCompanyUrl) && _cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
              _tmpCompany = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfCompanyId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfCompanyName);
              }
              final String _tmpLogo;
              if (_cursor.isNull(_cursorIndexOfCompanyLogo)) {
                _tmpLogo = null;
              } else {
                _tmpLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
              }
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfCompanyUrl)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfCompanyUrl);
              }
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfCompanyIsVerified);
              }
              final Boolean _tmpIsVerified;
              if (_tmp_1 == null) {
                _tmpIsVerified = null;
              } else {
                _tmpIsVerified = _tmp_1 != 0;
              }
              _tmpCompany = new DBCompany(_tmpId,_tmpName,_tmpLogo,_tmpUrl_1,_tmpIsVerified);
            }
            // Page rows go through the same mapping as getAllByUid, so a change to the columns or
            // to DBVacancy has to be made in every reader here.
            _result.add(new DBVacancy(_tmpBoosterId,_tmpVacancyId,_tmpTitle,_tmpSalaryTo,_tmpSalaryFrom,_tmpSalaryText,_tmpAreaId,_tmpAreaText,_tmpScheduleId,_tmpScheduleText,_tmpEntryId,_tmpCityId,_tmpCityName,_tmpFavoritesCount,_tmpIsFavorited,_tmpUrl,_tmpCity,_tmpSalary,_tmpCompany,_tmpInAppPosition,_tmpInAppTagName));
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
   * Finds one vacancy matching both tag and id, and resumes with null when no row matches both. If
   * more than one row matched, LIMIT 1 without ORDER BY keeps one of them with no defined choice.
   */
  @Override
  public Object getById(final int id, final String tag, Continuation<? super DBVacancy> continuation) {
    final String _sql = "SELECT * FROM Vacancies WHERE inAppTagName IN (?) AND id IN (?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    _argIndex = 2;
    // The id is placeholder 2 because the tag comes first in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DBVacancy>() {
      @Override
      public DBVacancy call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBoosterId = CursorUtil.getColumnIndexOrThrow(_cursor, "boosterId");
          final int _cursorIndexOfVacancyId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSalaryTo = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryTo");
          final int _cursorIndexOfSalaryFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryFrom");
          final int _cursorIndexOfSalaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "salaryText");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfAreaText = CursorUtil.getColumnIndexOrThrow(_cursor, "areaText");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
          final int _cursorIndexOfScheduleText = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleText");
          final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfFavoritesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritesCount");
          final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "salary");
          final int _cursorIndexOfInAppPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppPosition");
          final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
          final int _cursorIndexOfCompanyLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo");
          final int _cursorIndexOfCompanyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_url");
          final int _cursorIndexOfCompanyIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "company_isVerified");
          final DBVacancy _result;
          // Only the first row is read, and with LIMIT 1 there is at most one.
          if (_cursor.moveToFirst()) {
            final long _tmpBoosterId;
            _tmpBoosterId = _cursor.getLong(_cursorIndexOfBoosterId);
            final int _tmpVacancyId;
            _tmpVacancyId = _cursor.getInt(_cursorIndexOfVacancyId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpSalaryTo;
            if (_cursor.isNull(_cursorIndexOfSalaryTo)) {
              _tmpSalaryTo = null;
            } else {
              _tmpSalaryTo = _cursor.getLong(_cursorIndexOfSalaryTo);
            }
            final Long _tmpSalaryFrom;
            if (_cursor.isNull(_cursorIndexOfSalaryFrom)) {
              _tmpSalaryFrom = null;
            } else {
              _tmpSalaryFrom = _cursor.getLong(_cursorIndexOfSalaryFrom);
            }
            final String _tmpSalaryText;
            if (_cursor.isNull(_cursorIndexOfSalaryText)) {
              _tmpSalaryText = null;
            } else {
              _tmpSalaryText = _cursor.getString(_cursorIndexOfSalaryText);
            }
            final Long _tmpAreaId;
            if (_cursor.isNull(_cursorIndexOfAreaId)) {
              _tmpAreaId = null;
            } else {
              _tmpAreaId = _cursor.getLong(_cursorIndexOfAreaId);
            }
            final String _tmpAreaText;
            if (_cursor.isNull(_cursorIndexOfAreaText)) {
              _tmpAreaText = null;
            } else {
              _tmpAreaText = _cursor.getString(_cursorIndexOfAreaText);
            }
            final Long _tmpScheduleId;
            if (_cursor.isNull(_cursorIndexOfScheduleId)) {
              _tmpScheduleId = null;
            } else {
              _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
            }
            final String _tmpScheduleText;
            if (_cursor.isNull(_cursorIndexOfScheduleText)) {
              _tmpScheduleText = null;
            } else {
              _tmpScheduleText = _cursor.getString(_cursorIndexOfScheduleText);
            }
            final Integer _tmpEntryId;
            if (_cursor.isNull(_cursorIndexOfEntryId)) {
              _tmpEntryId = null;
            } else {
              _tmpEntryId = _cursor.getInt(_cursorIndexOfEntryId);
            }
            final Long _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            }
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            final Integer _tmpFavoritesCount;
            if (_cursor.isNull(_cursorIndexOfFavoritesCount)) {
              _tmpFavoritesCount = null;
            } else {
              _tmpFavoritesCount = _cursor.getInt(_cursorIndexOfFavoritesCount);
            }
            final boolean _tmpIsFavorited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
            _tmpIsFavorited = _tmp != 0;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpSalary;
            if (_cursor.isNull(_cursorIndexOfSalary)) {
              _tmpSalary = null;
            } else {
              _tmpSalary = _cursor.getString(_cursorIndexOfSalary);
            }
            final int _tmpInAppPosition;
            _tmpInAppPosition = _cursor.getInt(_cursorIndexOfInAppPosition);
            final String _tmpInAppTagName;
            if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
              _tmpInAppTagName = null;
            } else {
              _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
            }
            final DBCompany _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCompanyName) && _cursor.isNull(_cursorIndexOfCompanyLogo) && _cursor.isNull(_cursorIndexOfCompanyUrl) && _cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
              _tmpCompany = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfCompanyId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfCompanyName);
              }
              final String _tmpLogo;
              if (_cursor.isNull(_cursorIndexOfCompanyLogo)) {
                _tmpLogo = null;
              } else {
                _tmpLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
              }
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfCompanyUrl)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfCompanyUrl);
              }
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCompanyIsVerified)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfCompanyIsVerified);
              }
              final Boolean _tmpIsVerified;
              if (_tmp_1 == null) {
                _tmpIsVerified = null;
              } else {
                _tmpIsVerified = _tmp_1 != 0;
              }
              _tmpCompany = new DBCompany(_tmpId,_tmpName,_tmpLogo,_tmpUrl_1,_tmpIsVerified);
            }
            // Same constructor order as the list readers: the company comes before inAppPosition
            // and inAppTagName.
            _result = new DBVacancy(_tmpBoosterId,_tmpVacancyId,_tmpTitle,_tmpSalaryTo,_tmpSalaryFrom,_tmpSalaryText,_tmpAreaId,_tmpAreaText,_tmpScheduleId,_tmpScheduleText,_tmpEntryId,_tmpCityId,_tmpCityName,_tmpFavoritesCount,_tmpIsFavorited,_tmpUrl,_tmpCity,_tmpSalary,_tmpCompany,_tmpInAppPosition,_tmpInAppTagName);
          } else {
            // No matching row gives null rather than an exception, so callers must handle a
            // missing vacancy.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query are freed whether the mapping succeeded or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
