/*
 * Stores rating rows in the Rating table and reads them back, giving each rating the Subsites row
 * whose inAppUniqueTag equals the rating's own inAppUniqueTag. The two writes, insertAll and
 * deleteByTag, are suspending calls, and each runs its statement inside a database transaction.
 * The two reads, getRatingLiveData and getRatingFlow, bind their arguments once and return an
 * observable that runs the query again whenever the Rating or Subsites table changes. Both reads
 * walk the cursor twice: the first pass collects the subsite keys, loadSubsites fills in the
 * matching DBSubsite objects, and the second pass builds the RatingPOJO list. loadSubsites decodes
 * list and enum columns through an EntityTypeConverter that the database supplies on first use.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.db.converters.EntityTypeConverter;
import ru.galnelio.osnova.db.entities.DBRating;
import ru.galnelio.osnova.db.entities.DBSubsite;
import ru.galnelio.osnova.db.pojo.RatingPOJO;
import ru.galnelio.osnova.sdk.model.SocialAccount;

/**
 * Implements RatingDao on one RoomDatabase instance. Every statement and query goes through __db.
 * Apart from the converter, which is fetched lazily, the object keeps no state between calls, so
 * one instance can serve the reads and writes of the whole database.
 */
public final class RatingDao_Impl implements RatingDao {
  /**
   * The database that every statement is compiled against. Its transactions wrap each write and
   * each run of a read.
   */
  private final RoomDatabase __db;

  /**
   * Writes DBRating objects with INSERT OR REPLACE. A row that clashes with an existing row on a
   * uniqueness constraint replaces it instead of making the insert fail.
   */
  private final EntityInsertionAdapter<DBRating> __insertionAdapterOfDBRating;

  /**
   * One compiled DELETE statement shared by every deleteByTag call. Each acquire must be paired
   * with a release, or later calls cannot reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTag;

  /**
   * Starts as null and is filled in by __getEntityTypeConverter the first time a Subsites row
   * needs a list or enum column decoded.
   */
  private EntityTypeConverter __entityTypeConverter;

  /**
   * Only builds the insert adapter and the shared delete statement here. Their SQL is prepared
   * when each is first used, so creating the DAO does not touch the database.
   */
  public RatingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBRating = new EntityInsertionAdapter<DBRating>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the bind indexes 1 to 10 used in bind below. Adding,
        // removing or reordering a column means changing both places together.
        return "INSERT OR REPLACE INTO `Rating` (`subsiteId`,`position`,`state`,`rating`,`categoryName`,`categoryId`,`tabName`,`tabTag`,`inAppTagName`,`inAppUniqueTag`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBRating value) {
        stmt.bindLong(1, value.getSubsiteId());
        // position is optional, so a rating without a place in the list is stored as NULL instead
        // of as some default number.
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        stmt.bindLong(3, value.getState());
        if (value.getRating() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRating());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategoryName());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategoryId());
        }
        if (value.getTabName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTabName());
        }
        if (value.getTabTag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTabTag());
        }
        if (value.getInAppTagName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInAppTagName());
        }
        if (value.getInAppUniqueTag() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInAppUniqueTag());
        }
      }
    };
    this.__preparedStmtOfDeleteByTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The IN list has exactly one placeholder, so this deletes the rows whose inAppTagName
        // equals the single bound tag. If NULL is bound, no row matches, because comparing with
        // NULL is never true in SQL.
        final String _query = "DELETE FROM Rating WHERE inAppTagName IN (?)";
        return _query;
      }
    };
  }

  /**
   * Asks the database for its EntityTypeConverter instance on the first call and keeps it in the
   * field for later calls. The method is synchronized so that threads decoding rows at the same
   * moment do not race on the null check.
   */
  private synchronized EntityTypeConverter __getEntityTypeConverter() {
    if (__entityTypeConverter == null) {
      __entityTypeConverter = __db.getTypeConverter(EntityTypeConverter.class);
    }
    return __entityTypeConverter;
  }

  @Override
  public Object deleteByTag(final String tag, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, which is why the tag is bound only
        // after it. The finally block below returns the statement even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTag.acquire();
        if (tag == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, tag);
        }
        // Only a delete that completes without an exception reaches setTransactionSuccessful. If
        // executeUpdateDelete throws, endTransaction rolls the change back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The release happens last, after the transaction has ended, so the shared statement is
          // free for the next deleteByTag call whether or not this one succeeded.
          __preparedStmtOfDeleteByTag.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<DBRating> entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and runs its statement once for each element, in list order, and
          // reuses the single compiled INSERT each time.
          __insertionAdapterOfDBRating.insert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<RatingPOJO>> getRatingLiveData(final String tag, final String tabTag) {
    final String _sql = "SELECT * FROM Rating WHERE inAppTagName=? AND tabTag=? ORDER BY position ASC";
    // Takes a query object from the pool with room for two arguments. The callable below keeps it
    // bound for every re-run, so it is released only in finalize and not after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    _argIndex = 2;
    if (tabTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tabTag);
    }
    // The table names tell the invalidation tracker which writes trigger a new query. Subsites is
    // listed as well because each result carries a subsite, so a change to a subsite alone also
    // refreshes the list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Subsites","Rating"}, true, new Callable<List<RatingPOJO>>() {
      @Override
      public List<RatingPOJO> call() throws Exception {
        // Each run reads the ratings and the related subsites in one transaction, so both come
        // from the same state of the database even if another thread writes in between.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name on each run. getColumnIndexOrThrow fails at
            // once if the table no longer has a column this mapping expects.
            final int _cursorIndexOfSubsiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "subsiteId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "tabName");
            final int _cursorIndexOfTabTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tabTag");
            // inAppTagName is not looked up. RatingPOJO is built from the other nine Rating
            // columns plus the subsite, so the tag that was used in the WHERE clause is not
            // carried into the result.
            final int _cursorIndexOfInAppUniqueTag = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppUniqueTag");
            // First pass collects the subsite keys, then the related subsites are loaded in bulk
            final ArrayMap<String, DBSubsite> _collectionSubsite = new ArrayMap<String, DBSubsite>();
            // Each row's inAppUniqueTag becomes a key with a null value, and duplicate tags
            // collapse into one key. Example: five ratings that share two distinct tags produce a
            // map with two keys, so loadSubsites binds two values.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfInAppUniqueTag);
              _collectionSubsite.put(_tmpKey, null);
            }
            // Moves the cursor back before the first row so that the second loop's moveToNext
            // starts again at row 0. Without this, the second loop would find no rows and return
            // an empty list.
            _cursor.moveToPosition(-1);
            // Fills in the map's values in place. A tag that has no matching Subsites row keeps
            // its null value.
            loadSubsites(_collectionSubsite);
            // The list is sized from the row count, because the second pass adds exactly one
            // RatingPOJO per row.
            final List<RatingPOJO> _result = new ArrayList<RatingPOJO>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RatingPOJO _item;
              final Integer _tmpSubsiteId;
              // subsiteId is read as a nullable Integer even though the insert adapter binds it
              // unconditionally, so a NULL stored by some other path comes back as null instead of
              // 0.
              if (_cursor.isNull(_cursorIndexOfSubsiteId)) {
                _tmpSubsiteId = null;
              } else {
                _tmpSubsiteId = _cursor.getInt(_cursorIndexOfSubsiteId);
              }
              final Integer _tmpPosition;
              if (_cursor.isNull(_cursorIndexOfPosition)) {
                _tmpPosition = null;
              } else {
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              }
              final int _tmpState;
              // state has no null check here. This matches the insert adapter, which also binds it
              // unconditionally.
              _tmpState = _cursor.getInt(_cursorIndexOfState);
              final String _tmpRating;
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating = null;
              } else {
                _tmpRating = _cursor.getString(_cursorIndexOfRating);
              }
              final String _tmpCategoryName;
              if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
              }
              final String _tmpCategoryId;
              if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
              }
              final String _tmpTabName;
              if (_cursor.isNull(_cursorIndexOfTabName)) {
                _tmpTabName = null;
              } else {
                _tmpTabName = _cursor.getString(_cursorIndexOfTabName);
              }
              final String _tmpTabTag;
              if (_cursor.isNull(_cursorIndexOfTabTag)) {
                _tmpTabTag = null;
              } else {
                _tmpTabTag = _cursor.getString(_cursorIndexOfTabTag);
              }
              final String _tmpInAppUniqueTag;
              if (_cursor.isNull(_cursorIndexOfInAppUniqueTag)) {
                _tmpInAppUniqueTag = null;
              } else {
                _tmpInAppUniqueTag = _cursor.getString(_cursorIndexOfInAppUniqueTag);
              }
              final DBSubsite _tmpInAppDBSubsite;
              // The key is read the same way as in the first pass, so the lookup uses exactly the
              // string stored in the map. A rating whose tag matched no subsite gets a null
              // subsite.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInAppUniqueTag);
              _tmpInAppDBSubsite = _collectionSubsite.get(_tmpKey_1);
              // The arguments follow the order of RatingPOJO's constructor. If that constructor's
              // parameters change, this call and the column reads above must change with it.
              _item = new RatingPOJO(_tmpSubsiteId,_tmpPosition,_tmpState,_tmpRating,_tmpCategoryName,_tmpCategoryId,_tmpTabName,_tmpTabTag,_tmpInAppUniqueTag,_tmpInAppDBSubsite);
              _result.add(_item);
            }
            // Nothing is written in this transaction. Marking it successful lets endTransaction
            // close it normally instead of rolling it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed inside the outer try, so it is closed before the transaction
            // ends, even when a column read throws.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<RatingPOJO>> getRatingFlow(final String tag) {
    final String _sql = "SELECT * FROM Rating WHERE inAppTagName=?";
    // Takes a query object from the pool with room for one argument. As in getRatingLiveData, it
    // stays bound for every re-run and is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // Passing true runs each query inside a transaction, and the table array names the tables
    // whose changes make the Flow emit again.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"Subsites","Rating"}, new Callable<List<RatingPOJO>>() {
      @Override
      public List<RatingPOJO> call() throws Exception {
        // The ratings and their subsites are read in one transaction, so a single emission never
        // mixes data from before and after a concurrent write.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfSubsiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "subsiteId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "tabName");
            final int _cursorIndexOfTabTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tabTag");
            // Like the LiveData query, this does not look up inAppTagName, because RatingPOJO does
            // not take that column.
            final int _cursorIndexOfInAppUniqueTag = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppUniqueTag");
            // First pass collects the subsite keys, then the related subsites are loaded in bulk
            final ArrayMap<String, DBSubsite> _collectionSubsite = new ArrayMap<String, DBSubsite>();
            // Collects each distinct inAppUniqueTag as a map key with a null value. Rows that
            // repeat a tag add nothing new, so loadSubsites sees each key once.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfInAppUniqueTag);
              _collectionSubsite.put(_tmpKey, null);
            }
            // Rewinds the cursor so that the building loop below visits every row again from the
            // start.
            _cursor.moveToPosition(-1);
            // Fills in the map values in place with the matching subsites. A tag that has no
            // Subsites row stays mapped to null.
            loadSubsites(_collectionSubsite);
            final List<RatingPOJO> _result = new ArrayList<RatingPOJO>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RatingPOJO _item;
              final Integer _tmpSubsiteId;
              // A NULL subsiteId becomes null instead of 0, because RatingPOJO takes a nullable
              // Integer here.
              if (_cursor.isNull(_cursorIndexOfSubsiteId)) {
                _tmpSubsiteId = null;
              } else {
                _tmpSubsiteId = _cursor.getInt(_cursorIndexOfSubsiteId);
              }
              final Integer _tmpPosition;
              if (_cursor.isNull(_cursorIndexOfPosition)) {
                _tmpPosition = null;
              } else {
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              }
              final int _tmpState;
              _tmpState = _cursor.getInt(_cursorIndexOfState);
              final String _tmpRating;
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating = null;
              } else {
                _tmpRating = _cursor.getString(_cursorIndexOfRating);
              }
              final String _tmpCategoryName;
              if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
              }
              final String _tmpCategoryId;
              if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
              }
              final String _tmpTabName;
              if (_cursor.isNull(_cursorIndexOfTabName)) {
                _tmpTabName = null;
              } else {
                _tmpTabName = _cursor.getString(_cursorIndexOfTabName);
              }
              final String _tmpTabTag;
              if (_cursor.isNull(_cursorIndexOfTabTag)) {
                _tmpTabTag = null;
              } else {
                _tmpTabTag = _cursor.getString(_cursorIndexOfTabTag);
              }
              final String _tmpInAppUniqueTag;
              if (_cursor.isNull(_cursorIndexOfInAppUniqueTag)) {
                _tmpInAppUniqueTag = null;
              } else {
                _tmpInAppUniqueTag = _cursor.getString(_cursorIndexOfInAppUniqueTag);
              }
              final DBSubsite _tmpInAppDBSubsite;
              // The lookup key comes from the same column and accessor as in the first pass, so
              // each row finds the value that loadSubsites stored for its tag, or null.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInAppUniqueTag);
              _tmpInAppDBSubsite = _collectionSubsite.get(_tmpKey_1);
              // The argument order matches RatingPOJO's constructor, and it is the same order used
              // in getRatingLiveData.
              _item = new RatingPOJO(_tmpSubsiteId,_tmpPosition,_tmpState,_tmpRating,_tmpCategoryName,_tmpCategoryId,_tmpTabName,_tmpTabTag,_tmpInAppUniqueTag,_tmpInAppDBSubsite);
              _result.add(_item);
            }
            // This read-only transaction is marked successful so that it ends normally. If a read
            // above throws, the finally blocks close the cursor and end the transaction without
            // this step.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Expects a map whose keys are the wanted inAppUniqueTag values; any values already in it are
   * ignored. On return, each key that matches a Subsites row maps to a DBSubsite, and the rest
   * stay null. It opens no transaction of its own, so it relies on the caller's transaction for a
   * consistent read. An empty map returns at once without running a query.
   */
  private void loadSubsites(final ArrayMap<String, DBSubsite> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: load them in batches below the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: with a limit L and a map of 2L+5 keys, this loop sends two full batches of L keys
      // and then, after the loop, one batch of 5. Each batch is small enough for the single-query
      // path below.
      ArrayMap<String, DBSubsite> _tmpInnerMap = new ArrayMap<String, DBSubsite>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys are copied in the map's own index order. Each key lands in exactly one batch, so no
        // key is queried twice.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // The recursive call gets a map at or below the limit, so it takes the single-query
          // path. putAll then copies its results, found subsites and remaining nulls alike, back
          // over the same keys in the outer map.
          loadSubsites(_tmpInnerMap);
          _map.putAll((Map<String, DBSubsite>) _tmpInnerMap);
          // The next batch starts in a new map. The previous one has already been copied into
          // _map, so nothing is lost by dropping it.
          _tmpInnerMap = new ArrayMap<String, DBSubsite>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the last, partial batch. This check is skipped only when the key count is an exact
      // multiple of the limit, in which case the loop already handled every key.
      if(_tmpIndex > 0) {
        loadSubsites(_tmpInnerMap);
        _map.putAll((Map<String, DBSubsite>) _tmpInnerMap);
      }
      // Returning here keeps the oversized map itself from reaching the query below, where it
      // would bind more parameters than the limit allows.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Lists every Subsites column explicitly, including the flattened columns of the embedded
    // objects, such as those named contacts_, counters_, commentEditor_, cover_ and bannedInfo_.
    // The placeholders added next turn the IN list into one placeholder per key.
    _stringBuilder.append("SELECT `id`,`url`,`type`,`created`,`name`,`description`,`rules`,`avatarUrl`,`karma`,`isMuted`,`isVerified`,`isPlus`,`isEnableWriting`,`isBanned`,`isSubscribed`,`isRecommended`,`isFavorited`,`isUnsubscribable`,`isSubscribedToNewPosts`,`isSubsitesTuned`,`activeUntil`,`pushTopic`,`userHash`,`messengerHash`,`messengerHashExpirationTime`,`canChangeAvatar`,`canChangeCover`,`isOnline`,`onlineStatusText`,`isAvailableForMessenger`,`subscribersAvatars`,`socialAccounts`,`userHashes`,`hashtags`,`threeSubscribersTag`,`threeSubscriptionsTag`,`isAdult`,`isBlurNsfw`,`hidePromoBlocks`,`isNameWasChanged`,`nameChangeNextDate`,`subsiteSubType`,`entryId`,`inAppPosition`,`inAppTagName`,`inAppDataType`,`inAppSaveForever`,`inAppUniqueTag`,`contacts_socials`,`contacts_siteTitle`,`contacts_siteUrl`,`contacts_email`,`contacts_contacts`,`counters_entries`,`counters_comments`,`counters_favorites`,`counters_events`,`counters_vacancies`,`counters_subscribers`,`counters_subscriptions`,`counters_votes_entries`,`commentEditor_enabled`,`commentEditor_who`,`commentEditor_text`,`commentEditor_until`,`commentEditor_reason`,`cover_uuid`,`cover_width`,`cover_height`,`cover_type`,`cover_color`,`cover_extService_name`,`cover_extService_id`,`cover_extService_mp4Url`,`cover_extService_data_name`,`cover_extService_data_oId`,`cover_extService_data_vId`,`cover_extService_data_hash`,`bannedInfo_text`,`bannedInfo_until`,`bannedInfo_reason` FROM `Subsites` WHERE `inAppUniqueTag` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of keys, and the loop below binds them in the same
    // key-set order, so placeholder n receives the nth key.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key binds NULL, which no IN comparison matches, so that entry keeps its null value.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This query runs within the caller's transaction and can see rows written earlier in that
    // same transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. If the key column is absent, the method
      // returns with every value still null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "inAppUniqueTag");
      if(_itemKeyIndex == -1) {
        return;
      }
      // The remaining positions are fetched with the throwing lookup, so a Subsites table that
      // lacks any listed column fails here before any row is decoded.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRules = CursorUtil.getColumnIndexOrThrow(_cursor, "rules");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
      final int _cursorIndexOfIsPlus = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlus");
      final int _cursorIndexOfIsEnableWriting = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableWriting");
      final int _cursorIndexOfIsBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "isBanned");
      final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfIsRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommended");
      final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
      final int _cursorIndexOfIsUnsubscribable = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnsubscribable");
      final int _cursorIndexOfIsSubscribedToNewPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribedToNewPosts");
      final int _cursorIndexOfIsSubsitesTuned = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubsitesTuned");
      final int _cursorIndexOfActiveUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntil");
      final int _cursorIndexOfPushTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTopic");
      final int _cursorIndexOfUserHash = CursorUtil.getColumnIndexOrThrow(_cursor, "userHash");
      final int _cursorIndexOfMessengerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "messengerHash");
      final int _cursorIndexOfMessengerHashExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messengerHashExpirationTime");
      final int _cursorIndexOfCanChangeAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "canChangeAvatar");
      final int _cursorIndexOfCanChangeCover = CursorUtil.getColumnIndexOrThrow(_cursor, "canChangeCover");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final int _cursorIndexOfOnlineStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatusText");
      final int _cursorIndexOfIsAvailableForMessenger = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailableForMessenger");
      final int _cursorIndexOfSubscribersAvatars = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribersAvatars");
      final int _cursorIndexOfSocialAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "socialAccounts");
      final int _cursorIndexOfUserHashes = CursorUtil.getColumnIndexOrThrow(_cursor, "userHashes");
      final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtags");
      final int _cursorIndexOfThreeSubscribersTag = CursorUtil.getColumnIndexOrThrow(_cursor, "threeSubscribersTag");
      final int _cursorIndexOfThreeSubscriptionsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "threeSubscriptionsTag");
      final int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
      final int _cursorIndexOfIsBlurNsfw = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlurNsfw");
      final int _cursorIndexOfHidePromoBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "hidePromoBlocks");
      final int _cursorIndexOfIsNameWasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "isNameWasChanged");
      final int _cursorIndexOfNameChangeNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nameChangeNextDate");
      final int _cursorIndexOfSubsiteSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subsiteSubType");
      final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
      final int _cursorIndexOfInAppPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppPosition");
      final int _cursorIndexOfInAppTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppTagName");
      final int _cursorIndexOfInAppDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppDataType");
      final int _cursorIndexOfInAppSaveForever = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppSaveForever");
      final int _cursorIndexOfInAppUniqueTag = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppUniqueTag");
      final int _cursorIndexOfContactsSocialAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts_socials");
      final int _cursorIndexOfContactsSiteTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts_siteTitle");
      final int _cursorIndexOfContactsSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts_siteUrl");
      final int _cursorIndexOfContactsEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts_email");
      final int _cursorIndexOfContactsContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts_contacts");
      final int _cursorIndexOfCountersEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_entries");
      final int _cursorIndexOfCountersComments = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_comments");
      final int _cursorIndexOfCountersFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_favorites");
      final int _cursorIndexOfCountersEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_events");
      final int _cursorIndexOfCountersVacancies = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_vacancies");
      final int _cursorIndexOfCountersSubscribers = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_subscribers");
      final int _cursorIndexOfCountersSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_subscriptions");
      final int _cursorIndexOfCountersVotesEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "counters_votes_entries");
      final int _cursorIndexOfCommentEditorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "commentEditor_enabled");
      final int _cursorIndexOfCommentEditorWho = CursorUtil.getColumnIndexOrThrow(_cursor, "commentEditor_who");
      final int _cursorIndexOfCommentEditorText = CursorUtil.getColumnIndexOrThrow(_cursor, "commentEditor_text");
      final int _cursorIndexOfCommentEditorUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "commentEditor_until");
      final int _cursorIndexOfCommentEditorReason = CursorUtil.getColumnIndexOrThrow(_cursor, "commentEditor_reason");
      final int _cursorIndexOfCoverUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_uuid");
      final int _cursorIndexOfCoverWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_width");
      final int _cursorIndexOfCoverHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_height");
      final int _cursorIndexOfCoverType = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_type");
      final int _cursorIndexOfCoverColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_color");
      final int _cursorIndexOfCoverExtServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_extService_name");
      final int _cursorIndexOfCoverExtServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_extService_id");
      final int _cursorIndexOfCoverExtServiceMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_extService_mp4Url");
      final int _cursorIndexOfCoverExtServiceDataName = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_extService_data_name");
      final int _cursorIndexOfCoverExtServiceDataOId = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_extService_data_oId");
      final int _cursorIndexOfCoverExtServiceDataVId = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_extService_data_vId");
      final int _cursorIndexOfCoverExtServiceDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_extService_data_hash");
      final int _cursorIndexOfBannedInfoText = CursorUtil.getColumnIndexOrThrow(_cursor, "bannedInfo_text");
      final int _cursorIndexOfBannedInfoUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "bannedInfo_until");
      final int _cursorIndexOfBannedInfoReason = CursorUtil.getColumnIndexOrThrow(_cursor, "bannedInfo_reason");
      // The containsKey check skips rows that are not wanted, keeping the map limited to the
      // requested keys. If two Subsites rows share a tag, the later one overwrites the earlier one
      // in the map.
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final DBSubsite _item_1;
          final int _tmpId;
          // id, type, karma, activeUntil and the other primitive fields are read without a null
          // check, which matches their non-nullable fields in DBSubsite.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final Long _tmpCreated;
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmpCreated = null;
          } else {
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpRules;
          if (_cursor.isNull(_cursorIndexOfRules)) {
            _tmpRules = null;
          } else {
            _tmpRules = _cursor.getString(_cursorIndexOfRules);
          }
          final String _tmpAvatarUrl;
          if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
            _tmpAvatarUrl = null;
          } else {
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          }
          final long _tmpKarma;
          _tmpKarma = _cursor.getLong(_cursorIndexOfKarma);
          final boolean _tmpIsMuted;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
          // Booleans are stored as integers: 0 reads as false and any other value reads as true.
          // Example: a stored 1 gives true, and a stored 0 gives false.
          _tmpIsMuted = _tmp != 0;
          final boolean _tmpIsVerified;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
          _tmpIsVerified = _tmp_1 != 0;
          final Boolean _tmpIsPlus;
          final Integer _tmp_2;
          // isPlus is three-state. NULL stays null instead of becoming false, and any other value
          // goes through the same nonzero test, so a stored 0 gives false and 1 gives true.
          if (_cursor.isNull(_cursorIndexOfIsPlus)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPlus);
          }
          _tmpIsPlus = _tmp_2 == null ? null : _tmp_2 != 0;
          final boolean _tmpIsEnableWriting;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnableWriting);
          _tmpIsEnableWriting = _tmp_3 != 0;
          final boolean _tmpIsBanned;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsBanned);
          _tmpIsBanned = _tmp_4 != 0;
          final Boolean _tmpIsSubscribed;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfIsSubscribed)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsSubscribed);
          }
          // isSubscribed keeps the same three-state rule as isPlus, so "unknown" stays distinct
          // from "not subscribed".
          _tmpIsSubscribed = _tmp_5 == null ? null : _tmp_5 != 0;
          final boolean _tmpIsRecommended;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsRecommended);
          _tmpIsRecommended = _tmp_6 != 0;
          final boolean _tmpIsFavorited;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsFavorited);
          _tmpIsFavorited = _tmp_7 != 0;
          final boolean _tmpIsUnsubscribable;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsUnsubscribable);
          _tmpIsUnsubscribable = _tmp_8 != 0;
          final Boolean _tmpIsSubscribedToNewPosts;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfIsSubscribedToNewPosts)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsSubscribedToNewPosts);
          }
          // isSubscribedToNewPosts is also three-state, so a NULL column gives a null Boolean.
          _tmpIsSubscribedToNewPosts = _tmp_9 == null ? null : _tmp_9 != 0;
          final boolean _tmpIsSubsitesTuned;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfIsSubsitesTuned);
          _tmpIsSubsitesTuned = _tmp_10 != 0;
          final long _tmpActiveUntil;
          _tmpActiveUntil = _cursor.getLong(_cursorIndexOfActiveUntil);
          final String _tmpPushTopic;
          if (_cursor.isNull(_cursorIndexOfPushTopic)) {
            _tmpPushTopic = null;
          } else {
            _tmpPushTopic = _cursor.getString(_cursorIndexOfPushTopic);
          }
          final String _tmpUserHash;
          if (_cursor.isNull(_cursorIndexOfUserHash)) {
            _tmpUserHash = null;
          } else {
            _tmpUserHash = _cursor.getString(_cursorIndexOfUserHash);
          }
          final String _tmpMessengerHash;
          if (_cursor.isNull(_cursorIndexOfMessengerHash)) {
            _tmpMessengerHash = null;
          } else {
            _tmpMessengerHash = _cursor.getString(_cursorIndexOfMessengerHash);
          }
          final Long _tmpMessengerHashExpirationTime;
          if (_cursor.isNull(_cursorIndexOfMessengerHashExpirationTime)) {
            _tmpMessengerHashExpirationTime = null;
          } else {
            _tmpMessengerHashExpirationTime = _cursor.getLong(_cursorIndexOfMessengerHashExpirationTime);
          }
          final boolean _tmpCanChangeAvatar;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfCanChangeAvatar);
          _tmpCanChangeAvatar = _tmp_11 != 0;
          final boolean _tmpCanChangeCover;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfCanChangeCover);
          _tmpCanChangeCover = _tmp_12 != 0;
          final boolean _tmpIsOnline;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfIsOnline);
          _tmpIsOnline = _tmp_13 != 0;
          final String _tmpOnlineStatusText;
          if (_cursor.isNull(_cursorIndexOfOnlineStatusText)) {
            _tmpOnlineStatusText = null;
          } else {
            _tmpOnlineStatusText = _cursor.getString(_cursorIndexOfOnlineStatusText);
          }
          final boolean _tmpIsAvailableForMessenger;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfIsAvailableForMessenger);
          _tmpIsAvailableForMessenger = _tmp_14 != 0;
          final List<String> _tmpSubscribersAvatars;
          final String _tmp_15;
          if (_cursor.isNull(_cursorIndexOfSubscribersAvatars)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getString(_cursorIndexOfSubscribersAvatars);
          }
          // splitStrings receives the raw column value, null included. What a NULL list column
          // becomes is left to the converter.
          _tmpSubscribersAvatars = __getEntityTypeConverter().splitStrings(_tmp_15);
          final List<SocialAccount> _tmpSocialAccounts;
          final String _tmp_16;
          if (_cursor.isNull(_cursorIndexOfSocialAccounts)) {
            _tmp_16 = null;
          } else {
            _tmp_16 = _cursor.getString(_cursorIndexOfSocialAccounts);
          }
          // toSocialAccounts is called only for non-null text. A NULL column gives a null list
          // without calling the converter, which differs from the splitStrings columns.
          _tmpSocialAccounts = _tmp_16 == null ? null : __getEntityTypeConverter().toSocialAccounts(_tmp_16);
          final List<String> _tmpUserHashes;
          final String _tmp_17;
          if (_cursor.isNull(_cursorIndexOfUserHashes)) {
            _tmp_17 = null;
          } else {
            _tmp_17 = _cursor.getString(_cursorIndexOfUserHashes);
          }
          // userHashes goes through splitStrings, and a NULL column is passed on to the converter
          // as null.
          _tmpUserHashes = __getEntityTypeConverter().splitStrings(_tmp_17);
          final List<String> _tmpHashtags;
          final String _tmp_18;
          if (_cursor.isNull(_cursorIndexOfHashtags)) {
            _tmp_18 = null;
          } else {
            _tmp_18 = _cursor.getString(_cursorIndexOfHashtags);
          }
          // hashtags goes through the same splitStrings conversion as the other string-list
          // columns.
          _tmpHashtags = __getEntityTypeConverter().splitStrings(_tmp_18);
          final String _tmpThreeSubscribersTag;
          if (_cursor.isNull(_cursorIndexOfThreeSubscribersTag)) {
            _tmpThreeSubscribersTag = null;
          } else {
            _tmpThreeSubscribersTag = _cursor.getString(_cursorIndexOfThreeSubscribersTag);
          }
          final String _tmpThreeSubscriptionsTag;
          if (_cursor.isNull(_cursorIndexOfThreeSubscriptionsTag)) {
            _tmpThreeSubscriptionsTag = null;
          } else {
            _tmpThreeSubscriptionsTag = _cursor.getString(_cursorIndexOfThreeSubscriptionsTag);
          }
          final boolean _tmpIsAdult;
          final int _tmp_19;
          _tmp_19 = _cursor.getInt(_cursorIndexOfIsAdult);
          _tmpIsAdult = _tmp_19 != 0;
          final boolean _tmpIsBlurNsfw;
          final int _tmp_20;
          _tmp_20 = _cursor.getInt(_cursorIndexOfIsBlurNsfw);
          _tmpIsBlurNsfw = _tmp_20 != 0;
          final boolean _tmpHidePromoBlocks;
          final int _tmp_21;
          _tmp_21 = _cursor.getInt(_cursorIndexOfHidePromoBlocks);
          _tmpHidePromoBlocks = _tmp_21 != 0;
          final Boolean _tmpIsNameWasChanged;
          final Integer _tmp_22;
          if (_cursor.isNull(_cursorIndexOfIsNameWasChanged)) {
            _tmp_22 = null;
          } else {
            _tmp_22 = _cursor.getInt(_cursorIndexOfIsNameWasChanged);
          }
          // isNameWasChanged is three-state: NULL gives null, and otherwise nonzero means true.
          _tmpIsNameWasChanged = _tmp_22 == null ? null : _tmp_22 != 0;
          final Long _tmpNameChangeNextDate;
          if (_cursor.isNull(_cursorIndexOfNameChangeNextDate)) {
            _tmpNameChangeNextDate = null;
          } else {
            _tmpNameChangeNextDate = _cursor.getLong(_cursorIndexOfNameChangeNextDate);
          }
          final DBSubsite.SubsiteSubType _tmpSubsiteSubType;
          final String _tmp_23;
          if (_cursor.isNull(_cursorIndexOfSubsiteSubType)) {
            _tmp_23 = null;
          } else {
            _tmp_23 = _cursor.getString(_cursorIndexOfSubsiteSubType);
          }
          // The stored text is turned back into DBSubsite.SubsiteSubType by the converter. A NULL
          // column is passed as null, so the converter decides the result for a missing sub-type.
          _tmpSubsiteSubType = __getEntityTypeConverter().subsiteTypeFromString(_tmp_23);
          final Integer _tmpEntryId;
          if (_cursor.isNull(_cursorIndexOfEntryId)) {
            _tmpEntryId = null;
          } else {
            _tmpEntryId = _cursor.getInt(_cursorIndexOfEntryId);
          }
          final int _tmpInAppPosition;
          // inAppPosition and inAppDataType are read as plain ints with no null check, which
          // matches their primitive fields.
          _tmpInAppPosition = _cursor.getInt(_cursorIndexOfInAppPosition);
          final String _tmpInAppTagName;
          if (_cursor.isNull(_cursorIndexOfInAppTagName)) {
            _tmpInAppTagName = null;
          } else {
            _tmpInAppTagName = _cursor.getString(_cursorIndexOfInAppTagName);
          }
          final int _tmpInAppDataType;
          _tmpInAppDataType = _cursor.getInt(_cursorIndexOfInAppDataType);
          final boolean _tmpInAppSaveForever;
          final int _tmp_24;
          _tmp_24 = _cursor.getInt(_cursorIndexOfInAppSaveForever);
          // inAppSaveForever is stored as an integer, so any nonzero value reads as true.
          _tmpInAppSaveForever = _tmp_24 != 0;
          final String _tmpInAppUniqueTag;
          if (_cursor.isNull(_cursorIndexOfInAppUniqueTag)) {
            _tmpInAppUniqueTag = null;
          } else {
            _tmpInAppUniqueTag = _cursor.getString(_cursorIndexOfInAppUniqueTag);
          }
          final Embeds.SubsiteContact _tmpContacts;
          // An embedded object is null only when every one of its columns is NULL. If any one
          // column has a value, the object is built and its other fields are left null. Example:
          // only contacts_email set gives a SubsiteContact with the email and four null fields.
          if (_cursor.isNull(_cursorIndexOfContactsSocialAccounts)
              && _cursor.isNull(_cursorIndexOfContactsSiteTitle)
              && _cursor.isNull(_cursorIndexOfContactsSiteUrl)
              && _cursor.isNull(_cursorIndexOfContactsEmail)
              && _cursor.isNull(_cursorIndexOfContactsContacts)) {
            _tmpContacts = null;
          } else {
            final List<SocialAccount> _tmpContacts_socials;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfContactsSocialAccounts)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfContactsSocialAccounts);
            }
            // Contact social accounts follow the same rule as socialAccounts above: the converter
            // is called only when the text is non-null.
            _tmpContacts_socials = _tmp_25 == null ? null : __getEntityTypeConverter().toSocialAccounts(_tmp_25);
            final String _tmpContacts_siteTitle;
            if (_cursor.isNull(_cursorIndexOfContactsSiteTitle)) {
              _tmpContacts_siteTitle = null;
            } else {
              _tmpContacts_siteTitle = _cursor.getString(_cursorIndexOfContactsSiteTitle);
            }
            final String _tmpContacts_siteUrl;
            if (_cursor.isNull(_cursorIndexOfContactsSiteUrl)) {
              _tmpContacts_siteUrl = null;
            } else {
              _tmpContacts_siteUrl = _cursor.getString(_cursorIndexOfContactsSiteUrl);
            }
            final String _tmpContacts_email;
            if (_cursor.isNull(_cursorIndexOfContactsEmail)) {
              _tmpContacts_email = null;
            } else {
              _tmpContacts_email = _cursor.getString(_cursorIndexOfContactsEmail);
            }
            final String _tmpContacts_contacts;
            if (_cursor.isNull(_cursorIndexOfContactsContacts)) {
              _tmpContacts_contacts = null;
            } else {
              _tmpContacts_contacts = _cursor.getString(_cursorIndexOfContactsContacts);
            }
            _tmpContacts = new Embeds.SubsiteContact(_tmpContacts_socials,_tmpContacts_siteTitle,_tmpContacts_siteUrl,_tmpContacts_email,_tmpContacts_contacts);
          }
          final Embeds.SubsiteCounters _tmpCounters;
          // SubsiteCounters counts counters_votes_entries in its all-NULL test, so a row with only
          // a vote count set still produces a counters object with the other counts null.
          if (_cursor.isNull(_cursorIndexOfCountersEntries)
              && _cursor.isNull(_cursorIndexOfCountersComments)
              && _cursor.isNull(_cursorIndexOfCountersFavorites)
              && _cursor.isNull(_cursorIndexOfCountersEvents)
              && _cursor.isNull(_cursorIndexOfCountersVacancies)
              && _cursor.isNull(_cursorIndexOfCountersSubscribers)
              && _cursor.isNull(_cursorIndexOfCountersSubscriptions)
              && _cursor.isNull(_cursorIndexOfCountersVotesEntries)) {
            _tmpCounters = null;
          } else {
            final Integer _tmpCounters_entries;
            if (_cursor.isNull(_cursorIndexOfCountersEntries)) {
              _tmpCounters_entries = null;
            } else {
              _tmpCounters_entries = _cursor.getInt(_cursorIndexOfCountersEntries);
            }
            final Integer _tmpCounters_comments;
            if (_cursor.isNull(_cursorIndexOfCountersComments)) {
              _tmpCounters_comments = null;
            } else {
              _tmpCounters_comments = _cursor.getInt(_cursorIndexOfCountersComments);
            }
            final Integer _tmpCounters_favorites;
            if (_cursor.isNull(_cursorIndexOfCountersFavorites)) {
              _tmpCounters_favorites = null;
            } else {
              _tmpCounters_favorites = _cursor.getInt(_cursorIndexOfCountersFavorites);
            }
            final Integer _tmpCounters_events;
            if (_cursor.isNull(_cursorIndexOfCountersEvents)) {
              _tmpCounters_events = null;
            } else {
              _tmpCounters_events = _cursor.getInt(_cursorIndexOfCountersEvents);
            }
            final Integer _tmpCounters_vacancies;
            if (_cursor.isNull(_cursorIndexOfCountersVacancies)) {
              _tmpCounters_vacancies = null;
            } else {
              _tmpCounters_vacancies = _cursor.getInt(_cursorIndexOfCountersVacancies);
            }
            final Integer _tmpCounters_subscribers;
            if (_cursor.isNull(_cursorIndexOfCountersSubscribers)) {
              _tmpCounters_subscribers = null;
            } else {
              _tmpCounters_subscribers = _cursor.getInt(_cursorIndexOfCountersSubscribers);
            }
            final Integer _tmpCounters_subscriptions;
            if (_cursor.isNull(_cursorIndexOfCountersSubscriptions)) {
              _tmpCounters_subscriptions = null;
            } else {
              _tmpCounters_subscriptions = _cursor.getInt(_cursorIndexOfCountersSubscriptions);
            }
            final Embeds.SubsiteCountersVotes _tmpCounters_votes;
            // The votes object depends on counters_votes_entries alone: a NULL there gives null
            // votes, even when other counters are present.
            if (!_cursor.isNull(_cursorIndexOfCountersVotesEntries)) {
              final int _tmpEntries;
              _tmpEntries = _cursor.getInt(_cursorIndexOfCountersVotesEntries);
              _tmpCounters_votes = new Embeds.SubsiteCountersVotes(_tmpEntries);
            } else {
              _tmpCounters_votes = null;
            }
            _tmpCounters = new Embeds.SubsiteCounters(_tmpCounters_entries,_tmpCounters_comments,_tmpCounters_favorites,_tmpCounters_events,_tmpCounters_vacancies,_tmpCounters_subscribers,_tmpCounters_subscriptions,_tmpCounters_votes);
          }
          final Embeds.SubsiteCommentEditor _tmpCommentEditor;
          // The comment editor is null only when all five of its columns are NULL. Otherwise, any
          // of its text fields that is NULL comes through as null.
          if (_cursor.isNull(_cursorIndexOfCommentEditorEnabled)
              && _cursor.isNull(_cursorIndexOfCommentEditorWho)
              && _cursor.isNull(_cursorIndexOfCommentEditorText)
              && _cursor.isNull(_cursorIndexOfCommentEditorUntil)
              && _cursor.isNull(_cursorIndexOfCommentEditorReason)) {
            _tmpCommentEditor = null;
          } else {
            final boolean _tmpCommentEditor_enabled;
            final int _tmp_26;
            // enabled is read with getInt and no null check, so it is decoded even when only the
            // text columns of the comment editor are set.
            _tmp_26 = _cursor.getInt(_cursorIndexOfCommentEditorEnabled);
            _tmpCommentEditor_enabled = _tmp_26 != 0;
            final String _tmpCommentEditor_who;
            if (_cursor.isNull(_cursorIndexOfCommentEditorWho)) {
              _tmpCommentEditor_who = null;
            } else {
              _tmpCommentEditor_who = _cursor.getString(_cursorIndexOfCommentEditorWho);
            }
            final String _tmpCommentEditor_text;
            if (_cursor.isNull(_cursorIndexOfCommentEditorText)) {
              _tmpCommentEditor_text = null;
            } else {
              _tmpCommentEditor_text = _cursor.getString(_cursorIndexOfCommentEditorText);
            }
            final String _tmpCommentEditor_until;
            if (_cursor.isNull(_cursorIndexOfCommentEditorUntil)) {
              _tmpCommentEditor_until = null;
            } else {
              _tmpCommentEditor_until = _cursor.getString(_cursorIndexOfCommentEditorUntil);
            }
            final String _tmpCommentEditor_reason;
            if (_cursor.isNull(_cursorIndexOfCommentEditorReason)) {
              _tmpCommentEditor_reason = null;
            } else {
              _tmpCommentEditor_reason = _cursor.getString(_cursorIndexOfCommentEditorReason);
            }
            _tmpCommentEditor = new Embeds.SubsiteCommentEditor(_tmpCommentEditor_enabled,_tmpCommentEditor_who,_tmpCommentEditor_text,_tmpCommentEditor_until,_tmpCommentEditor_reason);
          }
          final Embeds.DBThumb _tmpCover;
          // The cover's all-NULL test includes the columns of its nested ext service and data. A
          // cover that has only ext service values still yields a DBThumb, with uuid, size, type
          // and color left null.
          if (_cursor.isNull(_cursorIndexOfCoverUuid)
              && _cursor.isNull(_cursorIndexOfCoverWidth)
              && _cursor.isNull(_cursorIndexOfCoverHeight)
              && _cursor.isNull(_cursorIndexOfCoverType)
              && _cursor.isNull(_cursorIndexOfCoverColor)
              && _cursor.isNull(_cursorIndexOfCoverExtServiceName)
              && _cursor.isNull(_cursorIndexOfCoverExtServiceId)
              && _cursor.isNull(_cursorIndexOfCoverExtServiceMp4Url)
              && _cursor.isNull(_cursorIndexOfCoverExtServiceDataName)
              && _cursor.isNull(_cursorIndexOfCoverExtServiceDataOId)
              && _cursor.isNull(_cursorIndexOfCoverExtServiceDataVId)
              && _cursor.isNull(_cursorIndexOfCoverExtServiceDataHash)) {
            _tmpCover = null;
          } else {
            final String _tmpCover_uuid;
            if (_cursor.isNull(_cursorIndexOfCoverUuid)) {
              _tmpCover_uuid = null;
            } else {
              _tmpCover_uuid = _cursor.getString(_cursorIndexOfCoverUuid);
            }
            final Integer _tmpCover_width;
            if (_cursor.isNull(_cursorIndexOfCoverWidth)) {
              _tmpCover_width = null;
            } else {
              _tmpCover_width = _cursor.getInt(_cursorIndexOfCoverWidth);
            }
            final Integer _tmpCover_height;
            if (_cursor.isNull(_cursorIndexOfCoverHeight)) {
              _tmpCover_height = null;
            } else {
              _tmpCover_height = _cursor.getInt(_cursorIndexOfCoverHeight);
            }
            final String _tmpCover_type;
            if (_cursor.isNull(_cursorIndexOfCoverType)) {
              _tmpCover_type = null;
            } else {
              _tmpCover_type = _cursor.getString(_cursorIndexOfCoverType);
            }
            final String _tmpCover_color;
            if (_cursor.isNull(_cursorIndexOfCoverColor)) {
              _tmpCover_color = null;
            } else {
              _tmpCover_color = _cursor.getString(_cursorIndexOfCoverColor);
            }
            final Embeds.DBExtService _tmpExtService;
            // The ext service is built when any of its own seven columns, data columns included,
            // is non-NULL. If all are NULL it is null, even when the outer cover exists.
            if (_cursor.isNull(_cursorIndexOfCoverExtServiceName)
                && _cursor.isNull(_cursorIndexOfCoverExtServiceId)
                && _cursor.isNull(_cursorIndexOfCoverExtServiceMp4Url)
                && _cursor.isNull(_cursorIndexOfCoverExtServiceDataName)
                && _cursor.isNull(_cursorIndexOfCoverExtServiceDataOId)
                && _cursor.isNull(_cursorIndexOfCoverExtServiceDataVId)
                && _cursor.isNull(_cursorIndexOfCoverExtServiceDataHash)) {
              _tmpExtService = null;
            } else {
              final String _tmpExtService_name;
              if (_cursor.isNull(_cursorIndexOfCoverExtServiceName)) {
                _tmpExtService_name = null;
              } else {
                _tmpExtService_name = _cursor.getString(_cursorIndexOfCoverExtServiceName);
              }
              final String _tmpExtService_id;
              if (_cursor.isNull(_cursorIndexOfCoverExtServiceId)) {
                _tmpExtService_id = null;
              } else {
                _tmpExtService_id = _cursor.getString(_cursorIndexOfCoverExtServiceId);
              }
              final String _tmpExtService_mp4Url;
              if (_cursor.isNull(_cursorIndexOfCoverExtServiceMp4Url)) {
                _tmpExtService_mp4Url = null;
              } else {
                _tmpExtService_mp4Url = _cursor.getString(_cursorIndexOfCoverExtServiceMp4Url);
              }
              final Embeds.DBExtService.Data _tmpExtService_data;
              // The nested data object is built from its four columns by the same any-non-NULL
              // rule. If all four are NULL, DBExtService gets null data.
              if (_cursor.isNull(_cursorIndexOfCoverExtServiceDataName)
                  && _cursor.isNull(_cursorIndexOfCoverExtServiceDataOId)
                  && _cursor.isNull(_cursorIndexOfCoverExtServiceDataVId)
                  && _cursor.isNull(_cursorIndexOfCoverExtServiceDataHash)) {
                _tmpExtService_data = null;
              } else {
                final String _tmpExtService_data_name;
                if (_cursor.isNull(_cursorIndexOfCoverExtServiceDataName)) {
                  _tmpExtService_data_name = null;
                } else {
                  _tmpExtService_data_name = _cursor.getString(_cursorIndexOfCoverExtServiceDataName);
                }
                final String _tmpExtService_data_oId;
                if (_cursor.isNull(_cursorIndexOfCoverExtServiceDataOId)) {
                  _tmpExtService_data_oId = null;
                } else {
                  _tmpExtService_data_oId = _cursor.getString(_cursorIndexOfCoverExtServiceDataOId);
                }
                final String _tmpExtService_data_vId;
                if (_cursor.isNull(_cursorIndexOfCoverExtServiceDataVId)) {
                  _tmpExtService_data_vId = null;
                } else {
                  _tmpExtService_data_vId = _cursor.getString(_cursorIndexOfCoverExtServiceDataVId);
                }
                final String _tmpExtService_data_hash;
                if (_cursor.isNull(_cursorIndexOfCoverExtServiceDataHash)) {
                  _tmpExtService_data_hash = null;
                } else {
                  _tmpExtService_data_hash = _cursor.getString(_cursorIndexOfCoverExtServiceDataHash);
                }
                _tmpExtService_data = new Embeds.DBExtService.Data(_tmpExtService_data_name,_tmpExtService_data_oId,_tmpExtService_data_vId,_tmpExtService_data_hash);
              }
              _tmpExtService = new Embeds.DBExtService(_tmpExtService_name,_tmpExtService_id,_tmpExtService_mp4Url,_tmpExtService_data);
            }
            _tmpCover = new Embeds.DBThumb(_tmpCover_uuid,_tmpCover_width,_tmpCover_height,_tmpCover_type,_tmpCover_color,_tmpExtService);
          }
          final Embeds.DBBannedInfo _tmpBannedInfo;
          // The banned info becomes an object as soon as text, until or reason is set. until is
          // read as a nullable Long, so a NULL until stays null instead of becoming 0.
          if (_cursor.isNull(_cursorIndexOfBannedInfoText)
              && _cursor.isNull(_cursorIndexOfBannedInfoUntil)
              && _cursor.isNull(_cursorIndexOfBannedInfoReason)) {
            _tmpBannedInfo = null;
          } else {
            final String _tmpBannedInfo_text;
            if (_cursor.isNull(_cursorIndexOfBannedInfoText)) {
              _tmpBannedInfo_text = null;
            } else {
              _tmpBannedInfo_text = _cursor.getString(_cursorIndexOfBannedInfoText);
            }
            final Long _tmpBannedInfo_until;
            if (_cursor.isNull(_cursorIndexOfBannedInfoUntil)) {
              _tmpBannedInfo_until = null;
            } else {
              _tmpBannedInfo_until = _cursor.getLong(_cursorIndexOfBannedInfoUntil);
            }
            final String _tmpBannedInfo_reason;
            if (_cursor.isNull(_cursorIndexOfBannedInfoReason)) {
              _tmpBannedInfo_reason = null;
            } else {
              _tmpBannedInfo_reason = _cursor.getString(_cursorIndexOfBannedInfoReason);
            }
            _tmpBannedInfo = new Embeds.DBBannedInfo(_tmpBannedInfo_text,_tmpBannedInfo_until,_tmpBannedInfo_reason);
          }
          // The arguments follow DBSubsite's constructor order. The embedded objects come between
          // subsiteSubType and entryId, not in the column order of the SELECT, so any change to
          // the constructor must be mirrored here.
          _item_1 = new DBSubsite(_tmpId,_tmpUrl,_tmpType,_tmpCreated,_tmpName,_tmpDescription,_tmpRules,_tmpAvatarUrl,_tmpKarma,_tmpIsMuted,_tmpIsVerified,_tmpIsPlus,_tmpIsEnableWriting,_tmpIsBanned,_tmpIsSubscribed,_tmpIsRecommended,_tmpIsFavorited,_tmpIsUnsubscribable,_tmpIsSubscribedToNewPosts,_tmpIsSubsitesTuned,_tmpActiveUntil,_tmpPushTopic,_tmpUserHash,_tmpMessengerHash,_tmpMessengerHashExpirationTime,_tmpCanChangeAvatar,_tmpCanChangeCover,_tmpIsOnline,_tmpOnlineStatusText,_tmpIsAvailableForMessenger,_tmpSubscribersAvatars,_tmpSocialAccounts,_tmpUserHashes,_tmpHashtags,_tmpThreeSubscribersTag,_tmpThreeSubscriptionsTag,_tmpIsAdult,_tmpIsBlurNsfw,_tmpHidePromoBlocks,_tmpIsNameWasChanged,_tmpNameChangeNextDate,_tmpSubsiteSubType,_tmpContacts,_tmpCounters,_tmpCommentEditor,_tmpCover,_tmpBannedInfo,_tmpEntryId,_tmpInAppPosition,_tmpInAppTagName,_tmpInAppDataType,_tmpInAppSaveForever,_tmpInAppUniqueTag);
          // Replaces the null placeholder under the key read from this row. The callers later
          // fetch the subsite by the same key.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when the key column is
      // missing and any exception thrown by the converter.
      _cursor.close();
    }
  }

  /**
   * Names the one converter class that this DAO requests from the database through
   * __getEntityTypeConverter. The database therefore has to be able to supply an
   * EntityTypeConverter instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(EntityTypeConverter.class);
  }
}
