/*
 * Maps messenger channels, messages, authors, channel settings and message attachments between
 * entity objects and their Room tables. Writes go through five generic insertion adapters, whose
 * bind step flattens each entity into a list in column order with valuesOf. They also use shared
 * UPDATE/DELETE statements run by update, updateSuspending or updateIn. Reads load the main rows
 * first and then fetch related rows by key in batched IN queries, all within one transaction:
 * members and settings by chId for channels, and authors by id and attachments by mId for
 * messages. The results are rebuilt as POJOs. LiveData readers keep their query for repeated runs
 * and re-run it when any of the listed tables changes.
 */
package ru.galnelio.osnova.db.dao;

import static ru.galnelio.osnova.db.dao.EntryDao_Impl.addExtService;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.addLink;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.addSocial;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.addThumb;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.addVideo;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.bindAll;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.boolOf;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.intOf;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.longOf;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.none;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.of;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.optBool;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.optDouble;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.optInt;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.optLong;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.query;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.readLink;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.readSocial;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.readThumb;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.readVideo;
import static ru.galnelio.osnova.db.dao.EntryDao_Impl.str;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.db.entities.DBAttach;
import ru.galnelio.osnova.db.entities.DBMessengerAuthor;
import ru.galnelio.osnova.db.entities.DBMessengerChannel;
import ru.galnelio.osnova.db.entities.DBMessengerChannelSettings;
import ru.galnelio.osnova.db.entities.DBMessengerMessage;
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO;
import ru.galnelio.osnova.db.pojo.MessengerMessagePOJO;

/**
 * Room DAO over the MessengerChannels, MessengerMessages, MessengerAuthors and
 * MessengerChannelSettings tables, plus the Attaches rows of messages (mId = messageId). A
 * channel's members and settings are keyed by chId = the channel's idOriginal; a message's author
 * is the MessengerAuthors row whose id is the message's authorId. Shares the column helpers of
 * EntryDao_Impl.
 */
public final class MessengerDao_Impl implements MessengerDao {
  /**
   * The database every statement, transaction and invalidation tracker in this class comes from.
   */
  private final RoomDatabase __db;

  /**
   * The five adapters below differ only in their SQL. Their bind step depends on valuesOf
   * returning values in the same order as each column list.
   */
  private final EntityInsertionAdapter<DBMessengerChannel> channelInsertionAdapter;

  private final EntityInsertionAdapter<DBMessengerMessage> messageInsertionAdapter;

  private final EntityInsertionAdapter<DBAttach> attachInsertionAdapter;

  private final EntityInsertionAdapter<DBMessengerAuthor> authorInsertionAdapter;

  private final EntityInsertionAdapter<DBMessengerChannelSettings> settingsInsertionAdapter;

  /**
   * The statements below are compiled lazily and reused. Each takes its arguments in the order of
   * the ? marks in its SQL in the constructor.
   */
  private final SharedSQLiteStatement setMessageStatusStatement;

  private final SharedSQLiteStatement setMutedStatement;

  private final SharedSQLiteStatement setIgnoredStatement;

  private final SharedSQLiteStatement setPendingAcceptanceStatement;

  private final SharedSQLiteStatement setUnreadCountStatement;

  private final SharedSQLiteStatement deleteChannelMessagesStatement;

  private final SharedSQLiteStatement deleteMessageStatement;

  private final SharedSQLiteStatement deleteChannelAuthorsStatement;

  private final SharedSQLiteStatement deleteMessageAttachmentsStatement;

  private final SharedSQLiteStatement setReadBeforeTimeStatement;

  private final SharedSQLiteStatement leaveChannelStatement;

  /**
   * Each INSERT's column count must equal the number of values valuesOf produces for that entity:
   * 34 for channels, 23 for messages, 84 for attachments, 7 for authors and 2 for settings.
   */
  public MessengerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.channelInsertionAdapter = adapter("INSERT OR REPLACE INTO `MessengerChannels` (`idOriginal`,`channelId`,`type`,`title`,`description`,`picture`,`dtCreated`,`dtUpdated`,`dtLeave`,`pendingAcceptance`,`role`,`membersCount`,`unreadCount`,`isMuted`,`isEnabledMessenger`,`isIgnored`,`ignoredType`,`isBanned`,`isVerified`,`isInexistent`,`isNew`,`inAppPosition`,`inAppLastModified`,`lastMessage_id`,`lastMessage_type`,`lastMessage_authorId`,`lastMessage_authorTitle`,`lastMessage_authorLastSeen`,`lastMessage_text`,`lastMessage_status`,`lastMessage_removed`,`lastMessage_dtCreated`,`lastMessage_mediaCount`,`lastMessage_paramsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    this.messageInsertionAdapter = adapter("INSERT OR REPLACE INTO `MessengerMessages` (`messageId`,`type`,`status`,`authorId`,`text`,`removed`,`dtCreated`,`paramsJson`,`inAppStatus`,`inAppLastModified`,`inAppMedia`,`inAppIsDraft`,`replyTo_id`,`replyTo_type`,`replyTo_authorId`,`replyTo_authorTitle`,`replyTo_status`,`replyTo_text`,`replyTo_removed`,`replyTo_mediaCount`,`channel_id`,`channel_idOriginal`,`channel_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    this.attachInsertionAdapter = adapter("INSERT OR REPLACE INTO `Attaches` (`mId`,`entryId`,`commentId`,`id`,`type`,`inAppTagName`,`inAppSaveForever`,`entityHash`,`thumb_uuid`,`thumb_width`,`thumb_height`,`thumb_type`,`thumb_color`,`thumb_extService_name`,`thumb_extService_id`,`thumb_extService_mp4Url`,`thumb_extService_data_name`,`thumb_extService_data_oId`,`thumb_extService_data_vId`,`thumb_extService_data_hash`,`video_time`,`video_thumb_uuid`,`video_thumb_width`,`video_thumb_height`,`video_thumb_type`,`video_thumb_color`,`video_thumb_extService_name`,`video_thumb_extService_id`,`video_thumb_extService_mp4Url`,`video_thumb_extService_data_name`,`video_thumb_extService_data_oId`,`video_thumb_extService_data_vId`,`video_thumb_extService_data_hash`,`video_extService_name`,`video_extService_id`,`video_extService_mp4Url`,`video_extService_data_name`,`video_extService_data_oId`,`video_extService_data_vId`,`video_extService_data_hash`,`movie_bitrate`,`movie_duration`,`movie_hasAudio`,`movie_thumb_uuid`,`movie_thumb_width`,`movie_thumb_height`,`movie_thumb_type`,`movie_thumb_color`,`movie_thumb_extService_name`,`movie_thumb_extService_id`,`movie_thumb_extService_mp4Url`,`movie_thumb_extService_data_name`,`movie_thumb_extService_data_oId`,`movie_thumb_extService_data_vId`,`movie_thumb_extService_data_hash`,`link_url`,`link_title`,`link_description`,`link_thumb_uuid`,`link_thumb_width`,`link_thumb_height`,`link_thumb_type`,`link_thumb_color`,`link_thumb_extService_name`,`link_thumb_extService_id`,`link_thumb_extService_mp4Url`,`link_thumb_extService_data_name`,`link_thumb_extService_data_oId`,`link_thumb_extService_data_vId`,`link_thumb_extService_data_hash`,`social_text`,`social_url`,`social_avatar`,`social_name`,`social_username`,`social_time`,`social_profileLink`,`social_verified`,`social_likesCount`,`social_commentsCount`,`social_viewsCount`,`social_media`,`social_quotedPostAuthorName`,`social_quotedPostUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    this.authorInsertionAdapter = adapter("INSERT OR REPLACE INTO `MessengerAuthors` (`chId`,`id`,`isBanned`,`isVerified`,`lastSeen`,`picture`,`title`) VALUES (?,?,?,?,?,?,?)");
    this.settingsInsertionAdapter = adapter("INSERT OR REPLACE INTO `MessengerChannelSettings` (`chId`,`readBeforeTime`) VALUES (?,?)");
    this.setMessageStatusStatement = shared("UPDATE MessengerMessages SET inAppStatus=? WHERE messageId=?");
    this.setMutedStatement = shared("UPDATE MessengerChannels SET isMuted=? WHERE channelId=?");
    this.setIgnoredStatement = shared("UPDATE MessengerChannels SET isIgnored=? WHERE channelId=?");
    this.setPendingAcceptanceStatement = shared("UPDATE MessengerChannels SET pendingAcceptance=? WHERE channelId=?");
    this.setUnreadCountStatement = shared("UPDATE MessengerChannels SET unreadCount=? WHERE channelId=?");
    this.deleteChannelMessagesStatement = shared("DELETE FROM MessengerMessages WHERE channel_id=?");
    this.deleteMessageStatement = shared("DELETE FROM MessengerMessages WHERE messageId=?");
    this.deleteChannelAuthorsStatement = shared("DELETE FROM MessengerAuthors WHERE chId=?");
    this.deleteMessageAttachmentsStatement = shared("DELETE FROM Attaches WHERE mId=?");
    this.setReadBeforeTimeStatement = shared("UPDATE MessengerChannelSettings SET readBeforeTime=? WHERE chId=?");
    this.leaveChannelStatement = shared("DELETE FROM MessengerChannels WHERE channelId=?");
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Wraps fixed SQL in a SharedSQLiteStatement, which compiles it on first acquire and hands the
   * same statement back after each release.
   */
  private SharedSQLiteStatement shared(final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  /**
   * One anonymous adapter serves every entity type. bind dispatches at run time through valuesOf,
   * so T only matters to the caller.
   */
  private <T> EntityInsertionAdapter<T> adapter(final String sql) {
    return new EntityInsertionAdapter<T>(__db) {
      @Override
      public String createQuery() {
        return sql;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, T value) {
        bindAll(stmt, valuesOf(value));
      }
    };
  }

  // ---- binding, in the column order of each INSERT above ----

  private static List<Object> valuesOf(Object value) {
    // Dispatch is by runtime class. Anything that is not one of the first four types falls through
    // to the settings cast at the end, which throws ClassCastException for any other class.
    if (value instanceof DBMessengerChannel) {
      final DBMessengerChannel c = (DBMessengerChannel) value;
      // The eleven lastMessage_* values come last, matching the tail of the channel INSERT.
      final Embeds.MessengerLastMessage m = c.getLastMessage();
      return Arrays.asList(c.getIdOriginal(), c.getChannelId(), c.getType(), c.getTitle(), c.getDescription(), c.getPicture(),
          c.getDtCreated(), c.getDtUpdated(), c.getDtLeave(), c.getPendingAcceptance(), c.getRole(), c.getMembersCount(),
          c.getUnreadCount(), c.isMuted(), c.isEnabledMessenger(), c.isIgnored(), c.getIgnoredType(), c.isBanned(), c.isVerified(),
          c.isInexistent(), c.isNew(), c.getInAppPosition(), c.getInAppLastModified(), of(m, Embeds.MessengerLastMessage::getId),
          of(m, Embeds.MessengerLastMessage::getType), of(m, Embeds.MessengerLastMessage::getAuthorId),
          of(m, Embeds.MessengerLastMessage::getAuthorTitle), of(m, Embeds.MessengerLastMessage::getAuthorLastSeen),
          of(m, Embeds.MessengerLastMessage::getText), of(m, Embeds.MessengerLastMessage::getStatus),
          of(m, Embeds.MessengerLastMessage::getRemoved), of(m, Embeds.MessengerLastMessage::getDtCreated),
          of(m, Embeds.MessengerLastMessage::getMediaCount), of(m, Embeds.MessengerLastMessage::getParamsJson));
    }
    if (value instanceof DBMessengerMessage) {
      final DBMessengerMessage m = (DBMessengerMessage) value;
      final Embeds.MessengerReplyTo r = m.getReplyTo();
      final Embeds.MessengerChannel ch = m.getChannel();
      // The twelve message fields come first, then eight replyTo_* values and three channel_*
      // values, in the order of the message INSERT.
      return Arrays.asList(m.getMessageId(), m.getType(), m.getStatus(), m.getAuthorId(), m.getText(), m.getRemoved(),
          m.getDtCreated(), m.getParamsJson(), m.getInAppStatus(), m.getInAppLastModified(), m.getInAppMedia(), m.getInAppIsDraft(),
          of(r, Embeds.MessengerReplyTo::getId), of(r, Embeds.MessengerReplyTo::getType), of(r, Embeds.MessengerReplyTo::getAuthorId),
          of(r, Embeds.MessengerReplyTo::getAuthorTitle), of(r, Embeds.MessengerReplyTo::getStatus),
          of(r, Embeds.MessengerReplyTo::getText), of(r, Embeds.MessengerReplyTo::getRemoved),
          of(r, Embeds.MessengerReplyTo::getMediaCount), of(ch, Embeds.MessengerChannel::getId),
          of(ch, Embeds.MessengerChannel::getIdOriginal), of(ch, Embeds.MessengerChannel::getType));
    }
    if (value instanceof DBAttach) {
      final DBAttach a = (DBAttach) value;
      // The capacity 84 equals the number of Attaches columns. The appends that follow must keep
      // the order thumb_, video_, movie_ scalars, movie_thumb_, link_, social_.
      final List<Object> v = new ArrayList<Object>(84);
      v.addAll(Arrays.asList(a.getMId(), a.getEntryId(), a.getCommentId(), a.getId(), a.getType(), a.getInAppTagName(),
          a.getInAppSaveForever(), a.getEntityHash()));
      addThumb(v, a.getThumb());
      addVideo(v, a.getVideo());
      final Embeds.DBBlockMovie movie = a.getMovie();
      v.addAll(Arrays.asList(of(movie, Embeds.DBBlockMovie::getBitrate), of(movie, Embeds.DBBlockMovie::getDuration),
          of(movie, Embeds.DBBlockMovie::getHasAudio)));
      addThumb(v, of(movie, Embeds.DBBlockMovie::getThumb));
      addLink(v, a.getLink());
      addSocial(v, a.getSocial());
      return v;
    }
    if (value instanceof DBMessengerAuthor) {
      final DBMessengerAuthor a = (DBMessengerAuthor) value;
      return Arrays.asList(a.getChId(), a.getId(), a.isBanned(), a.isVerified(), a.getLastSeen(), a.getPicture(), a.getTitle());
    }
    // Reached only by DBMessengerChannelSettings: chId, then readBeforeTime.
    final DBMessengerChannelSettings s = (DBMessengerChannelSettings) value;
    return Arrays.<Object>asList(s.getChId(), s.getReadBeforeTime());
  }

  // ---- reading ----

  private static DBMessengerAuthor readAuthor(Cursor c) {
    return new DBMessengerAuthor(str(c, "chId"), str(c, "id"), boolOf(c, "isBanned"), boolOf(c, "isVerified"), str(c, "lastSeen"),
        str(c, "picture"), str(c, "title"));
  }

  private static DBMessengerChannelSettings readSettings(Cursor c) {
    return new DBMessengerChannelSettings(str(c, "chId"), longOf(c, "readBeforeTime"));
  }

  private static DBAttach readAttach(Cursor c) {
    return new DBAttach(str(c, "mId"), intOf(c, "entryId"), intOf(c, "commentId"), longOf(c, "id"), str(c, "type"),
        readThumb(c, "thumb_"), readVideo(c),
        none(c, "movie_") ? null : new Embeds.DBBlockMovie(readThumb(c, "movie_thumb_"), optLong(c, "movie_bitrate"),
            optDouble(c, "movie_duration"), optBool(c, "movie_hasAudio")),
        readLink(c), readSocial(c), str(c, "inAppTagName"), boolOf(c, "inAppSaveForever"), str(c, "entityHash"));
  }

  /**
   * The generic form of a cursor-to-list read: one reader call per row, with the cursor always
   * closed. The release flag returns the query to Room's pool, which only one-shot queries should
   * do.
   */
  private <T> List<T> readList(RoomSQLiteQuery statement, boolean release, EntryDao_Impl.Reader<T> reader) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(reader.read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      if (release) {
        statement.release();
      }
    }
  }

  /**
   * Returns null for an empty list, which is how the single-row getters report "not found".
   */
  private static <T> T first(List<T> rows) {
    return rows.isEmpty() ? null : rows.get(0);
  }

  /** Rows of "SELECT * FROM table WHERE keyColumn IN (keys)", in batches below the bind limit. */
  private <T> List<T> loadIn(String table, String keyColumn, Collection<String> keys, EntryDao_Impl.Reader<T> reader) {
    final List<T> _result = new ArrayList<T>();
    final List<String> _keys = new ArrayList<String>(keys);
    for (int _from = 0; _from < _keys.size(); _from += RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      final List<String> _batch = _keys.subList(_from, Math.min(_keys.size(), _from + RoomDatabase.MAX_BIND_PARAMETER_CNT));
      final StringBuilder _sql = StringUtil.newStringBuilder();
      _sql.append("SELECT * FROM `").append(table).append("` WHERE `").append(keyColumn).append("` IN (");
      StringUtil.appendPlaceholders(_sql, _batch.size());
      _sql.append(")");
      // Each batch query is used once, so readList releases it.
      _result.addAll(readList(query(_sql.toString(), _batch.toArray()), true, reader));
    }
    return _result;
  }

  /**
   * The channel query and both related loads run in one transaction, so members and settings match
   * the channel rows they were read with. The caller keeps ownership of the statement, so it is
   * not released here.
   */
  private List<MessengerChannelPOJO> readChannels(RoomSQLiteQuery statement) {
    __db.beginTransaction();
    try {
      final List<DBMessengerChannel> _channels = readList(statement, false, MessengerDao_Impl::readChannel);
      // The set drops repeated channel ids while keeping their order, so each chId is bound only
      // once in the IN query.
      final Set<String> _ids = new LinkedHashSet<String>();
      for (DBMessengerChannel _channel : _channels) {
        _ids.add(_channel.getIdOriginal());
      }
      // Groups member rows by chId in one pass, creating each channel's list the first time that
      // chId appears.
      final Map<String, List<DBMessengerAuthor>> _members = new HashMap<String, List<DBMessengerAuthor>>();
      for (DBMessengerAuthor _author : loadIn("MessengerAuthors", "chId", _ids, MessengerDao_Impl::readAuthor)) {
        List<DBMessengerAuthor> _list = _members.get(_author.getChId());
        if (_list == null) {
          _list = new ArrayList<DBMessengerAuthor>();
          _members.put(_author.getChId(), _list);
        }
        _list.add(_author);
      }
      final Map<String, DBMessengerChannelSettings> _settings = new HashMap<String, DBMessengerChannelSettings>();
      for (DBMessengerChannelSettings _item : loadIn("MessengerChannelSettings", "chId", _ids, MessengerDao_Impl::readSettings)) {
        // Expects one settings row per chId. If there are more, the last one read wins.
        _settings.put(_item.getChId(), _item);
      }
      final List<MessengerChannelPOJO> _result = new ArrayList<MessengerChannelPOJO>(_channels.size());
      for (DBMessengerChannel c : _channels) {
        final List<DBMessengerAuthor> _list = _members.get(c.getIdOriginal());
        _result.add(new MessengerChannelPOJO(c.getIdOriginal(), c.getChannelId(), c.getType(), c.getTitle(), c.getDescription(),
            c.getPicture(), c.getDtCreated(), c.getDtUpdated(), c.getDtLeave(), c.getPendingAcceptance(), c.getRole(),
            c.getMembersCount(), c.getUnreadCount(), c.isMuted(), c.isEnabledMessenger(), c.isIgnored(), c.getIgnoredType(),
            c.isBanned(), c.isVerified(), c.isInexistent(), c.isNew(), c.getLastMessage(),
            _list == null ? new ArrayList<DBMessengerAuthor>() : _list, _settings.get(c.getIdOriginal())));
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The constructor takes lastMessage as its seventh argument, ahead of dtCreated, so its order
   * differs from the table's column order.
   */
  private static DBMessengerChannel readChannel(Cursor c) {
    return new DBMessengerChannel(str(c, "idOriginal"), str(c, "channelId"), intOf(c, "type"), str(c, "title"),
        str(c, "description"), str(c, "picture"),
        none(c, "lastMessage_") ? null : new Embeds.MessengerLastMessage(str(c, "lastMessage_id"), optInt(c, "lastMessage_type"),
            str(c, "lastMessage_authorId"), str(c, "lastMessage_authorTitle"), str(c, "lastMessage_authorLastSeen"),
            str(c, "lastMessage_text"), intOf(c, "lastMessage_status"), boolOf(c, "lastMessage_removed"),
            optLong(c, "lastMessage_dtCreated"), intOf(c, "lastMessage_mediaCount"), str(c, "lastMessage_paramsJson")),
        longOf(c, "dtCreated"), longOf(c, "dtUpdated"), longOf(c, "dtLeave"), boolOf(c, "pendingAcceptance"), intOf(c, "role"),
        intOf(c, "membersCount"), intOf(c, "unreadCount"), boolOf(c, "isMuted"), boolOf(c, "isEnabledMessenger"),
        boolOf(c, "isIgnored"), intOf(c, "ignoredType"), boolOf(c, "isBanned"), boolOf(c, "isVerified"), boolOf(c, "isInexistent"),
        boolOf(c, "isNew"), longOf(c, "inAppPosition"), longOf(c, "inAppLastModified"));
  }

  /**
   * Works like readChannels, but for messages: rows first, then authors and attachments in
   * batches, all in one transaction. release is true only for one-shot queries.
   */
  private List<MessengerMessagePOJO> readMessages(RoomSQLiteQuery statement, boolean release) {
    __db.beginTransaction();
    try {
      // Row: messageId, authorId, then the message without its relations.
      final List<Object[]> _rows = readList(statement, release, c -> new Object[]{str(c, "messageId"), str(c, "authorId"),
          new MessengerMessagePOJO(str(c, "messageId"), intOf(c, "type"), intOf(c, "status"), intOf(c, "authorId"), str(c, "text"),
              boolOf(c, "removed"), optLong(c, "dtCreated"), str(c, "paramsJson"), intOf(c, "inAppStatus"), str(c, "inAppMedia"),
              none(c, "replyTo_") ? null : new Embeds.MessengerReplyTo(str(c, "replyTo_id"), optInt(c, "replyTo_type"),
                  str(c, "replyTo_authorId"), str(c, "replyTo_authorTitle"), intOf(c, "replyTo_status"), str(c, "replyTo_text"),
                  boolOf(c, "replyTo_removed"), intOf(c, "replyTo_mediaCount")),
              none(c, "channel_") ? null : new Embeds.MessengerChannel(str(c, "channel_id"), str(c, "channel_idOriginal"),
                  optInt(c, "channel_type")),
              null, null)});
      final Set<String> _messageIds = new LinkedHashSet<String>();
      final Set<String> _authorIds = new LinkedHashSet<String>();
      for (Object[] _row : _rows) {
        _messageIds.add((String) _row[0]);
        _authorIds.add((String) _row[1]);
      }
      // Authors are matched on id alone, across every channel. If two MessengerAuthors rows share
      // an id, the one loaded last is attached to every message by that author.
      final Map<String, DBMessengerAuthor> _authors = new HashMap<String, DBMessengerAuthor>();
      for (DBMessengerAuthor _author : loadIn("MessengerAuthors", "id", _authorIds, MessengerDao_Impl::readAuthor)) {
        _authors.put(_author.getId(), _author);
      }
      final Map<String, List<DBAttach>> _media = new HashMap<String, List<DBAttach>>();
      // Attachments are grouped by mId, which holds the messageId of the owning message.
      for (DBAttach _attach : loadIn("Attaches", "mId", _messageIds, MessengerDao_Impl::readAttach)) {
        List<DBAttach> _list = _media.get(_attach.getMId());
        if (_list == null) {
          _list = new ArrayList<DBAttach>();
          _media.put(_attach.getMId(), _list);
        }
        _list.add(_attach);
      }
      final List<MessengerMessagePOJO> _result = new ArrayList<MessengerMessagePOJO>(_rows.size());
      for (Object[] _row : _rows) {
        final MessengerMessagePOJO m = (MessengerMessagePOJO) _row[2];
        final List<DBAttach> _list = _media.get((String) _row[0]);
        // The POJO is rebuilt because the first copy was made before its author and attachments
        // were known. A message without attachments gets an empty list, and an unknown author
        // gives null.
        _result.add(new MessengerMessagePOJO(m.getMessageId(), m.getType(), m.getStatus(), m.getAuthorId(), m.getText(),
            m.getRemoved(), m.getDtCreated(), m.getParamsJson(), m.getInAppStatus(), m.getInAppMedia(), m.getReplyTo(),
            m.getChannel(), _authors.get((String) _row[1]), _list == null ? new ArrayList<DBAttach>() : _list));
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Room re-runs body whenever a listed table changes, on the tracker's executor inside a
   * transaction. The query stays bound across runs and is released only in finalize, when the
   * callable is garbage-collected.
   */
  private <T> LiveData<T> liveData(String[] tables, final RoomSQLiteQuery statement, final Callable<T> body) {
    return __db.getInvalidationTracker().createLiveData(tables, true, new Callable<T>() {
      @Override
      public T call() throws Exception {
        return body.call();
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  // ---- writing ----

  private int update(SharedSQLiteStatement shared, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    bindAll(_stmt, Arrays.asList(args));
    __db.beginTransaction();
    try {
      final int _count = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _count;
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  /**
   * Wraps one or more blocking writes in a single transaction. If body throws, nothing is
   * committed.
   */
  private void run(Runnable body) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      body.run();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The suspending form of update. The row count is dropped and the call completes with Unit.
   */
  private Object updateSuspending(final SharedSQLiteStatement shared, final Object[] args, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = shared.acquire();
        bindAll(_stmt, Arrays.asList(args));
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          shared.release(_stmt);
        }
      }
    }, continuation);
  }

  /** Runs "UPDATE/DELETE ... IN (ids) ..." built with one placeholder per id, leading args first. */
  private void updateIn(String head, Collection<?> ids, String tail, Object... leading) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append(head);
    StringUtil.appendPlaceholders(_sql, ids.size());
    _sql.append(tail);
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    final List<Object> _args = new ArrayList<Object>(Arrays.asList(leading));
    _args.addAll(ids);
    bindAll(_stmt, _args);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  // ---- MessengerDao ----

  @Override
  public LiveData<List<MessengerChannelPOJO>> getChannelsLiveData() {
    // Members and settings are part of each POJO, so changes to their tables also trigger a
    // reload.
    final RoomSQLiteQuery _statement = query("SELECT * FROM MessengerChannels ORDER BY inAppPosition ASC");
    return liveData(new String[]{"MessengerAuthors", "MessengerChannelSettings", "MessengerChannels"}, _statement,
        () -> readChannels(_statement));
  }

  @Override
  public LiveData<MessengerChannelPOJO> getChannelLiveData(final String channelId) {
    // Emits null when no channel has that channelId.
    final RoomSQLiteQuery _statement = query("SELECT * FROM MessengerChannels WHERE channelId=? LIMIT 1", channelId);
    return liveData(new String[]{"MessengerAuthors", "MessengerChannelSettings", "MessengerChannels"}, _statement,
        () -> first(readChannels(_statement)));
  }

  @Override
  public LiveData<List<MessengerMessagePOJO>> getMessagesLiveData(final String channelId) {
    // Messages come back oldest first by dtCreated. The statement stays bound for every re-run, so
    // readMessages does not release it.
    final RoomSQLiteQuery _statement = query("SELECT * FROM MessengerMessages WHERE channel_id=? ORDER BY dtCreated ASC", channelId);
    return liveData(new String[]{"MessengerAuthors", "Attaches", "MessengerMessages"}, _statement,
        () -> readMessages(_statement, false));
  }

  // MessengerRepository.updateMessageState(messageId, state) calls this: it stores the message's state.
  @Override
  public void setChannelLastMessage(final String channelId, final int createdAt) {
    // Binds createdAt as the inAppStatus value and channelId as the messageId to match.
    update(setMessageStatusStatement, createdAt, channelId);
  }

  // MessengerRepository.removeMessages(channelId, messageIds) calls this: the messages are marked removed.
  @Override
  public void updateMembers(final String channelId, final List<String> members) {
    // Sets removed=1 on the listed messages, but only where they belong to channelId, which is
    // bound before the ids.
    updateIn("UPDATE MessengerMessages SET removed=1 WHERE channel_id=? AND messageId IN (", members, ")", channelId);
  }

  // MessengerRepositoryImpl.setArchived(chatId, isFailed) calls this from MessengerUseCase.acceptChannel: the chat stays
  // pending acceptance only when the accept request failed.
  @Override
  public void setChannelMuted(final String channelId, final boolean isMuted) {
    // The boolean goes into pendingAcceptance of the channel row whose channelId matches.
    update(setPendingAcceptanceStatement, isMuted, channelId);
  }

  // MessengerRepositoryImpl.setPinned(chatId, value) calls this from MessengerUseCase.muteChannel: the chat's muted flag.
  @Override
  public Object setChannelHidden(final String channelId, final boolean isHidden, Continuation<? super Unit> continuation) {
    // Writes isHidden into the isMuted column of the matching channel.
    return updateSuspending(setMutedStatement, new Object[]{isHidden, channelId}, continuation);
  }

  @Override
  public void setUnreadCount(final String channelId, final int count) {
    update(setUnreadCountStatement, count, channelId);
  }

  @Override
  public void deleteChannelMessages(final String channelId) {
    // Removes the channel's message rows. Their Attaches rows are left in place.
    update(deleteChannelMessagesStatement, channelId);
  }

  // MessengerRepository.markAuthorsOnline(authorIds, "Онлайн") calls this: the authors' lastSeen is set.
  @Override
  public void deleteMessages(final List<Long> ids, final String channelId) {
    // Binds channelId first as the new lastSeen value, then each id, on every MessengerAuthors row
    // whose id is in the list.
    updateIn("UPDATE MessengerAuthors SET lastSeen=? WHERE id IN (", ids, ")", channelId);
  }

  @Override
  public void deleteMessage(final String messageId) {
    update(deleteMessageStatement, messageId);
  }

  @Override
  public void deleteChannelAuthors(final String channelId) {
    update(deleteChannelAuthorsStatement, channelId);
  }

  @Override
  public void deleteMessageAttachments(final String messageId) {
    update(deleteMessageAttachmentsStatement, messageId);
  }

  // Channels, messages and authors; settings (read times) are kept.
  @Override
  public void deleteAll() {
    // The three deletes commit together or not at all. Attaches rows are not touched either.
    run(() -> {
      __db.compileStatement("DELETE FROM MessengerChannels").executeUpdateDelete();
      __db.compileStatement("DELETE FROM MessengerMessages").executeUpdateDelete();
      __db.compileStatement("DELETE FROM MessengerAuthors").executeUpdateDelete();
    });
  }

  @Override
  public MessengerMessagePOJO getMessage(final String messageId) {
    __db.assertNotSuspendingTransaction();
    // Single-row lookup through the full message load, so the result includes its author and
    // attachments. Returns null when there is no such message.
    return first(readMessages(query("SELECT * FROM MessengerMessages WHERE messageId=? LIMIT 1", messageId), true));
  }

  @Override
  public DBMessengerChannelSettings getChannelSettings(final String channelId) {
    __db.assertNotSuspendingTransaction();
    // Returns null when the channel has no settings row.
    return first(readList(query("SELECT * FROM MessengerChannelSettings WHERE chId=? LIMIT 1", channelId), true,
        MessengerDao_Impl::readSettings));
  }

  // MessengerRepository.setChannelReadTime(channelId, time) calls this: an UPDATE returning the rows changed.
  @Override
  public int countMessagesSince(final String channelId, final long time) {
    // Sets readBeforeTime and returns the number of rows updated. The result is 0 when no settings
    // row exists, because UPDATE never inserts one.
    return update(setReadBeforeTimeStatement, time, channelId);
  }

  @Override
  public int countChannels() {
    __db.assertNotSuspendingTransaction();
    // COUNT(*) yields one row, so the 0 fallback is reached only if the cursor is empty.
    final Cursor _cursor = DBUtil.query(__db, query("SELECT COUNT(*) FROM MessengerChannels"), false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
    }
  }

  // MessengerRepositoryImpl.updateChatSettings(chatId, value, 1) calls this from MessengerUseCase.ignoreChannel: the flag
  // is the chat's ignored flag; the number is not stored.
  @Override
  public Object updateMuteSetting(final String id, final boolean isMuted, final int until, Continuation<? super Unit> continuation) {
    // Writes isMuted into the isIgnored column of the channel whose channelId is id.
    return updateSuspending(setIgnoredStatement, new Object[]{isMuted, id}, continuation);
  }

  @Override
  public void insertChannelSettings(final DBMessengerChannelSettings channelSettings) {
    // OR REPLACE means a settings row with the same key is overwritten.
    run(() -> settingsInsertionAdapter.insert(channelSettings));
  }

  @Override
  public void insertChannels(final List<DBMessengerChannel> channels) {
    // Each insert method commits its whole list in one transaction, and a duplicate key replaces
    // the stored row.
    run(() -> channelInsertionAdapter.insert(channels));
  }

  @Override
  public void insertMessages(final List<DBMessengerMessage> messages) {
    run(() -> messageInsertionAdapter.insert(messages));
  }

  @Override
  public void insertAttachments(final List<DBAttach> attaches) {
    run(() -> attachInsertionAdapter.insert(attaches));
  }

  @Override
  public void insertAuthors(final List<DBMessengerAuthor> authors) {
    run(() -> authorInsertionAdapter.insert(authors));
  }

  @Override
  public Object messengerChannelLeave(final String channelId, Continuation<? super Unit> continuation) {
    // Deletes only the channel row. Its messages, authors and settings stay in their tables.
    return updateSuspending(leaveChannelStatement, new Object[]{channelId}, continuation);
  }
}
