/*
 * Implements the comment store by hand on Room, returning suspend results through a Continuation
 * or, for profiles, a LiveData. Writes take two paths: insert runs an EntityInsertionAdapter over
 * a whole list inside one transaction, and write compiles one SQL string, binds positional
 * arguments and executes it in a transaction; both are dispatched with CoroutinesRoom.execute.
 * Reads build a query with the helpers imported from SubsiteDao_Impl and walk the cursor with a
 * RowReader. commentReader and profileReader run extra queries for every row, so they are wrapped
 * by inTransaction to read one consistent snapshot. Maxima and counts go through aggregate, which
 * gives null when the database returns no value.
 */
package ru.galnelio.osnova.db.dao;

import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.allNull;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.bindAll;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.concat;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.extServiceValues;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getBool;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getDouble;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getFlag;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getInt;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getIntOr0;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getLong;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getLongOr0;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.getString;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.placeholders;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.query;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.readExtService;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.readThumb;
import static ru.galnelio.osnova.db.dao.SubsiteDao_Impl.thumbValues;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.db.converters.EntityTypeConverter;
import ru.galnelio.osnova.db.entities.DBAttach;
import ru.galnelio.osnova.db.entities.DBComment;
import ru.galnelio.osnova.db.entities.DBEntry;
import ru.galnelio.osnova.db.entities.DBSubsite;
import ru.galnelio.osnova.db.pojo.CommentPOJO;
import ru.galnelio.osnova.db.pojo.CommentProfilePojo;

/**
 * Room DAO over the Comments table, plus the Attaches, Subsites and Entries rows stored with each
 * comment. All four are keyed by the comment's entityHash ("tag-commentId"): the attaches by their
 * entityHash, the author by the subsite's inAppUniqueTag, the entry by its entityHash. The pojos'
 * entry, author and attaches are read through those keys, only the columns each pojo holds.
 */
public final class CommentsDao_Impl implements CommentsDao {
  /**
   * There are 34 columns: 25 plain fields, 4 likes, 4 etcControls and 1 donate. These match, in
   * order, the four arrays joined in the comment adapter's bind. The placeholder count comes from
   * splitting this string on commas, so adding a column here without a value in bind shifts every
   * later value by one position.
   */
  private static final String COMMENT_COLUMNS = "`position`,`commentId`,`authorId`,`date`,`lastModificationDate`,`isFavorited`,`dateFavorite`,`isEdited`,`entryId`,`attaches`,`level`,`isPinned`,`isIgnored`,`isRemoved`,`replyTo`,`text`,`hasBranch`,`isPinnedTop`,`isPinnedBottom`,`inAppHasParty`,`inAppPosition`,`inAppTagName`,`inAppSaveForever`,`isOffline`,`entityHash`,`likes_summ`,`likes_count`,`likes_isLiked`,`likes_isHidden`,`etcControls_etcControlsBanSubsite`,`etcControls_etcControlsPinComment`,`etcControls_etcControlsRemove`,`etcControls_etcControlsRemoveThread`,`donate_count`";

  /**
   * There are 84 columns: 8 base columns, the attach thumb (12), video time (1), video thumb (12),
   * video service (7), movie fields (3), movie thumb (12), link fields (3), link thumb (12) and
   * social fields (14). The attach adapter's bind must supply exactly this many values, in this
   * order.
   */
  private static final String ATTACH_COLUMNS = "`mId`,`entryId`,`commentId`,`id`,`type`,`inAppTagName`,`inAppSaveForever`,`entityHash`,"
      + thumbColumns("thumb_") + ",`video_time`," + thumbColumns("video_thumb_") + "," + extServiceColumns("video_extService_")
      + ",`movie_bitrate`,`movie_duration`,`movie_hasAudio`," + thumbColumns("movie_thumb_")
      + ",`link_url`,`link_title`,`link_description`," + thumbColumns("link_thumb_")
      + ",`social_text`,`social_url`,`social_avatar`,`social_name`,`social_username`,`social_time`,`social_profileLink`,`social_verified`,`social_likesCount`,`social_commentsCount`,`social_viewsCount`,`social_media`,`social_quotedPostAuthorName`,`social_quotedPostUrl`";

  /**
   * There are 59 columns: 38 plain entry fields followed by html (2), counters (3),
   * commentsSeenCount (2), likes (4), etcControls (5) and commentEditor (5). This is the same
   * layout the entry adapter's bind concatenates.
   */
  private static final String ENTRY_COLUMNS = "`id`,`authorId`,`subsiteId`,`title`,`date`,`dateFavorite`,`hitsCount`,`isCommentsEnabled`,`isLikesEnabled`,`isFavorited`,`isRepost`,`isPinned`,`canEdit`,`repostAuthorId`,`isRepostedByMe`,`subscribedToThreads`,`isShowThanks`,`isStillUpdating`,`isFilledEditors`,`isEditorial`,`isPromoted`,`audioUrl`,`coAuthorId`,`isFlash`,`isBlur`,`inAppIsOffline`,`inAppIsNative`,`inAppIsQuizNative`,`inAppPosition`,`inAppTagName`,`inAppSaveForever`,`inAppTimelinePosition`,`type`,`entityHash`,`authorEntityHash`,`subsiteEntityHash`,`coAuthorEntityHash`,`repostAuthorEntityHash`,`html_layout`,`html_version`,`counters_comments`,`counters_favorites`,`counters_reposts`,`commentsSeenCount_count`,`commentsSeenCount_date`,`likes_summ`,`likes_count`,`likes_isLiked`,`likes_isHidden`,`etcControls_editEntry`,`etcControls_pinContent`,`etcControls_unpublishEntry`,`etcControls_banSubsite`,`etcControls_remove`,`commentEditor_enabled`,`commentEditor_who`,`commentEditor_text`,`commentEditor_until`,`commentEditor_reason`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBComment> __insertionAdapterOfDBComment;

  private final EntityInsertionAdapter<DBAttach> __insertionAdapterOfDBAttach;

  private final EntityInsertionAdapter<DBEntry> __insertionAdapterOfDBEntry;

  private final EntityInsertionAdapter<DBSubsite> __insertionAdapterOfDBSubsite;

  /**
   * Filled on first use by __getEntityTypeConverter. Only the subsite adapter reads it.
   */
  private EntityTypeConverter __entityTypeConverter;

  /**
   * Each adapter pairs an INSERT OR REPLACE statement with a bind that fills every placeholder in
   * column order. A row that conflicts with an existing key replaces it instead of failing.
   */
  public CommentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBComment = new EntityInsertionAdapter<DBComment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Comments` (" + COMMENT_COLUMNS + ") VALUES (" + placeholders(COMMENT_COLUMNS.split(",").length) + ")";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBComment v) {
        final Embeds.CommentLikes _likes = v.getLikes();
        final Embeds.CommentEtcControls _etc = v.getEtcControls();
        // A missing embed is bound as a same-length array of nulls, so each later column keeps its
        // position and gets NULL. For example, a comment with no likes binds NULL into the 4 likes
        // columns while etcControls still lands in columns 30 to 33.
        bindAll(stmt, concat(new Object[] {v.getPosition(), v.getCommentId(), v.getAuthorId(), v.getDate(),
            v.getLastModificationDate(), v.isFavorited(), v.getDateFavorite(), v.isEdited(), v.getEntryId(),
            v.getAttaches(), v.getLevel(), v.isPinned(), v.isIgnored(), v.isRemoved(), v.getReplyTo(), v.getText(),
            v.getHasBranch(), v.isPinnedTop(), v.isPinnedBottom(), v.getInAppHasParty(), v.getInAppPosition(),
            v.getInAppTagName(), v.getInAppSaveForever(), v.isOffline(), v.getEntityHash()},
            _likes == null ? new Object[4] : new Object[] {_likes.getSumm(), _likes.getCount(), _likes.isLiked(), _likes.isHidden()},
            _etc == null ? new Object[4] : new Object[] {_etc.getEtcControlsBanSubsite(), _etc.getEtcControlsPinComment(),
                _etc.getEtcControlsRemove(), _etc.getEtcControlsRemoveThread()},
            new Object[] {v.getDonate() == null ? null : v.getDonate().getCount()}));
      }
    };
    this.__insertionAdapterOfDBAttach = new EntityInsertionAdapter<DBAttach>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Attaches` (" + ATTACH_COLUMNS + ") VALUES (" + placeholders(ATTACH_COLUMNS.split(",").length) + ")";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBAttach v) {
        final Embeds.DBBlockVideo _video = v.getVideo();
        final Embeds.DBBlockMovie _movie = v.getMovie();
        final Embeds.DBBlockLink _link = v.getLink();
        final Embeds.DBBlockSocial _s = v.getSocial();
        // An absent video, movie or link block still takes all its slots. Inline null arrays cover
        // the scalar fields, and thumbValues and extServiceValues receive null for the missing
        // parent. As a result, the social values always start at position 71.
        bindAll(stmt, concat(new Object[] {v.getMId(), v.getEntryId(), v.getCommentId(), v.getId(), v.getType(),
            v.getInAppTagName(), v.getInAppSaveForever(), v.getEntityHash()}, thumbValues(v.getThumb()),
            new Object[] {_video == null ? null : _video.getTime()}, thumbValues(_video == null ? null : _video.getThumb()),
            extServiceValues(_video == null ? null : _video.getExtService()),
            _movie == null ? new Object[3] : new Object[] {_movie.getBitrate(), _movie.getDuration(), _movie.getHasAudio()},
            thumbValues(_movie == null ? null : _movie.getThumb()),
            _link == null ? new Object[3] : new Object[] {_link.getUrl(), _link.getTitle(), _link.getDescription()},
            thumbValues(_link == null ? null : _link.getThumb()),
            _s == null ? new Object[14] : new Object[] {_s.getText(), _s.getUrl(), _s.getAvatar(), _s.getName(),
                _s.getUsername(), _s.getTime(), _s.getProfileLink(), _s.getVerified(), _s.getLikesCount(),
                _s.getCommentsCount(), _s.getViewsCount(), _s.getMedia(), _s.getQuotedPostAuthorName(), _s.getQuotedPostUrl()}));
      }
    };
    this.__insertionAdapterOfDBEntry = new EntityInsertionAdapter<DBEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Entries` (" + ENTRY_COLUMNS + ") VALUES (" + placeholders(ENTRY_COLUMNS.split(",").length) + ")";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBEntry v) {
        final Embeds.Html _html = v.getHtml();
        final Embeds.EntryCounters _counters = v.getCounters();
        final Embeds.CommentsSeenCount _seen = v.getCommentsSeenCount();
        final Embeds.EntryLikes _likes = v.getLikes();
        final Embeds.EntryEtcControls _etc = v.getEtcControls();
        final Embeds.EntryCommentEditor _editor = v.getCommentEditor();
        // Same scheme as comments: 38 plain values, then each of the six embeds takes its full
        // width, filled with nulls when it is absent. That keeps all 59 positions aligned with
        // ENTRY_COLUMNS.
        bindAll(stmt, concat(new Object[] {v.getId(), v.getAuthorId(), v.getSubsiteId(), v.getTitle(), v.getDate(),
            v.getDateFavorite(), v.getHitsCount(), v.isCommentsEnabled(), v.isLikesEnabled(), v.isFavorited(), v.isRepost(),
            v.isPinned(), v.getCanEdit(), v.getRepostAuthorId(), v.isRepostedByMe(), v.getSubscribedToThreads(),
            v.isShowThanks(), v.isStillUpdating(), v.isFilledEditors(), v.isEditorial(), v.isPromoted(), v.getAudioUrl(),
            v.getCoAuthorId(), v.isFlash(), v.isBlur(), v.getInAppIsOffline(), v.getInAppIsNative(),
            v.getInAppIsQuizNative(), v.getInAppPosition(), v.getInAppTagName(), v.getInAppSaveForever(),
            v.getInAppTimelinePosition(), v.getType(), v.getEntityHash(), v.getAuthorEntityHash(),
            v.getSubsiteEntityHash(), v.getCoAuthorEntityHash(), v.getRepostAuthorEntityHash()},
            _html == null ? new Object[2] : new Object[] {_html.getLayout(), _html.getVersion()},
            _counters == null ? new Object[3] : new Object[] {_counters.getComments(), _counters.getFavorites(), _counters.getReposts()},
            _seen == null ? new Object[2] : new Object[] {_seen.getCount(), _seen.getDate()},
            _likes == null ? new Object[4] : new Object[] {_likes.getSumm(), _likes.getCount(), _likes.isLiked(), _likes.isHidden()},
            _etc == null ? new Object[5] : new Object[] {_etc.getEditEntry(), _etc.getPinContent(), _etc.getUnpublishEntry(),
                _etc.getBanSubsite(), _etc.getRemove()},
            _editor == null ? new Object[5] : new Object[] {_editor.getEnabled(), _editor.getWho(), _editor.getText(),
                _editor.getUntil(), _editor.getReason()}));
      }
    };
    this.__insertionAdapterOfDBSubsite = new EntityInsertionAdapter<DBSubsite>(__db) {
      @Override
      public String createQuery() {
        // The Subsites statement and its value array both come from SubsiteDao_Impl, so rows
        // written here have the same layout as rows that DAO writes.
        return SubsiteDao_Impl.INSERT_SUBSITE;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSubsite value) {
        // The converter is fetched through the synchronized lazy getter at bind time, not when the
        // adapter is built.
        bindAll(stmt, SubsiteDao_Impl.subsiteValues(value, __getEntityTypeConverter()));
      }
    };
  }

  private static String extServiceColumns(String p) {
    // Gives seven prefixed columns for an embedded external service. For example, p =
    // "video_extService_" yields `video_extService_name` through `video_extService_data_hash`.
    return "`" + p + "name`,`" + p + "id`,`" + p + "mp4Url`,`" + p + "data_name`,`" + p + "data_oId`,`" + p + "data_vId`,`" + p + "data_hash`";
  }

  // The 12 columns of a DBThumb embed, in the order of SubsiteDao_Impl.thumbValues.
  private static String thumbColumns(String p) {
    // The nested service columns are prefixed with p plus "extService_". For example,
    // "link_thumb_" gives `link_thumb_extService_mp4Url`.
    return "`" + p + "uuid`,`" + p + "width`,`" + p + "height`,`" + p + "type`,`" + p + "color`," + extServiceColumns(p + "extService_");
  }

  /**
   * Synchronized so that two threads binding at once do not both look up the converter. After the
   * first call, the cached instance is returned.
   */
  private synchronized EntityTypeConverter __getEntityTypeConverter() {
    if (__entityTypeConverter == null) {
      __entityTypeConverter = __db.getTypeConverter(EntityTypeConverter.class);
    }
    return __entityTypeConverter;
  }

  // Subsites are stored through EntityTypeConverter; no type here uses EmbedEntryPojoConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(EntityTypeConverter.class);
  }

  // ---- reading ----

  private static DBAttach readAttach(Cursor c) {
    // Each embedded block is rebuilt only when at least one of its columns is non-null. A block
    // whose columns are all NULL comes back as null, which undoes the null slots bind wrote for a
    // missing block.
    final Embeds.DBThumb _videoThumb = readThumb(c, "video_thumb_");
    final Embeds.DBExtService _videoExt = readExtService(c, "video_extService_");
    final Integer _videoTime = getInt(c, "video_time");
    final Embeds.DBThumb _movieThumb = readThumb(c, "movie_thumb_");
    final Embeds.DBThumb _linkThumb = readThumb(c, "link_thumb_");
    // Social stays null only when all 14 social columns are NULL. A single non-null column, such
    // as the url, is enough to build the whole DBBlockSocial.
    final Embeds.DBBlockSocial _social = allNull(c, "social_text", "social_url", "social_avatar", "social_name",
        "social_username", "social_time", "social_profileLink", "social_verified", "social_likesCount",
        "social_commentsCount", "social_viewsCount", "social_media", "social_quotedPostAuthorName", "social_quotedPostUrl") ? null
        : new Embeds.DBBlockSocial(getString(c, "social_text"), getString(c, "social_url"), getString(c, "social_avatar"),
            getString(c, "social_name"), getString(c, "social_username"), getLong(c, "social_time"),
            getString(c, "social_profileLink"), getBool(c, "social_verified"), getLongOr0(c, "social_likesCount"),
            getIntOr0(c, "social_commentsCount"), getString(c, "social_viewsCount"), getString(c, "social_media"),
            getString(c, "social_quotedPostAuthorName"), getString(c, "social_quotedPostUrl"));
    // Video is null only when its thumb, service and time are all absent. Movie and link also take
    // their thumb into account, so a block that holds nothing but a thumb still comes back as an
    // object.
    return new DBAttach(getString(c, "mId"), getIntOr0(c, "entryId"), getIntOr0(c, "commentId"), getLongOr0(c, "id"),
        getString(c, "type"), readThumb(c, "thumb_"),
        _videoThumb == null && _videoExt == null && _videoTime == null ? null : new Embeds.DBBlockVideo(_videoThumb, _videoExt, _videoTime),
        _movieThumb == null && allNull(c, "movie_bitrate", "movie_duration", "movie_hasAudio") ? null
            : new Embeds.DBBlockMovie(_movieThumb, getLong(c, "movie_bitrate"), getDouble(c, "movie_duration"), getBool(c, "movie_hasAudio")),
        _linkThumb == null && allNull(c, "link_url", "link_title", "link_description") ? null
            : new Embeds.DBBlockLink(getString(c, "link_url"), getString(c, "link_title"), getString(c, "link_description"), _linkThumb),
        _social, getString(c, "inAppTagName"), getFlag(c, "inAppSaveForever"), getString(c, "entityHash"));
  }

  private static Embeds.CommentLikes readLikes(Cursor c) {
    // Likes become null only when all four likes columns are NULL, the same test used for the
    // other embeds.
    return allNull(c, "likes_summ", "likes_count", "likes_isLiked", "likes_isHidden") ? null
        : new Embeds.CommentLikes(getInt(c, "likes_summ"), getInt(c, "likes_count"), getInt(c, "likes_isLiked"), getBool(c, "likes_isHidden"));
  }

  private static Embeds.Donate readDonate(Cursor c) {
    // donate_count is the only donate column, so a NULL there means there is no Donate object.
    final Integer _count = getInt(c, "donate_count");
    return _count == null ? null : new Embeds.Donate(_count);
  }

  /**
   * Converts the cursor's current row into one object. readList moves the cursor; a reader must
   * not.
   */
  private interface RowReader<T> {
    T read(Cursor cursor);
  }

  private <T> List<T> readList(RoomSQLiteQuery statement, boolean release, RowReader<T> reader) {
    // No cancellation signal is passed and the cursor is not copied, so the rows are read while
    // the cursor stays open.
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // The list is sized from the row count and filled in cursor order, so it keeps the query's
      // ORDER BY.
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(reader.read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the RoomSQLiteQuery to Room's shared pool, after which it must not be used
      // again. The LiveData path re-runs its statement on every change and therefore passes false.
      if (release) {
        statement.release();
      }
    }
  }

  private <T> T first(RoomSQLiteQuery statement, RowReader<T> reader) {
    final List<T> _rows = readList(statement, true, reader);
    // Reads every row and keeps the first. No rows gives null instead of an exception.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  private List<DBAttach> attachesOf(String entityHash) {
    // Loads all attaches whose entityHash equals the comment's hash, in cursor order. No match
    // yields an empty list, never null.
    return readList(query("SELECT * FROM `Attaches` WHERE `entityHash` = ?", entityHash), true, new RowReader<DBAttach>() {
      @Override
      public DBAttach read(Cursor cursor) {
        return readAttach(cursor);
      }
    });
  }

  private final RowReader<CommentPOJO> commentReader = new RowReader<CommentPOJO>() {
    @Override
    public CommentPOJO read(Cursor c) {
      // Each comment row triggers three more queries, all keyed by this hash: the entry, the
      // author and the attaches. A list of n comments therefore runs 3n + 1 queries while the
      // outer cursor stays open.
      final String _hash = getString(c, "entityHash");
      // Only subsiteId is read. When no Entries row matches, _entry is null.
      final CommentPOJO.EntryPojo _entry = first(query("SELECT `subsiteId` FROM `Entries` WHERE `entityHash` = ?", _hash),
          new RowReader<CommentPOJO.EntryPojo>() {
            @Override
            public CommentPOJO.EntryPojo read(Cursor e) {
              return new CommentPOJO.EntryPojo(getIntOr0(e, "subsiteId"));
            }
          });
      // authorId plays no part in this lookup; when no Subsites row matches, the author is null.
      final CommentPOJO.AuthorPojo _author = first(query("SELECT `name`, `avatarUrl`, `isVerified`, `isOnline`, `isMuted` FROM `Subsites` WHERE `inAppUniqueTag` = ?", _hash),
          new RowReader<CommentPOJO.AuthorPojo>() {
            @Override
            public CommentPOJO.AuthorPojo read(Cursor a) {
              return new CommentPOJO.AuthorPojo(getString(a, "name"), getString(a, "avatarUrl"), getFlag(a, "isVerified"),
                  getFlag(a, "isOnline"), getFlag(a, "isMuted"));
            }
          });
      // etcControls is null only when its four columns are all NULL.
      final Embeds.CommentEtcControls _etc = allNull(c, "etcControls_etcControlsBanSubsite", "etcControls_etcControlsPinComment",
          "etcControls_etcControlsRemove", "etcControls_etcControlsRemoveThread") ? null
          : new Embeds.CommentEtcControls(getFlag(c, "etcControls_etcControlsBanSubsite"), getFlag(c, "etcControls_etcControlsPinComment"),
              getFlag(c, "etcControls_etcControlsRemove"), getFlag(c, "etcControls_etcControlsRemoveThread"));
      // The argument order must match the CommentPOJO constructor. The hash read above is passed
      // through and also used for the attaches list.
      return new CommentPOJO(getIntOr0(c, "commentId"), getInt(c, "authorId"), getLong(c, "date"),
          getLong(c, "lastModificationDate"), getBool(c, "isFavorited"), getLong(c, "dateFavorite"), getBool(c, "isEdited"),
          getInt(c, "entryId"), getInt(c, "level"), getBool(c, "isPinned"), getBool(c, "isIgnored"), getBool(c, "isRemoved"),
          getInt(c, "replyTo"), getString(c, "text"), getString(c, "attaches"), getBool(c, "hasBranch"),
          getBool(c, "isPinnedTop"), getBool(c, "isPinnedBottom"), getBool(c, "inAppHasParty"), getIntOr0(c, "inAppPosition"),
          getString(c, "inAppTagName"), getFlag(c, "inAppSaveForever"), _hash, readLikes(c), _etc, readDonate(c), _entry,
          _author, attachesOf(_hash));
    }
  };

  private final RowReader<CommentProfilePojo> profileReader = new RowReader<CommentProfilePojo>() {
    @Override
    public CommentProfilePojo read(Cursor c) {
      // Same scheme as commentReader, with narrower lookups: the entry gives only its title, and
      // the author gives only name, avatar and verified flag.
      final String _hash = getString(c, "entityHash");
      final CommentProfilePojo.EntryPojo _entry = first(query("SELECT `title` FROM `Entries` WHERE `entityHash` = ?", _hash),
          new RowReader<CommentProfilePojo.EntryPojo>() {
            @Override
            public CommentProfilePojo.EntryPojo read(Cursor e) {
              return new CommentProfilePojo.EntryPojo(getString(e, "title"));
            }
          });
      final CommentProfilePojo.AuthorPojo _author = first(query("SELECT `name`, `avatarUrl`, `isVerified` FROM `Subsites` WHERE `inAppUniqueTag` = ?", _hash),
          new RowReader<CommentProfilePojo.AuthorPojo>() {
            @Override
            public CommentProfilePojo.AuthorPojo read(Cursor a) {
              return new CommentProfilePojo.AuthorPojo(getString(a, "name"), getString(a, "avatarUrl"), getFlag(a, "isVerified"));
            }
          });
      // Donate and likes come from the same helpers commentReader uses, but are passed in the
      // order this constructor takes, donate first.
      return new CommentProfilePojo(getInt(c, "entryId"), getIntOr0(c, "commentId"), getInt(c, "authorId"),
          getLong(c, "date"), getString(c, "text"), _hash, readDonate(c), readLikes(c), _entry, _author, attachesOf(_hash));
    }
  };

  // Reads the comments and their related rows in one transaction, as Room does for @Transaction.
  private <T> Callable<List<T>> inTransaction(final RoomSQLiteQuery statement, final boolean release, final RowReader<T> reader) {
    // The outer Callable only defers the work. The transaction begins when call runs, on whichever
    // thread the coroutine dispatcher or the LiveData uses.
    return new Callable<List<T>>() {
      @Override
      public List<T> call() throws Exception {
        return __db.runInTransaction(new Callable<List<T>>() {
          @Override
          public List<T> call() {
            // With release false, the statement survives this read and can run again on the next
            // call.
            return readList(statement, release, reader);
          }
        });
      }
    };
  }

  private <T> Object suspendRead(final Callable<T> body, Continuation<? super T> continuation) {
    // The signal lets cancelling the coroutine also stop a running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false tells CoroutinesRoom not to open its own transaction; bodies that need one get it from
    // inTransaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, body, continuation);
  }

  private <T> Object suspendFirst(final RoomSQLiteQuery statement, final RowReader<T> reader, Continuation<? super T> continuation) {
    // Because release is true, the pooled statement is given back after the single read, so this
    // Callable must be run only once.
    final Callable<List<T>> _read = inTransaction(statement, true, reader);
    return suspendRead(new Callable<T>() {
      @Override
      public T call() throws Exception {
        final List<T> _rows = _read.call();
        // Returns the first row or null, the same rule first applies for non-suspending reads.
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, continuation);
  }

  // A NULL aggregate (MAX over no rows) comes back as null.
  private Object aggregate(final RoomSQLiteQuery statement, Continuation<? super Integer> continuation) {
    return suspendRead(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Reads column 0 of the first row, and both an empty cursor and SQL NULL give null. For
          // example, MAX(position) over a tag with no comments is NULL and comes back as null,
          // while COUNT(*) over no rows comes back as 0.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
          // Released in finally, so the pooled statement is returned even when reading throws.
          statement.release();
        }
      }
    }, continuation);
  }

  // ---- writing ----

  private <T> Object insert(final EntityInsertionAdapter<T> adapter, final List<T> list, Continuation<? super Unit> continuation) {
    // true marks this as a write for CoroutinesRoom. The explicit transaction makes the list
    // atomic: if any row throws, endTransaction runs without setTransactionSuccessful and all rows
    // are rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          adapter.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  private Object write(final String sql, final Object[] args, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is compiled on every call. Arguments are bound in array order to the
        // question marks in sql, so their order must follow the SQL, not the method's parameter
        // list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        bindAll(_stmt, args);
        __db.beginTransaction();
        try {
          // The affected row count is ignored, so zero matching rows is not an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Closed after the transaction ends, on both success and failure.
          _stmt.close();
        }
      }
    }, continuation);
  }

  // ---- CommentsDao ----

  @Override
  public Object getCommentsByTag(final String tag, Continuation<? super List<CommentPOJO>> continuation) {
    // Sorted by position ascending. Each row's entry, author and attaches are read inside the same
    // transaction as the comment list.
    return suspendRead(inTransaction(query("SELECT * FROM `Comments` WHERE `inAppTagName` = ? ORDER BY `position` ASC", tag), true, commentReader), continuation);
  }

  // The last position under the tag; callers put a new comment after it.
  @Override
  public Object countCommentsByTag(final String tag, Continuation<? super Integer> continuation) {
    // Gives null, not 0, when no comment carries the tag.
    return aggregate(query("SELECT MAX(`position`) FROM `Comments` WHERE `inAppTagName` = ?", tag), continuation);
  }

  @Override
  public Object getCommentById(final int commentId, Continuation<? super CommentPOJO> continuation) {
    // Matches commentId under any tag. If the same id is stored under several tags, LIMIT 1 keeps
    // just one row, and which one is left to SQLite.
    return suspendFirst(query("SELECT * FROM `Comments` WHERE `commentId` = ? LIMIT 1", commentId), commentReader, continuation);
  }

  @Override
  public Object getCommentByIdAndUser(final int commentId, final String tag, Continuation<? super CommentPOJO> _continuation) {
    return suspendFirst(query("SELECT * FROM `Comments` WHERE `commentId` = ? AND `inAppTagName` = ? LIMIT 1", commentId, tag), commentReader, _continuation);
  }

  // The last position among the entry's comments up to maxLevel with the given pinned state.
  @Override
  public Object countCommentsForEntry(final int entryId, final String tag, final int maxLevel, final boolean ignorePinned, Continuation<? super Integer> continuation) {
    // ignorePinned is bound straight to isPinned, so true selects pinned comments and false
    // unpinned ones. With no match the result is null.
    return aggregate(query("SELECT MAX(`position`) FROM `Comments` WHERE `entryId` = ? AND `inAppTagName` = ? AND `level` <= ? AND `isPinned` = ?",
        entryId, tag, maxLevel, ignorePinned), continuation);
  }

  @Override
  public Object deleteCommentsForEntry(final int entryId, Continuation<? super Unit> continuation) {
    return write("DELETE FROM `Comments` WHERE `entryId` = ?", new Object[] {entryId}, continuation);
  }

  @Override
  public Object deleteCommentsByIds(final List<Integer> commentIds, Continuation<? super Unit> continuation) {
    // One placeholder per id, bound in list order. For example, ids [4, 9, 12] give IN (?,?,?)
    // bound to 4, 9 and 12.
    return write("DELETE FROM `Comments` WHERE `commentId` IN (" + placeholders(commentIds.size()) + ")", commentIds.toArray(), continuation);
  }

  @Override
  public Object deleteCommentsByTag(final String tag, Continuation<? super Unit> continuation) {
    return write("DELETE FROM `Comments` WHERE `inAppTagName` = ?", new Object[] {tag}, continuation);
  }

  // The entries stored with the comments of a tag (CommentsRepo.clearAll clears all four tables).
  @Override
  public Object deleteCommentsByEntryType(final String entityType, Continuation<? super Unit> continuation) {
    // The filter is the entries' inAppTagName, so entities of every type stored under that tag are
    // removed.
    return write("DELETE FROM `Entries` WHERE `inAppTagName` = ?", new Object[] {entityType}, continuation);
  }

  @Override
  public Object deleteCommentById(final int commentId, Continuation<? super Unit> continuation) {
    return write("DELETE FROM `Comments` WHERE `commentId` = ?", new Object[] {commentId}, continuation);
  }

  @Override
  public Object insertComments(final List<DBComment> list, Continuation<? super Unit> continuation) {
    // Comment rows only. Attaches, entries and subsites are inserted through their own methods.
    return insert(__insertionAdapterOfDBComment, list, continuation);
  }

  @Override
  public Object deleteAllComments(Continuation<? super Unit> continuation) {
    // Clears Comments only. The Attaches, Entries and Subsites rows stored alongside are left in
    // place.
    return write("DELETE FROM `Comments`", new Object[0], continuation);
  }

  // The Comments table has no hidden column; a comment that gets a reply is marked as having a branch.
  @Override
  public Object setCommentHidden(final int commentId, final boolean isHidden, Continuation<? super Unit> continuation) {
    // isHidden is written straight into hasBranch.
    return write("UPDATE `Comments` SET `hasBranch` = ? WHERE `commentId` = ?", new Object[] {isHidden, commentId}, continuation);
  }

  @Override
  public Object setCommentsDeleted(final int entryId, final boolean isDead, Continuation<? super Unit> continuation) {
    // Applies to every comment of the entry, whatever its tag.
    return write("UPDATE `Comments` SET `isRemoved` = ? WHERE `entryId` = ?", new Object[] {isDead, entryId}, continuation);
  }

  // The Comments table has no read flag; the comments of a removed branch are marked removed.
  @Override
  public Object markCommentsRead(final List<Integer> commentIds, Continuation<? super Unit> continuation) {
    // One placeholder per id, as in deleteCommentsByIds.
    return write("UPDATE `Comments` SET `isRemoved` = 1 WHERE `commentId` IN (" + placeholders(commentIds.size()) + ")", commentIds.toArray(), continuation);
  }

  @Override
  public Object updateCommentDate(final long date, final int commentId, Continuation<? super Unit> continuation) {
    return write("UPDATE `Comments` SET `date` = ? WHERE `commentId` = ?", new Object[] {date, commentId}, continuation);
  }

  @Override
  public Object updateCommentRating(final long lastModificationDate, final int commentId, final int rating, Continuation<? super Unit> continuation) {
    // rating goes into likes_summ. The other three likes columns keep their stored values.
    return write("UPDATE `Comments` SET `lastModificationDate` = ?, `likes_summ` = ? WHERE `commentId` = ?",
        new Object[] {lastModificationDate, rating, commentId}, continuation);
  }

  @Override
  public Object insertEntries(final List<DBEntry> list, Continuation<? super Unit> continuation) {
    return insert(__insertionAdapterOfDBEntry, list, continuation);
  }

  @Override
  public Object insertSubsites(final List<DBSubsite> list, Continuation<? super Unit> continuation) {
    return insert(__insertionAdapterOfDBSubsite, list, continuation);
  }

  @Override
  public Object insertAttaches(final List<DBAttach> list, Continuation<? super Unit> continuation) {
    // Conflicting rows are replaced, so reinserting an attach with the same key overwrites it.
    return insert(__insertionAdapterOfDBAttach, list, continuation);
  }

  // The four values go to the likes columns, in the order CommentsRepo.updateLikes passes them:
  // summ, count, isLiked, isHidden.
  @Override
  public Object updateCommentVotes(final int commentId, final int likes, final int donate, final int position, final boolean isFavorited, Continuation<? super Unit> continuation) {
    // Bound in order: likes to likes_summ, donate to likes_count, position to likes_isLiked and
    // isFavorited to likes_isHidden.
    return write("UPDATE `Comments` SET `likes_summ` = ?, `likes_count` = ?, `likes_isLiked` = ?, `likes_isHidden` = ? WHERE `commentId` = ?",
        new Object[] {likes, donate, position, isFavorited, commentId}, continuation);
  }

  @Override
  public LiveData<List<CommentProfilePojo>> observeCommentProfiles(final String tag) {
    // The LiveData re-runs the query whenever any of the four tables changes, so an attach or
    // author update also refreshes the list. The statement is built once and reused on each
    // re-run, which is why release is false. The true argument runs each read in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Entries", "Subsites", "Attaches", "Comments"}, true,
        inTransaction(query("SELECT * FROM `Comments` WHERE `inAppTagName` = ? ORDER BY `position` ASC", tag), false, profileReader));
  }

  @Override
  public Object getCommentProfile(final int commentId, final String tag, Continuation<? super CommentProfilePojo> _continuation) {
    // Matches both id and tag and reads through profileReader, so the result has the same shape as
    // the items of observeCommentProfiles.
    return suspendFirst(query("SELECT * FROM `Comments` WHERE `commentId` = ? AND `inAppTagName` = ? LIMIT 1", commentId, tag), profileReader, _continuation);
  }

  // One statement: the author's comments under tag get isRemoved, those under tag2 get isIgnored.
  @Override
  public Object updateCommentState(final int authorId, final String tag, final boolean isDead, final String tag2, final boolean isIgnored, Continuation<? super Unit> _continuation) {
    // The WHERE clause covers all of the author's rows under every tag. A row under neither tag
    // keeps both flags, and a row whose tag equals both tag and tag2 gets both updates.
    return write("UPDATE `Comments` SET `isRemoved` = CASE WHEN `inAppTagName` = ? THEN ? ELSE `isRemoved` END, "
        + "`isIgnored` = CASE WHEN `inAppTagName` = ? THEN ? ELSE `isIgnored` END WHERE `authorId` = ?",
        new Object[] {tag, isDead, tag2, isIgnored, authorId}, _continuation);
  }

  // The attaches stored with the comments of a tag (see deleteCommentsByEntryType).
  @Override
  public Object deleteCommentsByTagAndUser(final String tag, Continuation<? super Unit> continuation) {
    return write("DELETE FROM `Attaches` WHERE `inAppTagName` = ?", new Object[] {tag}, continuation);
  }

  // The comment authors (Subsites rows) stored under a tag (see deleteCommentsByEntryType).
  @Override
  public Object deleteCommentsByUser(final String authorId, Continuation<? super Unit> continuation) {
    return write("DELETE FROM `Subsites` WHERE `inAppTagName` = ?", new Object[] {authorId}, continuation);
  }

  @Override
  public Object updateCommentFull(final int commentId, final String tag, final boolean edited, final boolean full, final boolean isPinned, final boolean isIgnored, final int likes, final int donated, final int total_level, final String text, Continuation<? super Unit> _continuation) {
    // Matches id and tag together, so a copy of the comment under another tag is untouched. full
    // goes to inAppHasParty, donated to donate_count and total_level to level.
    return write("UPDATE `Comments` SET `isEdited` = ?, `inAppHasParty` = ?, `isPinned` = ?, `isIgnored` = ?, `likes_summ` = ?, "
        + "`donate_count` = ?, `level` = ?, `text` = ? WHERE `commentId` = ? AND `inAppTagName` = ?",
        new Object[] {edited, full, isPinned, isIgnored, likes, donated, total_level, text, commentId, tag}, _continuation);
  }

  @Override
  public Object updateCommentText(final int commentId, final String text, Continuation<? super Unit> continuation) {
    // Matches commentId alone, so every stored copy of the comment under any tag gets the new
    // text.
    return write("UPDATE `Comments` SET `text` = ? WHERE `commentId` = ?", new Object[] {text, commentId}, continuation);
  }

  @Override
  public Object replaceAttaches(final List<DBAttach> attach, Continuation<? super Unit> continuation) {
    // Uses the same adapter as insertAttaches. Rows not in the list are not removed.
    return insert(__insertionAdapterOfDBAttach, attach, continuation);
  }

  // The last position among the author's comments under the tag.
  @Override
  public Object countCommentsByAuthor(final int authorId, final String tag, Continuation<? super Integer> continuation) {
    // Null when the author has no comment under the tag.
    return aggregate(query("SELECT MAX(`position`) FROM `Comments` WHERE `authorId` = ? AND `inAppTagName` = ?", authorId, tag), continuation);
  }

  @Override
  public Object countCommentsFiltered(final String tag, final boolean is_dead, final boolean is_ignored, Continuation<? super Integer> _continuation) {
    // COUNT(*) is never NULL, so this returns 0 when nothing matches.
    return aggregate(query("SELECT COUNT(*) FROM `Comments` WHERE `inAppTagName` = ? AND `isRemoved` = ? AND `isIgnored` = ?", tag, is_dead, is_ignored), _continuation);
  }

  @Override
  public Object updateCommentContent(final int id, final String text, final boolean hasConfetti, final boolean isEdited, final boolean isFavorited, final boolean isPinned, final int rating, final int likes, final int liked, final String attaches, Continuation<? super Unit> _continuation) {
    // Matches by commentId alone, across tags. rating goes to likes_summ, likes to likes_count and
    // liked to likes_isLiked; likes_isHidden is left as stored.
    return write("UPDATE `Comments` SET `text` = ?, `inAppHasParty` = ?, `isEdited` = ?, `isFavorited` = ?, `isPinned` = ?, `likes_summ` = ?, "
        + "`likes_count` = ?, `likes_isLiked` = ?, `attaches` = ? WHERE `commentId` = ?",
        new Object[] {text, hasConfetti, isEdited, isFavorited, isPinned, rating, likes, liked, attaches, id}, _continuation);
  }

  // An edit being sent is kept as an offline row until the server answers.
  @Override
  public Object updateCommentEdit(final int id, final String text, final boolean hasConfetti, final String attaches, final boolean loading, Continuation<? super Unit> _continuation) {
    // Only these four columns change; likes, flags and position keep their stored values.
    return write("UPDATE `Comments` SET `text` = ?, `inAppHasParty` = ?, `attaches` = ?, `isOffline` = ? WHERE `commentId` = ?",
        new Object[] {text, hasConfetti, attaches, loading, id}, _continuation);
  }

  @Override
  public Object deleteAttachesByCommentId(final int commentId, Continuation<? super Unit> continuation) {
    // Deletes the attaches by commentId under every tag and leaves the Comments row itself in
    // place.
    return write("DELETE FROM `Attaches` WHERE `commentId` = ?", new Object[] {commentId}, continuation);
  }
}
