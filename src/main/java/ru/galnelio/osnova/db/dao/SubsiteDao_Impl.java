/*
 * Stores and reads subsite rows and repost rows through Room, flattening each DBSubsite into the
 * 81 column values of the Subsites table and building it back from a cursor row. Writes go through
 * the insertion adapters or the write helper, and each runs inside its own transaction. One-shot
 * suspending reads release their pooled statement after use, while LiveData, Flow and paging reads
 * keep theirs so they can re-run whenever Subsites or Reposts change. SubsitePOJO reads add two
 * lists of subsites found by the row's threeSubscribersTag and threeSubscriptionsTag, loaded in
 * the same transaction as the main rows. The entity type converter is fetched from the database on
 * first use and shared by the binding and reading code here.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.db.converters.EntityTypeConverter;
import ru.galnelio.osnova.db.entities.DBSubsite;
import ru.galnelio.osnova.db.entities.DBSubsiteRepost;
import ru.galnelio.osnova.db.pojo.SubsiteDrawerPojo;
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo;
import ru.galnelio.osnova.db.pojo.SubsitePOJO;
import ru.galnelio.osnova.db.pojo.SubsitePojoMini;

/**
 * Room DAO over the Subsites and Reposts tables of the real schema. The @Query text on SubsiteDao
 * names an older `table_subsite` layout; here mId is `id`, mTitle is `name`, mFannedReposts is
 * `counters_subscribers`, mCover and mCoverId are both `cover_uuid`, notificationsEnabled is
 * `isSubscribedToNewPosts`, hidden is `isMuted`, pinned is `isFavorited`, and `table_repost`
 * (mRequestBodyId, mRequestTag) is `Reposts` (entryId, inAppTagName). The binding and reading
 * helpers are package-private so CommentsDao_Impl stores subsites the same way.
 */
public final class SubsiteDao_Impl implements SubsiteDao {
  /**
   * Column order here is the bind order: subsiteValues must yield values in exactly this sequence,
   * 48 top-level fields, then 5 contacts, 8 counters, 5 comment-editor, 12 cover and 3 banned-info
   * values, 81 in all.
   */
  static final String SUBSITE_COLUMNS = "`id`,`url`,`type`,`created`,`name`,`description`,`rules`,`avatarUrl`,`karma`,`isMuted`,`isVerified`,`isPlus`,`isEnableWriting`,`isBanned`,`isSubscribed`,`isRecommended`,`isFavorited`,`isUnsubscribable`,`isSubscribedToNewPosts`,`isSubsitesTuned`,`activeUntil`,`pushTopic`,`userHash`,`messengerHash`,`messengerHashExpirationTime`,`canChangeAvatar`,`canChangeCover`,`isOnline`,`onlineStatusText`,`isAvailableForMessenger`,`subscribersAvatars`,`socialAccounts`,`userHashes`,`hashtags`,`threeSubscribersTag`,`threeSubscriptionsTag`,`isAdult`,`isBlurNsfw`,`hidePromoBlocks`,`isNameWasChanged`,`nameChangeNextDate`,`subsiteSubType`,`entryId`,`inAppPosition`,`inAppTagName`,`inAppDataType`,`inAppSaveForever`,`inAppUniqueTag`,`contacts_socials`,`contacts_siteTitle`,`contacts_siteUrl`,`contacts_email`,`contacts_contacts`,`counters_entries`,`counters_comments`,`counters_favorites`,`counters_events`,`counters_vacancies`,`counters_subscribers`,`counters_subscriptions`,`counters_votes_entries`,`commentEditor_enabled`,`commentEditor_who`,`commentEditor_text`,`commentEditor_until`,`commentEditor_reason`,`cover_uuid`,`cover_width`,`cover_height`,`cover_type`,`cover_color`,`cover_extService_name`,`cover_extService_id`,`cover_extService_mp4Url`,`cover_extService_data_name`,`cover_extService_data_oId`,`cover_extService_data_vId`,`cover_extService_data_hash`,`bannedInfo_text`,`bannedInfo_until`,`bannedInfo_reason`";

  /**
   * Splitting the column list on commas counts 81 names, so placeholders(81) yields 81 question
   * marks. OR REPLACE makes a row that collides on a key overwrite the stored one instead of
   * failing the insert.
   */
  static final String INSERT_SUBSITE = "INSERT OR REPLACE INTO `Subsites` (" + SUBSITE_COLUMNS + ") VALUES (" + placeholders(SUBSITE_COLUMNS.split(",").length) + ")";

  /**
   * The database every query, transaction, statement and invalidation tracker in this class goes
   * through.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll; it reuses one compiled INSERT OR REPLACE statement for each
   * subsite in a batch.
   */
  private final EntityInsertionAdapter<DBSubsite> __insertionAdapterOfDBSubsite;

  /**
   * Used only by insertReposts.
   */
  private final EntityInsertionAdapter<DBSubsiteRepost> __insertionAdapterOfDBSubsiteRepost;

  /**
   * Null until __getEntityTypeConverter first runs; read it only through that getter.
   */
  private EntityTypeConverter __entityTypeConverter;

  /**
   * Both adapters are bound to this database; their statements come from createQuery and are
   * filled by bind for each entity inserted.
   */
  public SubsiteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBSubsite = new EntityInsertionAdapter<DBSubsite>(__db) {
      @Override
      public String createQuery() {
        // Uses the shared constant so this adapter and CommentsDao_Impl write subsites with the
        // same column list.
        return INSERT_SUBSITE;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSubsite value) {
        // The converter is looked up at bind time, not at construction, so the database only needs
        // to supply it once a subsite is actually written.
        bindAll(stmt, subsiteValues(value, __getEntityTypeConverter()));
      }
    };
    this.__insertionAdapterOfDBSubsiteRepost = new EntityInsertionAdapter<DBSubsiteRepost>(__db) {
      @Override
      public String createQuery() {
        // Eight columns, bound in this order by the bind method below; a colliding row is replaced
        // rather than rejected.
        return "INSERT OR REPLACE INTO `Reposts` (`entryId`,`id`,`name`,`avatarUrl`,`isMe`,`isVerified`,`isReposted`,`inAppTagName`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSubsiteRepost value) {
        // Boolean flags are stored as 1/0 and null values as NULL through bindValue.
        bindAll(stmt, value.getEntryId(), value.getId(), value.getName(), value.getAvatarUrl(), value.isMe(),
            value.isVerified(), value.isReposted(), value.getInAppTagName());
      }
    };
  }

  /**
   * Synchronized so that concurrent first calls see one stored instance and later calls return it
   * without another lookup.
   */
  private synchronized EntityTypeConverter __getEntityTypeConverter() {
    if (__entityTypeConverter == null) {
      // Returns the converter instance the database was built with; the database must have been
      // given one of this class.
      __entityTypeConverter = __db.getTypeConverter(EntityTypeConverter.class);
    }
    return __entityTypeConverter;
  }

  /**
   * Lists the one converter class this DAO fetches through getTypeConverter, so the database knows
   * it must provide it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(EntityTypeConverter.class);
  }

  // ---- binding helpers, shared with CommentsDao_Impl ----

  static String placeholders(int count) {
    // appendPlaceholders writes count question marks separated by commas, for example 3 gives
    // "?,?,?".
    final StringBuilder _builder = StringUtil.newStringBuilder();
    StringUtil.appendPlaceholders(_builder, count);
    return _builder.toString();
  }

  // Booleans are stored as 1/0, floating values as REAL, other numbers as INTEGER, null as NULL.
  static void bindValue(SupportSQLiteStatement stmt, int index, Object value) {
    // Type tests run from most to least specific; any value that is not null, String, Boolean,
    // Double or Float is cast to Number, so another type fails with ClassCastException.
    if (value == null) {
      stmt.bindNull(index);
    } else if (value instanceof String) {
      stmt.bindString(index, (String) value);
    } else if (value instanceof Boolean) {
      stmt.bindLong(index, ((Boolean) value) ? 1 : 0);
    } else if (value instanceof Double || value instanceof Float) {
      stmt.bindDouble(index, ((Number) value).doubleValue());
    } else {
      // Integer, Long and Short all land here and are bound as 64-bit integers.
      stmt.bindLong(index, ((Number) value).longValue());
    }
  }

  /**
   * SQLite parameters are 1-based, so the value at array position 0 fills placeholder 1.
   */
  static void bindAll(SupportSQLiteStatement stmt, Object... values) {
    for (int _i = 0; _i < values.length; _i++) {
      bindValue(stmt, _i + 1, values[_i]);
    }
  }

  /**
   * Same 1-based mapping as the statement overload, but every Number argument here goes through
   * longValue and is bound as an integer.
   */
  static void bindAll(RoomSQLiteQuery query, Object... values) {
    for (int _i = 0; _i < values.length; _i++) {
      final Object _value = values[_i];
      if (_value == null) {
        query.bindNull(_i + 1);
      } else if (_value instanceof String) {
        query.bindString(_i + 1, (String) _value);
      } else if (_value instanceof Boolean) {
        query.bindLong(_i + 1, ((Boolean) _value) ? 1 : 0);
      } else {
        query.bindLong(_i + 1, ((Number) _value).longValue());
      }
    }
  }

  /**
   * The query is taken from Room's pool sized to the argument count; whoever runs it must release
   * it once it will not be re-run, as readList with release set and countNow do.
   */
  static RoomSQLiteQuery query(String sql, Object... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    bindAll(_statement, args);
    return _statement;
  }

  // The 7 values of a DBExtService embed: name, id, mp4Url, data_name, data_oId, data_vId, data_hash.
  static Object[] extServiceValues(Embeds.DBExtService ext) {
    // A null embed yields seven nulls, and an embed with no data yields nulls in its last four
    // slots, so the column count stays fixed either way.
    final Embeds.DBExtService.Data _data = ext == null ? null : ext.getData();
    return new Object[] {ext == null ? null : ext.getName(), ext == null ? null : ext.getId(),
        ext == null ? null : ext.getMp4Url(), _data == null ? null : _data.getName(), _data == null ? null : _data.getOId(),
        _data == null ? null : _data.getVId(), _data == null ? null : _data.getHash()};
  }

  // The 12 values of a DBThumb embed: uuid, width, height, type, color, then extService_*.
  static Object[] thumbValues(Embeds.DBThumb thumb) {
    // A null thumb gives 12 nulls, matching the 5 own values plus the 7 ext-service values of a
    // present thumb.
    return thumb == null ? new Object[12] : concat(new Object[] {thumb.getUuid(), thumb.getWidth(), thumb.getHeight(),
        thumb.getType(), thumb.getColor()}, extServiceValues(thumb.getExtService()));
  }

  /**
   * Flattens the parts in argument order; that order is what lines the values up with
   * SUBSITE_COLUMNS.
   */
  static Object[] concat(Object[]... parts) {
    final List<Object> _all = new ArrayList<Object>();
    for (Object[] _part : parts) {
      _all.addAll(Arrays.asList(_part));
    }
    return _all.toArray();
  }

  /**
   * Each absent embed contributes a block of nulls the same size as its column group (5, 8, 5, 12,
   * 3), so the 81 values always fill the 81 placeholders in order; list fields are joined or
   * turned into JSON by the converter.
   */
  static Object[] subsiteValues(DBSubsite v, EntityTypeConverter converter) {
    final Embeds.SubsiteContact _contacts = v.getContacts();
    final Embeds.SubsiteCounters _counters = v.getCounters();
    final Embeds.SubsiteCommentEditor _editor = v.getCommentEditor();
    final Embeds.DBBannedInfo _banned = v.getBannedInfo();
    return concat(new Object[] {v.getId(), v.getUrl(), v.getType(), v.getCreated(), v.getName(), v.getDescription(),
        v.getRules(), v.getAvatarUrl(), v.getKarma(), v.isMuted(), v.isVerified(), v.isPlus(), v.isEnableWriting(),
        v.isBanned(), v.isSubscribed(), v.isRecommended(), v.isFavorited(), v.isUnsubscribable(),
        v.isSubscribedToNewPosts(), v.isSubsitesTuned(), v.getActiveUntil(), v.getPushTopic(), v.getUserHash(),
        v.getMessengerHash(), v.getMessengerHashExpirationTime(), v.getCanChangeAvatar(), v.getCanChangeCover(),
        v.isOnline(), v.getOnlineStatusText(), v.isAvailableForMessenger(),
        converter.joinStrings(v.getSubscribersAvatars()),
        // A missing list stays NULL; Gson would write "null", which reads back as no list.
        v.getSocialAccounts() == null ? null : converter.socialAccountsToJson(v.getSocialAccounts()),
        converter.joinStrings(v.getUserHashes()), converter.joinStrings(v.getHashtags()), v.getThreeSubscribersTag(),
        v.getThreeSubscriptionsTag(), v.isAdult(), v.isBlurNsfw(), v.getHidePromoBlocks(), v.isNameWasChanged(),
        v.getNameChangeNextDate(), converter.subsiteTypeToString(v.getSubsiteSubType()), v.getEntryId(),
        v.getInAppPosition(), v.getInAppTagName(), v.getInAppDataType(), v.getInAppSaveForever(), v.getInAppUniqueTag()},
        _contacts == null ? new Object[5] : new Object[] {_contacts.getSocials() == null ? null : converter.socialAccountsToJson(_contacts.getSocials()),
            _contacts.getSiteTitle(), _contacts.getSiteUrl(), _contacts.getEmail(), _contacts.getContacts()},
        _counters == null ? new Object[8] : new Object[] {_counters.getEntries(), _counters.getComments(),
            _counters.getFavorites(), _counters.getEvents(), _counters.getVacancies(), _counters.getSubscribers(),
            _counters.getSubscriptions(), _counters.getVotes() == null ? null : _counters.getVotes().getEntries()},
        _editor == null ? new Object[5] : new Object[] {_editor.getEnabled(), _editor.getWho(), _editor.getText(),
            _editor.getUntil(), _editor.getReason()},
        thumbValues(v.getCover()),
        _banned == null ? new Object[3] : new Object[] {_banned.getText(), _banned.getUntil(), _banned.getReason()});
  }

  // ---- reading helpers, shared with CommentsDao_Impl ----

  static boolean allNull(Cursor cursor, String... columns) {
    // getColumnIndexOrThrow throws when a named column is absent from the cursor, so these readers
    // need queries that select every column they name, such as SELECT *.
    for (String _column : columns) {
      if (!cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, _column))) {
        // Returns at the first non-NULL column; an empty column list returns true.
        return false;
      }
    }
    return true;
  }

  static String getString(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    // Checking isNull first keeps NULL distinct from an empty string or zero.
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  static Integer getInt(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getInt(_index);
  }

  static Long getLong(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getLong(_index);
  }

  static Double getDouble(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getDouble(_index);
  }

  /**
   * Any nonzero stored value reads as true, for example 2 gives true and 0 gives false; NULL stays
   * null.
   */
  static Boolean getBool(Cursor cursor, String column) {
    final Integer _value = getInt(cursor, column);
    return _value == null ? null : _value != 0;
  }

  // A primitive int/boolean column reads NULL as 0/false, as Room's generated code does.
  static int getIntOr0(Cursor cursor, String column) {
    return cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, column));
  }

  /**
   * NULL reads as 0, the same rule as getIntOr0.
   */
  static long getLongOr0(Cursor cursor, String column) {
    return cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, column));
  }

  /**
   * Non-null flag: NULL and 0 both read as false.
   */
  static boolean getFlag(Cursor cursor, String column) {
    return getIntOr0(cursor, column) != 0;
  }

  // An embed is null when all of its columns are NULL, the same rule Room applies.
  static Embeds.DBExtService readExtService(Cursor c, String p) {
    // p is the column prefix, for example "cover_extService_", which reads cover_extService_name
    // through cover_extService_data_hash.
    if (allNull(c, p + "name", p + "id", p + "mp4Url", p + "data_name", p + "data_oId", p + "data_vId", p + "data_hash")) {
      return null;
    }
    // With name set but all four data columns NULL, the service is built with a null Data object
    // rather than one full of nulls.
    final Embeds.DBExtService.Data _data = allNull(c, p + "data_name", p + "data_oId", p + "data_vId", p + "data_hash") ? null
        : new Embeds.DBExtService.Data(getString(c, p + "data_name"), getString(c, p + "data_oId"),
            getString(c, p + "data_vId"), getString(c, p + "data_hash"));
    return new Embeds.DBExtService(getString(c, p + "name"), getString(c, p + "id"), getString(c, p + "mp4Url"), _data);
  }

  static Embeds.DBThumb readThumb(Cursor c, String p) {
    // A thumb whose own five columns are NULL still comes back when any ext-service column has a
    // value; the && skips the ext-service check when an own column is set.
    if (allNull(c, p + "uuid", p + "width", p + "height", p + "type", p + "color") && readExtService(c, p + "extService_") == null) {
      return null;
    }
    // readExtService runs again here, so the ext-service object is rebuilt from the same columns
    // rather than reused from the check above.
    return new Embeds.DBThumb(getString(c, p + "uuid"), getInt(c, p + "width"), getInt(c, p + "height"),
        getString(c, p + "type"), getString(c, p + "color"), readExtService(c, p + "extService_"));
  }

  /**
   * Mirrors subsiteValues: each embed becomes null only when all its columns are NULL, and inside
   * a present embed each column keeps its own nullness.
   */
  static DBSubsite readSubsite(Cursor c, EntityTypeConverter converter) {
    // Read before the embeds; JSON is parsed only when the column is non-NULL, so a NULL column
    // gives a null list.
    final String _socials = getString(c, "socialAccounts");
    final Embeds.SubsiteContact _contacts;
    if (allNull(c, "contacts_socials", "contacts_siteTitle", "contacts_siteUrl", "contacts_email", "contacts_contacts")) {
      _contacts = null;
    } else {
      final String _contactSocials = getString(c, "contacts_socials");
      // The contacts socials JSON is parsed only when present; the other contact fields are plain
      // strings.
      _contacts = new Embeds.SubsiteContact(_contactSocials == null ? null : converter.toSocialAccounts(_contactSocials),
          getString(c, "contacts_siteTitle"), getString(c, "contacts_siteUrl"), getString(c, "contacts_email"),
          getString(c, "contacts_contacts"));
    }
    final Embeds.SubsiteCounters _counters;
    if (allNull(c, "counters_entries", "counters_comments", "counters_favorites", "counters_events", "counters_vacancies",
        "counters_subscribers", "counters_subscriptions", "counters_votes_entries")) {
      _counters = null;
    } else {
      // The votes wrapper exists only when counters_votes_entries is non-NULL, even if other
      // counters are set.
      final Integer _votes = getInt(c, "counters_votes_entries");
      _counters = new Embeds.SubsiteCounters(getInt(c, "counters_entries"), getInt(c, "counters_comments"),
          getInt(c, "counters_favorites"), getInt(c, "counters_events"), getInt(c, "counters_vacancies"),
          getInt(c, "counters_subscribers"), getInt(c, "counters_subscriptions"),
          _votes == null ? null : new Embeds.SubsiteCountersVotes(_votes));
    }
    // enabled is read with getFlag, so a row with NULL enabled but some other editor column set
    // gives an editor with enabled false.
    final Embeds.SubsiteCommentEditor _editor = allNull(c, "commentEditor_enabled", "commentEditor_who",
        "commentEditor_text", "commentEditor_until", "commentEditor_reason") ? null
        : new Embeds.SubsiteCommentEditor(getFlag(c, "commentEditor_enabled"), getString(c, "commentEditor_who"),
            getString(c, "commentEditor_text"), getString(c, "commentEditor_until"), getString(c, "commentEditor_reason"));
    final Embeds.DBBannedInfo _banned = allNull(c, "bannedInfo_text", "bannedInfo_until", "bannedInfo_reason") ? null
        : new Embeds.DBBannedInfo(getString(c, "bannedInfo_text"), getLong(c, "bannedInfo_until"), getString(c, "bannedInfo_reason"));
    // Flags declared nullable (isPlus, isSubscribed, isSubscribedToNewPosts, isNameWasChanged) use
    // getBool and keep NULL; the rest use getFlag and turn NULL into false, and entryId uses
    // getInt so it can be null.
    return new DBSubsite(getIntOr0(c, "id"), getString(c, "url"), getIntOr0(c, "type"), getLong(c, "created"),
        getString(c, "name"), getString(c, "description"), getString(c, "rules"), getString(c, "avatarUrl"),
        getLongOr0(c, "karma"), getFlag(c, "isMuted"), getFlag(c, "isVerified"), getBool(c, "isPlus"),
        getFlag(c, "isEnableWriting"), getFlag(c, "isBanned"), getBool(c, "isSubscribed"), getFlag(c, "isRecommended"),
        getFlag(c, "isFavorited"), getFlag(c, "isUnsubscribable"), getBool(c, "isSubscribedToNewPosts"),
        getFlag(c, "isSubsitesTuned"), getLongOr0(c, "activeUntil"), getString(c, "pushTopic"), getString(c, "userHash"),
        getString(c, "messengerHash"), getLong(c, "messengerHashExpirationTime"), getFlag(c, "canChangeAvatar"),
        getFlag(c, "canChangeCover"), getFlag(c, "isOnline"), getString(c, "onlineStatusText"),
        getFlag(c, "isAvailableForMessenger"), converter.splitStrings(getString(c, "subscribersAvatars")),
        _socials == null ? null : converter.toSocialAccounts(_socials), converter.splitStrings(getString(c, "userHashes")),
        converter.splitStrings(getString(c, "hashtags")), getString(c, "threeSubscribersTag"),
        getString(c, "threeSubscriptionsTag"), getFlag(c, "isAdult"), getFlag(c, "isBlurNsfw"),
        getFlag(c, "hidePromoBlocks"), getBool(c, "isNameWasChanged"), getLong(c, "nameChangeNextDate"),
        converter.subsiteTypeFromString(getString(c, "subsiteSubType")), _contacts, _counters, _editor,
        readThumb(c, "cover_"), _banned, getInt(c, "entryId"), getIntOr0(c, "inAppPosition"), getString(c, "inAppTagName"),
        getIntOr0(c, "inAppDataType"), getFlag(c, "inAppSaveForever"), getString(c, "inAppUniqueTag"));
  }

  // ---- query plumbing ----

  private interface RowReader<T> {
    /**
     * Maps the cursor's current row; readList moves the cursor, so implementations must not.
     */
    T read(Cursor cursor);
  }

  /**
   * release is true for statements run once and false for statements held by LiveData, Flow or
   * paging readers that re-run them, because a released pooled statement may be handed out again
   * with other bindings.
   */
  private <T> List<T> readList(RoomSQLiteQuery statement, boolean release, RowReader<T> reader) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // getCount sizes the list up front; the cursor is then walked from before the first row.
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(reader.read(_cursor));
      }
      return _result;
    } finally {
      // Cursor is closed before the statement is released, on success and on exceptions alike.
      _cursor.close();
      if (release) {
        statement.release();
      }
    }
  }

  /**
   * Runs body on Room's query executor outside a transaction; the cancellation signal lets Room
   * stop the query when the coroutine is cancelled, and the returned Object is the result or the
   * coroutine-suspended marker.
   */
  private <T> Object suspendRead(final Callable<T> body, Continuation<? super T> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, body, continuation);
  }

  // Returns the first row, or null when the query matches none.
  private <T> Object suspendFirst(final RoomSQLiteQuery statement, final RowReader<T> reader, Continuation<? super T> continuation) {
    // Every matching row is read and mapped before the first is picked, so rows beyond the first
    // still cost a read.
    return suspendRead(new Callable<T>() {
      @Override
      public T call() throws Exception {
        final List<T> _rows = readList(statement, true, reader);
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, continuation);
  }

  /**
   * Runs one UPDATE or DELETE as a suspending write; the statement is compiled and bound before
   * the transaction opens and closed after it ends.
   */
  private Object write(final String sql, final Object[] args, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        bindAll(_stmt, args);
        __db.beginTransaction();
        try {
          // On an exception setTransactionSuccessful is skipped, so endTransaction rolls the
          // change back.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          _stmt.close();
        }
      }
    }, continuation);
  }

  /**
   * For example prefix "... IN (", count 2 and suffix ")" give "... IN (?,?)".
   */
  private static String inList(String prefix, int count, String suffix) {
    return prefix + placeholders(count) + suffix;
  }

  /**
   * Fetches the converter for each row through the synchronized getter, which is a plain return
   * after the first call.
   */
  private final RowReader<DBSubsite> subsiteReader = new RowReader<DBSubsite>() {
    @Override
    public DBSubsite read(Cursor cursor) {
      return readSubsite(cursor, __getEntityTypeConverter());
    }
  };

  private final RowReader<DBSubsiteRepost> repostReader = new RowReader<DBSubsiteRepost>() {
    @Override
    public DBSubsiteRepost read(Cursor c) {
      // entryId and id use getIntOr0, so NULL reads as 0, while isMe, isVerified and isReposted
      // keep NULL as null.
      return new DBSubsiteRepost(getIntOr0(c, "entryId"), getIntOr0(c, "id"), getString(c, "name"),
          getString(c, "avatarUrl"), getBool(c, "isMe"), getBool(c, "isVerified"), getBool(c, "isReposted"),
          getString(c, "inAppTagName"));
    }
  };

  // The @Relation lists: rows whose inAppTagName equals the subsite's threeSubscribersTag /
  // threeSubscriptionsTag. A null tag has no rows.
  private List<DBSubsite> subsitesTagged(String tag) {
    // SQL equality never matches NULL, so returning an empty list here gives the same answer
    // without running a query.
    if (tag == null) {
      return new ArrayList<DBSubsite>();
    }
    // One query per call; toPojo calls this twice per subsite, so a read of N rows with both tags
    // set runs 2N extra queries.
    return readList(query("SELECT * FROM `Subsites` WHERE `inAppTagName` = ?", tag), true, subsiteReader);
  }

  private SubsitePOJO toPojo(DBSubsite s) {
    // entryId widens from Integer to Long, and the nullable flags isPlus, isSubscribed and
    // isSubscribedToNewPosts become false when null.
    return new SubsitePOJO(s.getEntryId() == null ? null : s.getEntryId().longValue(), s.getId(), s.getUrl(), s.getType(),
        s.getCreated(), s.getName(), s.getDescription(), s.getRules(), s.getAvatarUrl(), s.getKarma(), s.isMuted(),
        s.isVerified(), Boolean.TRUE.equals(s.isPlus()), s.isEnableWriting(), s.isBanned(),
        Boolean.TRUE.equals(s.isSubscribed()), s.isRecommended(), s.isFavorited(), s.isUnsubscribable(),
        Boolean.TRUE.equals(s.isSubscribedToNewPosts()), s.isSubsitesTuned(), s.getActiveUntil(), s.getPushTopic(),
        s.getUserHash(), s.getMessengerHash(), s.getMessengerHashExpirationTime(), s.getCanChangeAvatar(),
        s.getCanChangeCover(), s.isOnline(), s.getOnlineStatusText(), s.isAvailableForMessenger(),
        s.getSubscribersAvatars(), s.getSocialAccounts(), s.getUserHashes(), s.getHashtags(), s.getThreeSubscribersTag(),
        s.getThreeSubscriptionsTag(), s.isAdult(), s.isBlurNsfw(), s.getInAppUniqueTag(), s.getInAppTagName(),
        s.getContacts(), s.getCounters(), s.getCommentEditor(), s.getCover(), s.getBannedInfo(),
        subsitesTagged(s.getThreeSubscribersTag()), subsitesTagged(s.getThreeSubscriptionsTag()));
  }

  // Reads the rows and their relation lists in one transaction, as Room does for @Transaction.
  private Callable<List<SubsitePOJO>> pojos(final RoomSQLiteQuery statement, final boolean release) {
    // The statement is shared by every call of the returned Callable; with release false it can be
    // re-run by LiveData or Flow.
    return new Callable<List<SubsitePOJO>>() {
      @Override
      public List<SubsitePOJO> call() throws Exception {
        // One transaction covers the main rows and all relation lists, so writes between those
        // queries cannot make them disagree.
        return __db.runInTransaction(new Callable<List<SubsitePOJO>>() {
          @Override
          public List<SubsitePOJO> call() {
            final List<SubsitePOJO> _result = new ArrayList<SubsitePOJO>();
            for (DBSubsite _subsite : readList(statement, release, subsiteReader)) {
              _result.add(toPojo(_subsite));
            }
            return _result;
          }
        });
      }
    };
  }

  /**
   * Built for one-shot lookups: the statement is released after the single read, so this Callable
   * must not be run twice.
   */
  private Object firstPojo(final RoomSQLiteQuery statement, Continuation<? super SubsitePOJO> continuation) {
    final Callable<List<SubsitePOJO>> _read = pojos(statement, true);
    return suspendRead(new Callable<SubsitePOJO>() {
      @Override
      public SubsitePOJO call() throws Exception {
        final List<SubsitePOJO> _rows = _read.call();
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, continuation);
  }

  // ---- SubsiteDao ----

  @Override
  public Object replaceAllTags(final DBSubsite subsite, final List<DBSubsite> tags, final List<DBSubsite> otherTags,
      Continuation<? super Unit> continuation) {
    // Runs the interface's default body inside withTransaction, so whatever it does through this
    // DAO commits together or rolls back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SubsiteDao.super.replaceAllTags(subsite, tags, otherTags, __cont), continuation);
  }

  @Override
  public Object insert(final DBSubsite subsite, Continuation<? super Unit> continuation) {
    // A single insert is a batch of one and gets the same replace-on-conflict behaviour.
    return insertAll(Arrays.asList(subsite), continuation);
  }

  @Override
  public Object insertAll(final List<DBSubsite> subsites, Continuation<? super Unit> continuation) {
    // The insert runs as a suspending write in its own transaction, so a failure partway through a
    // batch keeps none of it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes its statement once per subsite in list order; an empty
          // list inserts nothing.
          __insertionAdapterOfDBSubsite.insert(subsites);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findById(final int id, final String tag, Continuation<? super SubsitePojoMini> continuation) {
    // Lighter read than findByIdAndTag: maps only a handful of columns and loads no relation
    // lists; null when no row matches.
    return suspendFirst(query("SELECT * FROM `Subsites` WHERE `id` = ? AND `inAppTagName` = ?", id, tag),
        new RowReader<SubsitePojoMini>() {
          @Override
          public SubsitePojoMini read(Cursor c) {
            // isVerified and isSubscribed use getFlag, so NULL reads as false.
            return new SubsitePojoMini(getLong(c, "entryId"), getIntOr0(c, "id"), getIntOr0(c, "type"),
                getString(c, "name"), getString(c, "avatarUrl"), getFlag(c, "isVerified"), getFlag(c, "isSubscribed"),
                getString(c, "inAppTagName"), __getEntityTypeConverter().subsiteTypeFromString(getString(c, "subsiteSubType")));
          }
        }, continuation);
  }

  @Override
  public Object findByIdAndTag(final int id, final String tag, Continuation<? super SubsitePOJO> continuation) {
    // A full SubsitePOJO with both relation lists; null when no row has this id and tag.
    return firstPojo(query("SELECT * FROM `Subsites` WHERE `id` = ? AND `inAppTagName` = ?", id, tag), continuation);
  }

  @Override
  public Object findPojoById(final int id, Continuation<? super SubsitePOJO> continuation) {
    // Matches on id alone; when several rows share the id under different tags, the first one the
    // query returns is used.
    return firstPojo(query("SELECT * FROM `Subsites` WHERE `id` = ?", id), continuation);
  }

  /**
   * Suspending wrapper around countNow; the statement is released after the read.
   */
  private Object count(final RoomSQLiteQuery statement, Continuation<? super Integer> continuation) {
    return suspendRead(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        return countNow(statement);
      }
    }, continuation);
  }

  /**
   * Returns column 0 of the first row as an int; an empty result gives 0, and through
   * Cursor.getInt a NULL value gives 0 as well.
   */
  private int countNow(RoomSQLiteQuery statement) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  @Override
  public Object countByIdAndTag(final int id, final String tag, Continuation<? super Integer> continuation) {
    // COUNT(*) always returns a row, so this yields 0 when nothing matches.
    return count(query("SELECT COUNT(*) FROM `Subsites` WHERE `id` = ? AND `inAppTagName` = ?", id, tag), continuation);
  }

  @Override
  public Object findAllByTag(final String tag, Continuation<? super List<SubsitePOJO>> continuation) {
    // Sorted by subscriber count from high to low; in SQLite rows with a NULL count sort last
    // under DESC.
    return suspendRead(pojos(query("SELECT * FROM `Subsites` WHERE `inAppTagName` = ? ORDER BY `counters_subscribers` DESC", tag), true), continuation);
  }

  /**
   * Unlike findAllByTag this applies no ORDER BY, so row order is whatever SQLite returns.
   */
  @Override
  public Flow<List<SubsitePOJO>> flowAllByTag(final String tag) {
    // Acquired once per Flow and reused on every re-run, so it is not released after a read.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"Subsites"},
        pojos(query("SELECT * FROM `Subsites` WHERE `inAppTagName` = ?", tag), false));
  }

  @Override
  public LiveData<List<DBSubsite>> observeAllByTag(final String tag) {
    final RoomSQLiteQuery _statement = query("SELECT * FROM `Subsites` WHERE `inAppTagName` = ?", tag);
    // true runs the read inside a transaction; the LiveData re-runs it each time Subsites is
    // invalidated while it is active.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Subsites"}, true, new Callable<List<DBSubsite>>() {
      @Override
      public List<DBSubsite> call() throws Exception {
        // release false because this statement is re-run on every invalidation.
        return readList(_statement, false, subsiteReader);
      }
    });
  }

  @Override
  public int countByTag(final String tag) {
    // Blocking read on the caller's thread; Room's assertion rejects the call while a suspending
    // transaction is open.
    __db.assertNotSuspendingTransaction();
    return countNow(query("SELECT COUNT(*) FROM `Subsites` WHERE `inAppTagName` = ?", tag));
  }

  @Override
  public Object findIdsByTag(final String tag, Continuation<? super List<Integer>> continuation) {
    final RoomSQLiteQuery _statement = query("SELECT `id` FROM `Subsites` WHERE `inAppTagName` = ?", tag);
    return suspendRead(new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        return readList(_statement, true, new RowReader<Integer>() {
          @Override
          public Integer read(Cursor cursor) {
            // Reads the only selected column by position; a NULL id becomes a null element.
            return cursor.isNull(0) ? null : cursor.getInt(0);
          }
        });
      }
    }, continuation);
  }

  @Override
  public LiveData<List<SubsitePOJO>> observeById(final int id) {
    // Emits a list, empty when no row has the id, and each element carries its two relation lists.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Subsites"}, true,
        pojos(query("SELECT * FROM `Subsites` WHERE `id` = ?", id), false));
  }

  @Override
  public LiveData<List<DBSubsite>> observeByTags(final List<String> tags) {
    // One placeholder per tag, bound in list order; an empty list gives IN (), which SQLite
    // accepts and which matches no row.
    final RoomSQLiteQuery _statement = query(inList("SELECT * FROM `Subsites` WHERE `inAppTagName` IN (", tags.size(), ")"), tags.toArray());
    // false here means the read runs outside a transaction, unlike observeAllByTag.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Subsites"}, false, new Callable<List<DBSubsite>>() {
      @Override
      public List<DBSubsite> call() throws Exception {
        return readList(_statement, false, subsiteReader);
      }
    });
  }

  @Override
  public Object deleteByTags(final List<String> tags, Continuation<? super Unit> continuation) {
    // Same placeholder expansion as observeByTags; an empty list deletes nothing.
    return write(inList("DELETE FROM `Subsites` WHERE `inAppTagName` IN (", tags.size(), ")"), tags.toArray(), continuation);
  }

  @Override
  public Object deleteByInAppTag(final String tag, Continuation<? super Unit> continuation) {
    return write("DELETE FROM `Subsites` WHERE `inAppTagName` = ?", new Object[] {tag}, continuation);
  }

  @Override
  public Object setNotificationsEnabled(final int id, final boolean enabled, Continuation<? super Unit> continuation) {
    // The Boolean binds as 1 or 0; rows whose id is absent are left as they are, and the call
    // still completes.
    return write("UPDATE `Subsites` SET `isSubscribedToNewPosts` = ? WHERE `id` = ?", new Object[] {enabled, id}, continuation);
  }

  @Override
  public Object setHidden(final int id, final boolean hidden, Continuation<? super Unit> continuation) {
    return write("UPDATE `Subsites` SET `isMuted` = ? WHERE `id` = ?", new Object[] {hidden, id}, continuation);
  }

  @Override
  public Object setAdult(final int id, final boolean adult, Continuation<? super Unit> continuation) {
    // Updates every row with this id, whichever tag it is stored under; the other setters keyed
    // only by id do the same.
    return write("UPDATE `Subsites` SET `isAdult` = ? WHERE `id` = ?", new Object[] {adult, id}, continuation);
  }

  @Override
  public Object setTag(final int id, final String tag, Continuation<? super Unit> continuation) {
    // Moves the row to another tag, so it drops out of queries on its old tag and appears in those
    // on the new one; a null tag binds NULL.
    return write("UPDATE `Subsites` SET `inAppTagName` = ? WHERE `id` = ?", new Object[] {tag, id}, continuation);
  }

  @Override
  public Object setPinned(final int id, final boolean pinned, Continuation<? super Unit> continuation) {
    return write("UPDATE `Subsites` SET `isFavorited` = ? WHERE `id` = ?", new Object[] {pinned, id}, continuation);
  }

  @Override
  public Object updateCounter(final int id, final int count, Continuation<? super Unit> continuation) {
    // Adds count to the stored value, so count may be negative: 120 plus -1 stores 119. A NULL
    // count stays NULL, since NULL plus any number is NULL in SQLite.
    return write("UPDATE `Subsites` SET `counters_subscribers` = (`counters_subscribers` + ?) WHERE `id` = ?", new Object[] {count, id}, continuation);
  }

  @Override
  public PagingSource<Integer, SubsiteDrawerPojo> pagingDrawerByTag(final String tag, final int excludedId) {
    // Favorited rows sort on the fixed key 150000000 and the rest on their subscriber count, both
    // descending: pinned rows come first unless an unpinned count is higher, for example pinned
    // 10, unpinned 500 and 20 order as pinned, 500, 20. excludedId's row is left out.
    final RoomSQLiteQuery _statement = query("SELECT `id`, `name`, `avatarUrl`, `isFavorited` FROM `Subsites` WHERE `inAppTagName` = ? AND `id` != ? ORDER BY CASE WHEN `isFavorited` = 0 THEN `counters_subscribers` ELSE 150000000 END DESC", tag, excludedId);
    // The paging source appends LIMIT and OFFSET to this statement for each page and invalidates
    // itself when Subsites changes; the statement is held for its lifetime.
    return new LimitOffsetPagingSource<SubsiteDrawerPojo>(_statement, __db, "Subsites") {
      @Override
      protected List<SubsiteDrawerPojo> convertRows(Cursor cursor) {
        // Called with a cursor over one page; converts only the selected columns.
        final List<SubsiteDrawerPojo> _result = new ArrayList<SubsiteDrawerPojo>(cursor.getCount());
        while (cursor.moveToNext()) {
          _result.add(new SubsiteDrawerPojo(getIntOr0(cursor, "id"), getString(cursor, "name"),
              getString(cursor, "avatarUrl"), getFlag(cursor, "isFavorited")));
        }
        return _result;
      }
    };
  }

  // The real schema has no cover table, so the editor reads the subsite's own row.
  @Override
  public Object findEditorById(final int id, Continuation<? super SubsiteEditorPojo> continuation) {
    // Null when no row has the id; when several tags hold the same id, the first row returned is
    // used.
    return suspendFirst(query("SELECT `id`, `name`, `avatarUrl` FROM `Subsites` WHERE `id` = ?", id),
        new RowReader<SubsiteEditorPojo>() {
          @Override
          public SubsiteEditorPojo read(Cursor c) {
            return new SubsiteEditorPojo(getIntOr0(c, "id"), getString(c, "name"), getString(c, "avatarUrl"));
          }
        }, continuation);
  }

  @Override
  public Object insertReposts(final List<DBSubsiteRepost> list, Continuation<? super Unit> continuation) {
    // All reposts go in one transaction, so a failure keeps none of the batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDBSubsiteRepost.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findRepostsByIdAndTag(final int id, final String tag, Continuation<? super List<DBSubsiteRepost>> continuation) {
    // id is compared with entryId, the column repost rows are grouped by.
    final RoomSQLiteQuery _statement = query("SELECT * FROM `Reposts` WHERE `entryId` = ? AND `inAppTagName` = ?", id, tag);
    return suspendRead(new Callable<List<DBSubsiteRepost>>() {
      @Override
      public List<DBSubsiteRepost> call() throws Exception {
        return readList(_statement, true, repostReader);
      }
    }, continuation);
  }

  @Override
  public LiveData<List<DBSubsiteRepost>> observeRepostsByIdAndTag(final Integer id, final String tag) {
    // A null id binds NULL, and entryId = NULL is never true in SQL, so that LiveData emits empty
    // lists.
    final RoomSQLiteQuery _statement = query("SELECT * FROM `Reposts` WHERE `entryId` = ? AND `inAppTagName` = ?", id, tag);
    // Watches only Reposts, so changes to Subsites do not re-run this read.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Reposts"}, false, new Callable<List<DBSubsiteRepost>>() {
      @Override
      public List<DBSubsiteRepost> call() throws Exception {
        return readList(_statement, false, repostReader);
      }
    });
  }

  // cover_uuid is TEXT; SQLite reads a numeric text back with getInt, and NULL or other text as 0.
  @Override
  public Object getCoverId(final int id, Continuation<? super Integer> continuation) {
    // A missing row also yields 0, because countNow returns 0 when the cursor is empty.
    return count(query("SELECT `cover_uuid` FROM `Subsites` WHERE `id` = ?", id), continuation);
  }

  @Override
  public Object updateCover(final int id, final int coverId, Continuation<? super Unit> continuation) {
    // Stored as decimal text, for example 42 becomes "42", which getCoverId reads back as 42.
    return write("UPDATE `Subsites` SET `cover_uuid` = ? WHERE `id` = ?", new Object[] {String.valueOf(coverId), id}, continuation);
  }

  @Override
  public Object removeCover(final int id, final String cover, Continuation<? super Unit> continuation) {
    // Runs the same statement as setCover; a null cover binds NULL and clears the column.
    return write("UPDATE `Subsites` SET `cover_uuid` = ? WHERE `id` = ?", new Object[] {cover, id}, continuation);
  }

  @Override
  public Object setCover(final int id, final String cover, Continuation<? super Unit> continuation) {
    return write("UPDATE `Subsites` SET `cover_uuid` = ? WHERE `id` = ?", new Object[] {cover, id}, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    // Empties Subsites only; rows in Reposts are kept.
    return write("DELETE FROM `Subsites`", new Object[0], continuation);
  }

  @Override
  public Object deleteByIdAndTag(final int id, final String tag, Continuation<? super Unit> continuation) {
    // Removes one row only when both id and tag match; a null tag binds NULL and matches no row.
    return write("DELETE FROM `Subsites` WHERE `id` = ? AND `inAppTagName` = ?", new Object[] {id, tag}, continuation);
  }

  @Override
  public Object setSubscribed(final int id, final boolean subscribed, Continuation<? super Unit> continuation) {
    // Stored as 1 or 0; findById later reads this column with getFlag.
    return write("UPDATE `Subsites` SET `isSubscribed` = ? WHERE `id` = ?", new Object[] {subscribed, id}, continuation);
  }

  // Null when no row matches or the row has no stored count.
  @Override
  public Object getSubscribersCount(final int id, final String tag, Continuation<? super Integer> continuation) {
    return suspendFirst(query("SELECT `counters_subscribers` FROM `Subsites` WHERE `id` = ? AND `inAppTagName` = ?", id, tag),
        new RowReader<Integer>() {
          @Override
          public Integer read(Cursor cursor) {
            return cursor.isNull(0) ? null : cursor.getInt(0);
          }
        }, continuation);
  }

  @Override
  public Object setSubscribersCount(final int id, final int count, Continuation<? super Unit> continuation) {
    // Overwrites the stored count, unlike updateCounter which adds to it.
    return write("UPDATE `Subsites` SET `counters_subscribers` = ? WHERE `id` = ?", new Object[] {count, id}, continuation);
  }

  @Override
  public Object getEntriesCount(final int id, Continuation<? super Integer> continuation) {
    // Goes through count, so both a missing row and a NULL counter read as 0.
    return count(query("SELECT `counters_entries` FROM `Subsites` WHERE `id` = ?", id), continuation);
  }

  @Override
  public Object setEntriesCount(final int id, final int count, Continuation<? super Unit> continuation) {
    // Overwrites counters_entries for every row with this id, whatever its tag.
    return write("UPDATE `Subsites` SET `counters_entries` = ? WHERE `id` = ?", new Object[] {count, id}, continuation);
  }

  @Override
  public Object deleteRepostsByIdAndTag(final int id, final String tag, Continuation<? super Unit> continuation) {
    // Deletes the reposts stored for this entry under this tag; reposts of the same entry under
    // other tags stay.
    return write("DELETE FROM `Reposts` WHERE `entryId` = ? AND `inAppTagName` = ?", new Object[] {id, tag}, continuation);
  }
}
