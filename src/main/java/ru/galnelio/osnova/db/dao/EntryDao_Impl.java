/*
 * Stores feed entries in SQLite through Room, together with their content blocks and related
 * subsite rows, and reads them back as plain rows, as EntryPOJO or EntryPojoMini bundles, or as
 * LiveData, Flow and a PagingSource. For writes, each entity becomes an ordered value list that
 * bindAll binds by position into an INSERT OR REPLACE, and every single-purpose UPDATE or DELETE
 * goes through one shared update helper run inside a transaction. Reads go through readList with a
 * per-row Reader. The bundled reads then load subsites and blocks by hash with batched IN queries,
 * all inside one transaction. Observable queries keep their statement unreleased because they are
 * rerun whenever Entries, Subsites or Blocks change.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.db.converters.EmbedEntryPojoConverter;
import ru.galnelio.osnova.db.converters.EntityTypeConverter;
import ru.galnelio.osnova.db.entities.DBBlock;
import ru.galnelio.osnova.db.entities.DBEntry;
import ru.galnelio.osnova.db.entities.DBSingle;
import ru.galnelio.osnova.db.entities.DBSubsite;
import ru.galnelio.osnova.db.pojo.EntryPOJO;
import ru.galnelio.osnova.db.pojo.EntryPojoMini;
import ru.galnelio.osnova.db.pojo.SubsitePojoMini;

/**
 * Room DAO over Entries, with their Blocks (keyed by entryIdTagName = the entry's entityHash) and
 * Subsites (author, subsite, co-author and repost author, keyed by inAppUniqueTag = the entry's
 * *EntityHash). Entry lists of one tag are ordered by inAppPosition. The cursor helpers read by
 * column name; an embedded object is null when all of its prefixed columns are NULL, as Room does.
 */
public final class EntryDao_Impl implements EntryDao {
  /**
   * Entries of one tag in display order; getEntryPojos, getMiniEntries, the LiveData and Flow
   * observers, observeMiniEntry and pagingByTag all start from this query.
   */
  private static final String ENTRIES_BY_TAG = "SELECT * FROM Entries WHERE inAppTagName=? ORDER BY inAppPosition ASC";

  /**
   * Adds two parameters: for tag "feed", limit 20 and offset 40 the binds are ?1="feed", ?2=20,
   * ?3=40, giving rows 41 to 60 of that tag's order.
   */
  private static final String ENTRIES_PAGE = ENTRIES_BY_TAG + " LIMIT ? OFFSET ?";

  /**
   * Both the id and the tag must match, and at most one row comes back.
   */
  private static final String ENTRY_BY_ID_AND_TAG = "SELECT * FROM Entries WHERE id=? AND inAppTagName=? LIMIT 1";

  /**
   * Bound as (entryId, entryTag); both getBlocksFor and getBlocks use it.
   */
  private static final String BLOCKS_OF_ENTRY = "SELECT * FROM Blocks WHERE entryId=? AND entryTag=?";

  /**
   * SQL COUNT(*) yields one row even for a tag with no entries, with the value 0.
   */
  private static final String COUNT_BY_TAG = "SELECT COUNT(*) FROM Entries WHERE inAppTagName=?";

  /**
   * Tables whose changes make the LiveData, Flow and paging readers rerun; the bundled readers
   * touch all three, so a changed block or subsite also refreshes the entry lists.
   */
  private static final String[] ENTRY_TABLES = {"Entries", "Subsites", "Blocks"};

  /**
   * Every statement, adapter, converter lookup and transaction in this class goes through this
   * database.
   */
  private final RoomDatabase __db;

  /**
   * One INSERT OR REPLACE adapter per table; each binds the list built by entryValues,
   * blockValues, subsiteValues, or the inline five-value list for Singles.
   */
  private final EntityInsertionAdapter<DBEntry> entryInsertionAdapter;

  private final EntityInsertionAdapter<DBBlock> blockInsertionAdapter;

  private final EntityInsertionAdapter<DBSubsite> subsiteInsertionAdapter;

  private final EntityInsertionAdapter<DBSingle> singleInsertionAdapter;

  /**
   * Fixed UPDATE and DELETE statements; update() acquires, binds, runs and releases them, letting
   * Room reuse one compiled program between calls instead of recompiling the SQL.
   */
  private final SharedSQLiteStatement deleteEntryByIdStatement;

  private final SharedSQLiteStatement deleteByTagStatement;

  private final SharedSQLiteStatement deleteBlocksByTagStatement;

  private final SharedSQLiteStatement clearTagStatement;

  /**
   * Used by updateCounter, updateEntryLikes and setEntryRating alike, each writing likes_summ of
   * one entry.
   */
  private final SharedSQLiteStatement updateLikesSumStatement;

  private final SharedSQLiteStatement updateQuizStatement;

  private final SharedSQLiteStatement updateEtcControlsStatement;

  private final SharedSQLiteStatement updateLikesStatement;

  private final SharedSQLiteStatement updateDateStatement;

  private final SharedSQLiteStatement updateRepostsStatement;

  private final SharedSQLiteStatement setFavoriteStatement;

  /**
   * Shared by setEntryHidden and setEntryVisibility; both write likes_isHidden.
   */
  private final SharedSQLiteStatement setHiddenStatement;

  private final SharedSQLiteStatement setPinnedStatement;

  private final SharedSQLiteStatement clearCountersStatement;

  private final SharedSQLiteStatement updateHitsStatement;

  private final SharedSQLiteStatement deleteEntryBlocksStatement;

  private final SharedSQLiteStatement setBlurStatement;

  private final SharedSQLiteStatement setSubscribedToThreadsStatement;

  private final SharedSQLiteStatement setCommentsCountStatement;

  /**
   * Filled on first use by the synchronized getters below and then kept; code reaches the
   * converter through those getters, not through this field.
   */
  private EntityTypeConverter __entityTypeConverter;

  private EmbedEntryPojoConverter __embedEntryPojoConverter;

  /**
   * Creates all shared statements first and then the four insertion adapters; their SQL is
   * compiled only when a statement is first acquired, so the constructor itself runs no query.
   */
  public EntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.deleteEntryByIdStatement = shared("DELETE FROM Entries WHERE id=?");
    this.deleteByTagStatement = shared("DELETE FROM Entries WHERE inAppTagName=?");
    this.deleteBlocksByTagStatement = shared("DELETE FROM Blocks WHERE entryTag=?");
    this.clearTagStatement = shared("DELETE FROM Subsites WHERE inAppTagName=?");
    this.updateLikesSumStatement = shared("UPDATE Entries SET likes_summ=? WHERE id=?");
    this.updateQuizStatement = shared("UPDATE Blocks SET quiz_itemsJson=?, quiz_winnerJson=?, quiz_userVotedJson=?, quiz_randomVotedUsersJson=?, quiz_isResultsLoaded=1 WHERE quiz_hash=?");
    this.updateEtcControlsStatement = shared("UPDATE Entries SET etcControls_editEntry=?, etcControls_pinContent=?, etcControls_unpublishEntry=?, etcControls_banSubsite=?, etcControls_remove=? WHERE id=?");
    this.updateLikesStatement = shared("UPDATE Entries SET likes_summ=?, likes_isLiked=?, likes_isHidden=? WHERE id=?");
    this.updateDateStatement = shared("UPDATE Entries SET commentsSeenCount_date=?, commentsSeenCount_count=? WHERE id=?");
    this.updateRepostsStatement = shared("UPDATE Entries SET counters_reposts=?, isRepostedByMe=? WHERE id=?");
    this.setFavoriteStatement = shared("UPDATE Entries SET isFavorited=? WHERE id=?");
    this.setHiddenStatement = shared("UPDATE Entries SET likes_isHidden=? WHERE id=?");
    this.setPinnedStatement = shared("UPDATE Entries SET isPinned=? WHERE id=?");
    this.clearCountersStatement = shared("UPDATE Entries SET counters_comments=0, counters_favorites=0, counters_reposts=0 WHERE id=?");
    this.updateHitsStatement = shared("UPDATE Entries SET hitsCount=? WHERE id=?");
    this.deleteEntryBlocksStatement = shared("DELETE FROM Blocks WHERE entryId=?");
    this.setBlurStatement = shared("UPDATE Entries SET isBlur=? WHERE id=?");
    this.setSubscribedToThreadsStatement = shared("UPDATE Entries SET subscribedToThreads=? WHERE id=?");
    this.setCommentsCountStatement = shared("UPDATE Entries SET counters_comments=? WHERE id=?");
    this.entryInsertionAdapter = new EntityInsertionAdapter<DBEntry>(__db) {
      @Override
      public String createQuery() {
        // This column order is the contract with entryValues: bindAll binds value i to placeholder
        // i+1, so entryValues must return exactly these 59 values in this order. A column added
        // here without a matching value shifts every later value into the wrong column.
        return "INSERT OR REPLACE INTO `Entries` (`id`,`authorId`,`subsiteId`,`title`,`date`,`dateFavorite`,`hitsCount`,`isCommentsEnabled`,`isLikesEnabled`,`isFavorited`,`isRepost`,`isPinned`,`canEdit`,`repostAuthorId`,`isRepostedByMe`,`subscribedToThreads`,`isShowThanks`,`isStillUpdating`,`isFilledEditors`,`isEditorial`,`isPromoted`,`audioUrl`,`coAuthorId`,`isFlash`,`isBlur`,`inAppIsOffline`,`inAppIsNative`,`inAppIsQuizNative`,`inAppPosition`,`inAppTagName`,`inAppSaveForever`,`inAppTimelinePosition`,`type`,`entityHash`,`authorEntityHash`,`subsiteEntityHash`,`coAuthorEntityHash`,`repostAuthorEntityHash`,`html_layout`,`html_version`,`counters_comments`,`counters_favorites`,`counters_reposts`,`commentsSeenCount_count`,`commentsSeenCount_date`,`likes_summ`,`likes_count`,`likes_isLiked`,`likes_isHidden`,`etcControls_editEntry`,`etcControls_pinContent`,`etcControls_unpublishEntry`,`etcControls_banSubsite`,`etcControls_remove`,`commentEditor_enabled`,`commentEditor_who`,`commentEditor_text`,`commentEditor_until`,`commentEditor_reason`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBEntry value) {
        // The adapter calls bind once per element of the list it inserts, so the value list is
        // rebuilt for each entry.
        bindAll(stmt, entryValues(value));
      }
    };
    this.blockInsertionAdapter = new EntityInsertionAdapter<DBBlock>(__db) {
      @Override
      public String createQuery() {
        // The 136 values come from blockValues in this order. Each embedded object's columns form
        // one contiguous run; for example, audio_title through audio_thumb_extService_data_hash
        // hold the audio embed and its image.
        return "INSERT OR REPLACE INTO `Blocks` (`entryId`,`entryTag`,`entryIdTagName`,`id`,`type`,`cover`,`anchor`,`hidden`,`title`,`contentType`,`listItems`,`code`,`media`,`inAppSaveForever`,`audio_title`,`audio_hash`,`audio_mp3url`,`audio_duration`,`audio_listensCount`,`audio_thumb_uuid`,`audio_thumb_width`,`audio_thumb_height`,`audio_thumb_type`,`audio_thumb_color`,`audio_thumb_extService_name`,`audio_thumb_extService_id`,`audio_thumb_extService_mp4Url`,`audio_thumb_extService_data_name`,`audio_thumb_extService_data_oId`,`audio_thumb_extService_data_vId`,`audio_thumb_extService_data_hash`,`video_time`,`video_thumb_uuid`,`video_thumb_width`,`video_thumb_height`,`video_thumb_type`,`video_thumb_color`,`video_thumb_extService_name`,`video_thumb_extService_id`,`video_thumb_extService_mp4Url`,`video_thumb_extService_data_name`,`video_thumb_extService_data_oId`,`video_thumb_extService_data_vId`,`video_thumb_extService_data_hash`,`video_extService_name`,`video_extService_id`,`video_extService_mp4Url`,`video_extService_data_name`,`video_extService_data_oId`,`video_extService_data_vId`,`video_extService_data_hash`,`link_url`,`link_title`,`link_description`,`link_thumb_uuid`,`link_thumb_width`,`link_thumb_height`,`link_thumb_type`,`link_thumb_color`,`link_thumb_extService_name`,`link_thumb_extService_id`,`link_thumb_extService_mp4Url`,`link_thumb_extService_data_name`,`link_thumb_extService_data_oId`,`link_thumb_extService_data_vId`,`link_thumb_extService_data_hash`,`number_number`,`number_title`,`header_text`,`header_style`,`warning_title`,`warning_text`,`button_text`,`button_url`,`button_textColor`,`button_backgroundColor`,`incut_text`,`incut_textSize`,`incut_type`,`quote_text`,`quote_textSize`,`quote_type`,`quote_subline1`,`quote_subline2`,`quote_thumb_uuid`,`quote_thumb_width`,`quote_thumb_height`,`quote_thumb_type`,`quote_thumb_color`,`quote_thumb_extService_name`,`quote_thumb_extService_id`,`quote_thumb_extService_mp4Url`,`quote_thumb_extService_data_name`,`quote_thumb_extService_data_oId`,`quote_thumb_extService_data_vId`,`quote_thumb_extService_data_hash`,`quiz_hash`,`quiz_tmpHash`,`quiz_title`,`quiz_itemsJson`,`quiz_isPublic`,`quiz_dateCreated`,`quiz_randomVotedUsersJson`,`quiz_winnerJson`,`quiz_userVotedJson`,`quiz_isResultsLoaded`,`social_text`,`social_url`,`social_avatar`,`social_name`,`social_username`,`social_time`,`social_profileLink`,`social_verified`,`social_likesCount`,`social_commentsCount`,`social_viewsCount`,`social_media`,`social_quotedPostAuthorName`,`social_quotedPostUrl`,`yamusic_src`,`person_title`,`person_description`,`person_thumb_uuid`,`person_thumb_width`,`person_thumb_height`,`person_thumb_type`,`person_thumb_color`,`person_thumb_extService_name`,`person_thumb_extService_id`,`person_thumb_extService_mp4Url`,`person_thumb_extService_data_name`,`person_thumb_extService_data_oId`,`person_thumb_extService_data_vId`,`person_thumb_extService_data_hash`,`embed_embedEntry`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBBlock value) {
        bindAll(stmt, blockValues(value));
      }
    };
    this.subsiteInsertionAdapter = new EntityInsertionAdapter<DBSubsite>(__db) {
      @Override
      public String createQuery() {
        // Matched by the 81 values of subsiteValues: 48 plain columns first, then contacts,
        // counters, commentEditor, the 12 cover columns and bannedInfo.
        return "INSERT OR REPLACE INTO `Subsites` (`id`,`url`,`type`,`created`,`name`,`description`,`rules`,`avatarUrl`,`karma`,`isMuted`,`isVerified`,`isPlus`,`isEnableWriting`,`isBanned`,`isSubscribed`,`isRecommended`,`isFavorited`,`isUnsubscribable`,`isSubscribedToNewPosts`,`isSubsitesTuned`,`activeUntil`,`pushTopic`,`userHash`,`messengerHash`,`messengerHashExpirationTime`,`canChangeAvatar`,`canChangeCover`,`isOnline`,`onlineStatusText`,`isAvailableForMessenger`,`subscribersAvatars`,`socialAccounts`,`userHashes`,`hashtags`,`threeSubscribersTag`,`threeSubscriptionsTag`,`isAdult`,`isBlurNsfw`,`hidePromoBlocks`,`isNameWasChanged`,`nameChangeNextDate`,`subsiteSubType`,`entryId`,`inAppPosition`,`inAppTagName`,`inAppDataType`,`inAppSaveForever`,`inAppUniqueTag`,`contacts_socials`,`contacts_siteTitle`,`contacts_siteUrl`,`contacts_email`,`contacts_contacts`,`counters_entries`,`counters_comments`,`counters_favorites`,`counters_events`,`counters_vacancies`,`counters_subscribers`,`counters_subscriptions`,`counters_votes_entries`,`commentEditor_enabled`,`commentEditor_who`,`commentEditor_text`,`commentEditor_until`,`commentEditor_reason`,`cover_uuid`,`cover_width`,`cover_height`,`cover_type`,`cover_color`,`cover_extService_name`,`cover_extService_id`,`cover_extService_mp4Url`,`cover_extService_data_name`,`cover_extService_data_oId`,`cover_extService_data_vId`,`cover_extService_data_hash`,`bannedInfo_text`,`bannedInfo_until`,`bannedInfo_reason`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSubsite value) {
        bindAll(stmt, subsiteValues(value));
      }
    };
    this.singleInsertionAdapter = new EntityInsertionAdapter<DBSingle>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Singles` (`id`,`name`,`data`,`expire`,`count`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSingle value) {
        // Five values taken straight from the DBSingle getters, in the listed column order.
        bindAll(stmt, Arrays.asList(value.getId(), value.getName(), value.getData(), value.getExpire(), value.getCount()));
      }
    };
  }

  /**
   * Lists the converter classes that the two getters below fetch from the database through
   * getTypeConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(EntityTypeConverter.class, EmbedEntryPojoConverter.class);
  }

  /**
   * Fetched once and cached; synchronized, so concurrent readers share one cached instance. Block
   * and subsite reads and writes use it, while plain entry rows never need it.
   */
  private synchronized EntityTypeConverter __getEntityTypeConverter() {
    if (__entityTypeConverter == null) {
      __entityTypeConverter = __db.getTypeConverter(EntityTypeConverter.class);
    }
    return __entityTypeConverter;
  }

  /**
   * Needed only for the embed_embedEntry column of blocks, to turn the embedded entry into JSON
   * text and back.
   */
  private synchronized EmbedEntryPojoConverter __getEmbedEntryPojoConverter() {
    if (__embedEntryPojoConverter == null) {
      __embedEntryPojoConverter = __db.getTypeConverter(EmbedEntryPojoConverter.class);
    }
    return __embedEntryPojoConverter;
  }

  // ---- binding: every value is a bind parameter; Booleans go in as 1/0, null as NULL ----

  private SharedSQLiteStatement shared(final String sql) {
    // Room's shared statement keeps one compiled program for reuse; the SQL is captured here and
    // returned when Room first compiles it.
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  /**
   * Dispatches on the boxed type: String binds as text, Boolean as 1 or 0, Double and Float as
   * real, and every other Number through longValue, so Integer 5 and Long 5 both bind as 5. A
   * value of any other type fails the Number cast with a ClassCastException.
   */
  static void bindArg(SupportSQLiteProgram stmt, int index, Object value) {
    if (value == null) {
      stmt.bindNull(index);
    } else if (value instanceof String) {
      stmt.bindString(index, (String) value);
    } else if (value instanceof Boolean) {
      stmt.bindLong(index, (Boolean) value ? 1 : 0);
    } else if (value instanceof Double || value instanceof Float) {
      stmt.bindDouble(index, ((Number) value).doubleValue());
    } else {
      stmt.bindLong(index, ((Number) value).longValue());
    }
  }

  static void bindAll(SupportSQLiteProgram stmt, List<?> values) {
    // Placeholders are 1-based, so list element 0 goes to ?1 and a three-value list fills ?1 to
    // ?3.
    for (int _i = 0; _i < values.size(); _i++) {
      bindArg(stmt, _i + 1, values.get(_i));
    }
  }

  static RoomSQLiteQuery query(String sql, Object... args) {
    // Takes a RoomSQLiteQuery from Room's pool, sized to the argument count, and binds the args in
    // order. The caller owns it and must release it; readList does that when told to.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    bindAll(_statement, Arrays.asList(args));
    return _statement;
  }

  /** The embedded object's field, or null when the object itself is null. */
  static <T, R> R of(T embedded, Function<T, R> field) {
    // Lets the value builders walk nested embeds without null checks. A null embed yields one NULL
    // for each of its columns, which keeps later values in their positions; with likes null,
    // entryValues writes NULL into all four likes_ columns.
    return embedded == null ? null : field.apply(embedded);
  }

  /** Adds the 12 columns of an embedded DBThumb (uuid … extService_data_hash). */
  static void addThumb(List<Object> v, Embeds.DBThumb t) {
    // Five thumb fields come first, then addExtService supplies the other seven; when t is null,
    // all twelve are null.
    v.addAll(Arrays.asList(of(t, Embeds.DBThumb::getUuid), of(t, Embeds.DBThumb::getWidth), of(t, Embeds.DBThumb::getHeight),
        of(t, Embeds.DBThumb::getType), of(t, Embeds.DBThumb::getColor)));
    addExtService(v, of(t, Embeds.DBThumb::getExtService));
  }

  /** Adds the 7 columns of an embedded DBExtService (name, id, mp4Url, data_name … data_hash). */
  static void addExtService(List<Object> v, Embeds.DBExtService e) {
    // Data may be null even when e is not; then the four data_ columns get NULL while name, id and
    // mp4Url carry e's values.
    final Embeds.DBExtService.Data d = of(e, Embeds.DBExtService::getData);
    v.addAll(Arrays.asList(of(e, Embeds.DBExtService::getName), of(e, Embeds.DBExtService::getId), of(e, Embeds.DBExtService::getMp4Url),
        of(d, Embeds.DBExtService.Data::getName), of(d, Embeds.DBExtService.Data::getOId), of(d, Embeds.DBExtService.Data::getVId),
        of(d, Embeds.DBExtService.Data::getHash)));
  }

  static void addSocial(List<Object> v, Embeds.DBBlockSocial s) {
    // Fourteen values in the order of the social_ columns of the Blocks insert, all null when s is
    // null.
    v.addAll(Arrays.asList(of(s, Embeds.DBBlockSocial::getText), of(s, Embeds.DBBlockSocial::getUrl), of(s, Embeds.DBBlockSocial::getAvatar),
        of(s, Embeds.DBBlockSocial::getName), of(s, Embeds.DBBlockSocial::getUsername), of(s, Embeds.DBBlockSocial::getTime),
        of(s, Embeds.DBBlockSocial::getProfileLink), of(s, Embeds.DBBlockSocial::getVerified), of(s, Embeds.DBBlockSocial::getLikesCount),
        of(s, Embeds.DBBlockSocial::getCommentsCount), of(s, Embeds.DBBlockSocial::getViewsCount), of(s, Embeds.DBBlockSocial::getMedia),
        of(s, Embeds.DBBlockSocial::getQuotedPostAuthorName), of(s, Embeds.DBBlockSocial::getQuotedPostUrl)));
  }

  /** Adds video_time, the 12 video_thumb_ columns and the 7 video_extService_ columns. */
  static void addVideo(List<Object> v, Embeds.DBBlockVideo video) {
    // time comes first to match the column list, while the DBBlockVideo constructor in readVideo
    // takes it last.
    v.add(of(video, Embeds.DBBlockVideo::getTime));
    addThumb(v, of(video, Embeds.DBBlockVideo::getThumb));
    addExtService(v, of(video, Embeds.DBBlockVideo::getExtService));
  }

  /** Adds link_url, link_title, link_description and the 12 link_thumb_ columns. */
  static void addLink(List<Object> v, Embeds.DBBlockLink link) {
    // Three link values, then twelve thumb values, fifteen in all.
    v.addAll(Arrays.asList(of(link, Embeds.DBBlockLink::getUrl), of(link, Embeds.DBBlockLink::getTitle), of(link, Embeds.DBBlockLink::getDescription)));
    addThumb(v, of(link, Embeds.DBBlockLink::getThumb));
  }

  private static List<Object> entryValues(DBEntry e) {
    // Each embed is fetched once and its fields are read through of. The result is a fixed-size
    // list that follows the Entries column order exactly.
    final Embeds.Html html = e.getHtml();
    final Embeds.EntryCounters counters = e.getCounters();
    final Embeds.CommentsSeenCount seen = e.getCommentsSeenCount();
    final Embeds.EntryLikes likes = e.getLikes();
    final Embeds.EntryEtcControls etc = e.getEtcControls();
    final Embeds.EntryCommentEditor editor = e.getCommentEditor();
    return Arrays.asList(e.getId(), e.getAuthorId(), e.getSubsiteId(), e.getTitle(), e.getDate(), e.getDateFavorite(), e.getHitsCount(),
        e.isCommentsEnabled(), e.isLikesEnabled(), e.isFavorited(), e.isRepost(), e.isPinned(), e.getCanEdit(), e.getRepostAuthorId(),
        e.isRepostedByMe(), e.getSubscribedToThreads(), e.isShowThanks(), e.isStillUpdating(), e.isFilledEditors(), e.isEditorial(),
        e.isPromoted(), e.getAudioUrl(), e.getCoAuthorId(), e.isFlash(), e.isBlur(), e.getInAppIsOffline(), e.getInAppIsNative(),
        e.getInAppIsQuizNative(), e.getInAppPosition(), e.getInAppTagName(), e.getInAppSaveForever(), e.getInAppTimelinePosition(),
        e.getType(), e.getEntityHash(), e.getAuthorEntityHash(), e.getSubsiteEntityHash(), e.getCoAuthorEntityHash(),
        e.getRepostAuthorEntityHash(), of(html, Embeds.Html::getLayout), of(html, Embeds.Html::getVersion),
        of(counters, Embeds.EntryCounters::getComments), of(counters, Embeds.EntryCounters::getFavorites),
        of(counters, Embeds.EntryCounters::getReposts), of(seen, Embeds.CommentsSeenCount::getCount),
        of(seen, Embeds.CommentsSeenCount::getDate), of(likes, Embeds.EntryLikes::getSumm), of(likes, Embeds.EntryLikes::getCount),
        of(likes, Embeds.EntryLikes::isLiked), of(likes, Embeds.EntryLikes::isHidden), of(etc, Embeds.EntryEtcControls::getEditEntry),
        of(etc, Embeds.EntryEtcControls::getPinContent), of(etc, Embeds.EntryEtcControls::getUnpublishEntry),
        of(etc, Embeds.EntryEtcControls::getBanSubsite), of(etc, Embeds.EntryEtcControls::getRemove),
        of(editor, Embeds.EntryCommentEditor::getEnabled), of(editor, Embeds.EntryCommentEditor::getWho),
        of(editor, Embeds.EntryCommentEditor::getText), of(editor, Embeds.EntryCommentEditor::getUntil),
        of(editor, Embeds.EntryCommentEditor::getReason));
  }

  private List<Object> blockValues(DBBlock b) {
    // Uses the converter to turn list items and media into single strings for their columns. The
    // capacity of 136 matches the number of values added below.
    final EntityTypeConverter _converter = __getEntityTypeConverter();
    final List<Object> v = new ArrayList<Object>(136);
    v.addAll(Arrays.asList(b.getEntryId(), b.getEntryTag(), b.getEntryIdTagName(), b.getId(), b.getType(), b.getCover(), b.getAnchor(),
        b.getHidden(), b.getTitle(), b.getContentType(), _converter.joinStrings(b.getListItems()), b.getCode(),
        _converter.mediaToJson(b.getMedia()), b.getInAppSaveForever()));
    final Embeds.DBBlockAudio audio = b.getAudio();
    v.addAll(Arrays.asList(of(audio, Embeds.DBBlockAudio::getTitle), of(audio, Embeds.DBBlockAudio::getHash),
        of(audio, Embeds.DBBlockAudio::getMp3url), of(audio, Embeds.DBBlockAudio::getDuration), of(audio, Embeds.DBBlockAudio::getListensCount)));
    // The audio embed's image fills the audio_thumb_ columns.
    addThumb(v, of(audio, Embeds.DBBlockAudio::getImage));
    addVideo(v, b.getVideo());
    addLink(v, b.getLink());
    final Embeds.DBBlockNumber number = b.getNumber();
    final Embeds.DBBlockHeader header = b.getHeader();
    final Embeds.DBBlockWarning warning = b.getWarning();
    final Embeds.DBBlockButton button = b.getButton();
    final Embeds.DBBlockIncut incut = b.getIncut();
    final Embeds.DBBlockQuote quote = b.getQuote();
    v.addAll(Arrays.asList(of(number, Embeds.DBBlockNumber::getNumber), of(number, Embeds.DBBlockNumber::getTitle),
        of(header, Embeds.DBBlockHeader::getText), of(header, Embeds.DBBlockHeader::getStyle),
        of(warning, Embeds.DBBlockWarning::getTitle), of(warning, Embeds.DBBlockWarning::getText),
        of(button, Embeds.DBBlockButton::getText), of(button, Embeds.DBBlockButton::getUrl),
        of(button, Embeds.DBBlockButton::getTextColor), of(button, Embeds.DBBlockButton::getBackgroundColor),
        of(incut, Embeds.DBBlockIncut::getText), of(incut, Embeds.DBBlockIncut::getTextSize), of(incut, Embeds.DBBlockIncut::getType),
        of(quote, Embeds.DBBlockQuote::getText), of(quote, Embeds.DBBlockQuote::getTextSize), of(quote, Embeds.DBBlockQuote::getType),
        of(quote, Embeds.DBBlockQuote::getSubline1), of(quote, Embeds.DBBlockQuote::getSubline2)));
    addThumb(v, of(quote, Embeds.DBBlockQuote::getThumb));
    final Embeds.DBBlockQuiz quiz = b.getQuiz();
    v.addAll(Arrays.asList(of(quiz, Embeds.DBBlockQuiz::getHash), of(quiz, Embeds.DBBlockQuiz::getTmpHash),
        of(quiz, Embeds.DBBlockQuiz::getTitle), of(quiz, Embeds.DBBlockQuiz::getItemsJson), of(quiz, Embeds.DBBlockQuiz::isPublic),
        of(quiz, Embeds.DBBlockQuiz::getDateCreated), of(quiz, Embeds.DBBlockQuiz::getRandomVotedUsersJson),
        of(quiz, Embeds.DBBlockQuiz::getWinnerJson), of(quiz, Embeds.DBBlockQuiz::getUserVotedJson),
        of(quiz, Embeds.DBBlockQuiz::isResultsLoaded)));
    addSocial(v, b.getSocial());
    // yamusic has one column, so its embed reduces to one value.
    v.add(of(b.getYamusic(), Embeds.DBBlockYaMusic::getSrc));
    final Embeds.DBBlockPerson person = b.getPerson();
    v.add(of(person, Embeds.DBBlockPerson::getTitle));
    v.add(of(person, Embeds.DBBlockPerson::getDescription));
    addThumb(v, of(person, Embeds.DBBlockPerson::getThumb));
    final Embeds.DBBlockEmbed embed = b.getEmbed();
    // The embedded entry is stored as JSON text; a block with no embed stores NULL without calling
    // the converter.
    v.add(embed == null ? null : __getEmbedEntryPojoConverter().toJson(embed.getEmbedEntry()));
    return v;
  }

  private List<Object> subsiteValues(DBSubsite s) {
    // Built like blockValues, for the 81 Subsites columns. Four list fields are joined into
    // strings, and social accounts and the subsite subtype go through the converter.
    final EntityTypeConverter _converter = __getEntityTypeConverter();
    final List<Object> v = new ArrayList<Object>(81);
    v.addAll(Arrays.asList(s.getId(), s.getUrl(), s.getType(), s.getCreated(), s.getName(), s.getDescription(), s.getRules(),
        s.getAvatarUrl(), s.getKarma(), s.isMuted(), s.isVerified(), s.isPlus(), s.isEnableWriting(), s.isBanned(), s.isSubscribed(),
        s.isRecommended(), s.isFavorited(), s.isUnsubscribable(), s.isSubscribedToNewPosts(), s.isSubsitesTuned(), s.getActiveUntil(),
        s.getPushTopic(), s.getUserHash(), s.getMessengerHash(), s.getMessengerHashExpirationTime(), s.getCanChangeAvatar(),
        s.getCanChangeCover(), s.isOnline(), s.getOnlineStatusText(), s.isAvailableForMessenger(),
        _converter.joinStrings(s.getSubscribersAvatars()), _converter.socialAccountsToJson(s.getSocialAccounts()),
        _converter.joinStrings(s.getUserHashes()), _converter.joinStrings(s.getHashtags()), s.getThreeSubscribersTag(),
        s.getThreeSubscriptionsTag(), s.isAdult(), s.isBlurNsfw(), s.getHidePromoBlocks(), s.isNameWasChanged(),
        s.getNameChangeNextDate(), _converter.subsiteTypeToString(s.getSubsiteSubType()), s.getEntryId(), s.getInAppPosition(),
        s.getInAppTagName(), s.getInAppDataType(), s.getInAppSaveForever(), s.getInAppUniqueTag()));
    final Embeds.SubsiteContact contacts = s.getContacts();
    final Embeds.SubsiteCounters counters = s.getCounters();
    final Embeds.SubsiteCommentEditor editor = s.getCommentEditor();
    final Embeds.DBBannedInfo banned = s.getBannedInfo();
    // The contacts socials need the converter, which of cannot apply, so that null check is
    // written out. The votes entry count goes through of twice, so it is NULL when either counters
    // or its votes embed is null.
    v.addAll(Arrays.asList(contacts == null ? null : _converter.socialAccountsToJson(contacts.getSocials()),
        of(contacts, Embeds.SubsiteContact::getSiteTitle), of(contacts, Embeds.SubsiteContact::getSiteUrl),
        of(contacts, Embeds.SubsiteContact::getEmail), of(contacts, Embeds.SubsiteContact::getContacts),
        of(counters, Embeds.SubsiteCounters::getEntries), of(counters, Embeds.SubsiteCounters::getComments),
        of(counters, Embeds.SubsiteCounters::getFavorites), of(counters, Embeds.SubsiteCounters::getEvents),
        of(counters, Embeds.SubsiteCounters::getVacancies), of(counters, Embeds.SubsiteCounters::getSubscribers),
        of(counters, Embeds.SubsiteCounters::getSubscriptions),
        of(of(counters, Embeds.SubsiteCounters::getVotes), Embeds.SubsiteCountersVotes::getEntries),
        of(editor, Embeds.SubsiteCommentEditor::getEnabled), of(editor, Embeds.SubsiteCommentEditor::getWho),
        of(editor, Embeds.SubsiteCommentEditor::getText), of(editor, Embeds.SubsiteCommentEditor::getUntil),
        of(editor, Embeds.SubsiteCommentEditor::getReason)));
    // The cover thumb columns sit between commentEditor and bannedInfo in the column list.
    addThumb(v, s.getCover());
    v.addAll(Arrays.asList(of(banned, Embeds.DBBannedInfo::getText), of(banned, Embeds.DBBannedInfo::getUntil),
        of(banned, Embeds.DBBannedInfo::getReason)));
    return v;
  }

  // ---- reading by column name ----

  interface Reader<T> {
    /**
     * Maps the cursor's current row to one value; readList calls it once for each row after moving
     * the cursor.
     */
    T read(Cursor cursor);
  }

  private static int column(Cursor c, String name) {
    // Finds the column by name and throws when the cursor has no such column, so the readers work
    // on SELECT * whatever order the table's columns are in.
    return CursorUtil.getColumnIndexOrThrow(c, name);
  }

  static String str(Cursor c, String name) {
    final int _i = column(c, name);
    // isNull is checked first so that a NULL column reads as Java null rather than whatever the
    // cursor's getter returns for NULL.
    return c.isNull(_i) ? null : c.getString(_i);
  }

  static Integer optInt(Cursor c, String name) {
    final int _i = column(c, name);
    return c.isNull(_i) ? null : c.getInt(_i);
  }

  static Long optLong(Cursor c, String name) {
    final int _i = column(c, name);
    return c.isNull(_i) ? null : c.getLong(_i);
  }

  static Double optDouble(Cursor c, String name) {
    final int _i = column(c, name);
    return c.isNull(_i) ? null : c.getDouble(_i);
  }

  static Boolean optBool(Cursor c, String name) {
    final Integer _value = optInt(c, name);
    // NULL stays null, 0 becomes false and any other integer true; a stored 2 reads as true.
    return _value == null ? null : _value != 0;
  }

  static int intOf(Cursor c, String name) {
    // Unlike the opt readers, intOf, longOf and boolOf skip the NULL check, so a NULL here reads
    // as whatever the cursor's getter gives for NULL instead of null.
    return c.getInt(column(c, name));
  }

  static long longOf(Cursor c, String name) {
    return c.getLong(column(c, name));
  }

  static boolean boolOf(Cursor c, String name) {
    return c.getInt(column(c, name)) != 0;
  }

  /** True when every column whose name starts with prefix is NULL: the embedded object is null. */
  static boolean none(Cursor c, String prefix) {
    // Scans every column name and matches prefixes literally: "counters_" also covers
    // counters_votes_entries, and "video_" covers the video_thumb_ and video_extService_ columns.
    // One non-NULL thumb column therefore makes the whole video embed non-null.
    final String[] _names = c.getColumnNames();
    for (int _i = 0; _i < _names.length; _i++) {
      if (_names[_i].startsWith(prefix) && !c.isNull(_i)) {
        return false;
      }
    }
    return true;
  }

  static Embeds.DBExtService readExtService(Cursor c, String p) {
    // The same rule at two levels: the service is null only when all its columns are NULL, and its
    // data part is null only when all four data_ columns are.
    if (none(c, p)) {
      return null;
    }
    final Embeds.DBExtService.Data _data = none(c, p + "data_") ? null : new Embeds.DBExtService.Data(str(c, p + "data_name"),
        str(c, p + "data_oId"), str(c, p + "data_vId"), str(c, p + "data_hash"));
    return new Embeds.DBExtService(str(c, p + "name"), str(c, p + "id"), str(c, p + "mp4Url"), _data);
  }

  static Embeds.DBThumb readThumb(Cursor c, String p) {
    if (none(c, p)) {
      return null;
    }
    // For a prefix such as "link_thumb_", the nested service is read from the columns starting
    // "link_thumb_extService_".
    return new Embeds.DBThumb(str(c, p + "uuid"), optInt(c, p + "width"), optInt(c, p + "height"), str(c, p + "type"),
        str(c, p + "color"), readExtService(c, p + "extService_"));
  }

  static Embeds.DBBlockSocial readSocial(Cursor c) {
    if (none(c, "social_")) {
      return null;
    }
    // The likes count is read as a long and the comments count as an int; the other optional
    // numbers and the verified flag go through the NULL-aware readers.
    return new Embeds.DBBlockSocial(str(c, "social_text"), str(c, "social_url"), str(c, "social_avatar"), str(c, "social_name"),
        str(c, "social_username"), optLong(c, "social_time"), str(c, "social_profileLink"), optBool(c, "social_verified"),
        longOf(c, "social_likesCount"), intOf(c, "social_commentsCount"), str(c, "social_viewsCount"), str(c, "social_media"),
        str(c, "social_quotedPostAuthorName"), str(c, "social_quotedPostUrl"));
  }

  static Embeds.DBBlockVideo readVideo(Cursor c) {
    // Non-null when any video_ column is set, including one inside the thumb or the service; the
    // other parts may still come back null.
    return none(c, "video_") ? null : new Embeds.DBBlockVideo(readThumb(c, "video_thumb_"), readExtService(c, "video_extService_"),
        optInt(c, "video_time"));
  }

  static Embeds.DBBlockLink readLink(Cursor c) {
    // The link_ prefix covers link_thumb_ as well, so a row with only thumb data reads as a link
    // with null url, title and description.
    return none(c, "link_") ? null : new Embeds.DBBlockLink(str(c, "link_url"), str(c, "link_title"), str(c, "link_description"),
        readThumb(c, "link_thumb_"));
  }

  private static DBEntry readEntry(Cursor c) {
    // Arguments follow the DBEntry constructor, not the column order: the embeds come right after
    // isBlur and the hashes come last. Each embed is built only when some column with its prefix
    // is non-NULL.
    return new DBEntry(intOf(c, "id"), intOf(c, "authorId"), intOf(c, "subsiteId"), str(c, "title"), optLong(c, "date"),
        optLong(c, "dateFavorite"), intOf(c, "hitsCount"), boolOf(c, "isCommentsEnabled"), boolOf(c, "isLikesEnabled"),
        boolOf(c, "isFavorited"), boolOf(c, "isRepost"), boolOf(c, "isPinned"), boolOf(c, "canEdit"), intOf(c, "repostAuthorId"),
        boolOf(c, "isRepostedByMe"), boolOf(c, "subscribedToThreads"), boolOf(c, "isShowThanks"), boolOf(c, "isStillUpdating"),
        boolOf(c, "isFilledEditors"), boolOf(c, "isEditorial"), boolOf(c, "isPromoted"), str(c, "audioUrl"), optInt(c, "coAuthorId"),
        boolOf(c, "isFlash"), boolOf(c, "isBlur"),
        none(c, "html_") ? null : new Embeds.Html(str(c, "html_layout"), str(c, "html_version")),
        none(c, "counters_") ? null : new Embeds.EntryCounters(intOf(c, "counters_comments"), intOf(c, "counters_favorites"),
            optInt(c, "counters_reposts")),
        none(c, "commentsSeenCount_") ? null : new Embeds.CommentsSeenCount(optInt(c, "commentsSeenCount_count"),
            optLong(c, "commentsSeenCount_date")),
        none(c, "likes_") ? null : new Embeds.EntryLikes(optInt(c, "likes_summ"), optInt(c, "likes_count"), optInt(c, "likes_isLiked"),
            optBool(c, "likes_isHidden")),
        none(c, "etcControls_") ? null : new Embeds.EntryEtcControls(boolOf(c, "etcControls_editEntry"),
            boolOf(c, "etcControls_pinContent"), boolOf(c, "etcControls_unpublishEntry"), boolOf(c, "etcControls_banSubsite"),
            boolOf(c, "etcControls_remove")),
        none(c, "commentEditor_") ? null : new Embeds.EntryCommentEditor(boolOf(c, "commentEditor_enabled"),
            str(c, "commentEditor_who"), str(c, "commentEditor_text"), str(c, "commentEditor_until"), str(c, "commentEditor_reason")),
        boolOf(c, "inAppIsOffline"), boolOf(c, "inAppIsNative"), boolOf(c, "inAppIsQuizNative"), intOf(c, "inAppPosition"),
        str(c, "inAppTagName"), boolOf(c, "inAppSaveForever"), optInt(c, "inAppTimelinePosition"), optInt(c, "type"),
        str(c, "entityHash"), str(c, "authorEntityHash"), str(c, "subsiteEntityHash"), str(c, "coAuthorEntityHash"),
        str(c, "repostAuthorEntityHash"));
  }

  private DBBlock readBlock(Cursor c) {
    final EntityTypeConverter _converter = __getEntityTypeConverter();
    final String _media = str(c, "media");
    final String _embed = str(c, "embed_embedEntry");
    // Media and embed strings are checked for NULL before a converter parses them, while listItems
    // goes to splitStrings as read.
    return new DBBlock(intOf(c, "entryId"), str(c, "entryTag"), str(c, "entryIdTagName"), intOf(c, "id"), str(c, "type"),
        boolOf(c, "cover"), str(c, "anchor"), boolOf(c, "hidden"), str(c, "title"), str(c, "contentType"),
        _converter.splitStrings(str(c, "listItems")), str(c, "code"), _media == null ? null : _converter.toMedia(_media),
        none(c, "audio_") ? null : new Embeds.DBBlockAudio(str(c, "audio_title"), str(c, "audio_hash"), str(c, "audio_mp3url"),
            optDouble(c, "audio_duration"), optInt(c, "audio_listensCount"), readThumb(c, "audio_thumb_")),
        readVideo(c), readLink(c),
        none(c, "number_") ? null : new Embeds.DBBlockNumber(str(c, "number_number"), str(c, "number_title")),
        none(c, "header_") ? null : new Embeds.DBBlockHeader(str(c, "header_text"), str(c, "header_style")),
        none(c, "warning_") ? null : new Embeds.DBBlockWarning(str(c, "warning_title"), str(c, "warning_text")),
        none(c, "button_") ? null : new Embeds.DBBlockButton(str(c, "button_text"), str(c, "button_url"), str(c, "button_textColor"),
            str(c, "button_backgroundColor")),
        none(c, "incut_") ? null : new Embeds.DBBlockIncut(str(c, "incut_text"), str(c, "incut_textSize"), str(c, "incut_type")),
        none(c, "quote_") ? null : new Embeds.DBBlockQuote(str(c, "quote_text"), str(c, "quote_textSize"), str(c, "quote_type"),
            str(c, "quote_subline1"), str(c, "quote_subline2"), readThumb(c, "quote_thumb_")),
        none(c, "quiz_") ? null : new Embeds.DBBlockQuiz(str(c, "quiz_hash"), str(c, "quiz_tmpHash"), str(c, "quiz_title"),
            str(c, "quiz_itemsJson"), optBool(c, "quiz_isPublic"), optLong(c, "quiz_dateCreated"), str(c, "quiz_randomVotedUsersJson"),
            str(c, "quiz_winnerJson"), str(c, "quiz_userVotedJson"), boolOf(c, "quiz_isResultsLoaded")),
        readSocial(c),
        none(c, "yamusic_") ? null : new Embeds.DBBlockYaMusic(str(c, "yamusic_src")),
        none(c, "person_") ? null : new Embeds.DBBlockPerson(readThumb(c, "person_thumb_"), str(c, "person_title"),
            str(c, "person_description")),
        _embed == null ? null : new Embeds.DBBlockEmbed(__getEmbedEntryPojoConverter().fromJson(_embed)),
        boolOf(c, "inAppSaveForever"));
  }

  private DBSubsite readSubsite(Cursor c) {
    final EntityTypeConverter _converter = __getEntityTypeConverter();
    final String _socialAccounts = str(c, "socialAccounts");
    final String _socials = str(c, "contacts_socials");
    // Works like readBlock. The converter handles the three joined lists, the subtype and both
    // social-account columns, and both social strings are null-checked before parsing.
    return new DBSubsite(intOf(c, "id"), str(c, "url"), intOf(c, "type"), optLong(c, "created"), str(c, "name"),
        str(c, "description"), str(c, "rules"), str(c, "avatarUrl"), longOf(c, "karma"), boolOf(c, "isMuted"), boolOf(c, "isVerified"),
        optBool(c, "isPlus"), boolOf(c, "isEnableWriting"), boolOf(c, "isBanned"), optBool(c, "isSubscribed"),
        boolOf(c, "isRecommended"), boolOf(c, "isFavorited"), boolOf(c, "isUnsubscribable"), optBool(c, "isSubscribedToNewPosts"),
        boolOf(c, "isSubsitesTuned"), longOf(c, "activeUntil"), str(c, "pushTopic"), str(c, "userHash"), str(c, "messengerHash"),
        optLong(c, "messengerHashExpirationTime"), boolOf(c, "canChangeAvatar"), boolOf(c, "canChangeCover"), boolOf(c, "isOnline"),
        str(c, "onlineStatusText"), boolOf(c, "isAvailableForMessenger"), _converter.splitStrings(str(c, "subscribersAvatars")),
        _socialAccounts == null ? null : _converter.toSocialAccounts(_socialAccounts), _converter.splitStrings(str(c, "userHashes")),
        _converter.splitStrings(str(c, "hashtags")), str(c, "threeSubscribersTag"), str(c, "threeSubscriptionsTag"),
        boolOf(c, "isAdult"), boolOf(c, "isBlurNsfw"), boolOf(c, "hidePromoBlocks"), optBool(c, "isNameWasChanged"),
        optLong(c, "nameChangeNextDate"), _converter.subsiteTypeFromString(str(c, "subsiteSubType")),
        none(c, "contacts_") ? null : new Embeds.SubsiteContact(_socials == null ? null : _converter.toSocialAccounts(_socials),
            str(c, "contacts_siteTitle"), str(c, "contacts_siteUrl"), str(c, "contacts_email"), str(c, "contacts_contacts")),
        none(c, "counters_") ? null : new Embeds.SubsiteCounters(optInt(c, "counters_entries"), optInt(c, "counters_comments"),
            optInt(c, "counters_favorites"), optInt(c, "counters_events"), optInt(c, "counters_vacancies"),
            optInt(c, "counters_subscribers"), optInt(c, "counters_subscriptions"),
            none(c, "counters_votes_") ? null : new Embeds.SubsiteCountersVotes(intOf(c, "counters_votes_entries"))),
        none(c, "commentEditor_") ? null : new Embeds.SubsiteCommentEditor(boolOf(c, "commentEditor_enabled"),
            str(c, "commentEditor_who"), str(c, "commentEditor_text"), str(c, "commentEditor_until"), str(c, "commentEditor_reason")),
        readThumb(c, "cover_"),
        none(c, "bannedInfo_") ? null : new Embeds.DBBannedInfo(str(c, "bannedInfo_text"), optLong(c, "bannedInfo_until"),
            str(c, "bannedInfo_reason")),
        optInt(c, "entryId"), intOf(c, "inAppPosition"), str(c, "inAppTagName"), intOf(c, "inAppDataType"),
        boolOf(c, "inAppSaveForever"), str(c, "inAppUniqueTag"));
  }

  private SubsitePojoMini readSubsiteMini(Cursor c) {
    final Boolean _isSubscribed = optBool(c, "isSubscribed");
    // NULL and 0 both read as not subscribed.
    return new SubsitePojoMini(optLong(c, "entryId"), intOf(c, "id"), intOf(c, "type"), str(c, "name"), str(c, "avatarUrl"),
        boolOf(c, "isVerified"), _isSubscribed != null && _isSubscribed, str(c, "inAppTagName"),
        __getEntityTypeConverter().subsiteTypeFromString(str(c, "subsiteSubType")));
  }

  private <T> List<T> readList(RoomSQLiteQuery statement, boolean release, Reader<T> reader) {
    // Queries with no cancellation signal. The finally closes the cursor even when a reader
    // throws, and returns the statement to Room's pool only when release is true. One-shot reads
    // pass true; the LiveData and Flow readers pass false because they rerun the same statement.
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // The cursor's row count only sizes the list.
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

  private static <T> T first(List<T> rows) {
    // Gives null for an empty result, so single-row lookups such as findEntryById report a missing
    // row as null.
    return rows.isEmpty() ? null : rows.get(0);
  }

  private static Integer firstInt(List<Integer> rows) {
    return rows.isEmpty() ? null : rows.get(0);
  }

  private static Integer readInt(Cursor c) {
    // Reads the first column of the row, which fits the single-column id and count queries.
    return c.isNull(0) ? null : c.getInt(0);
  }

  /**
   * Rows of "SELECT * FROM table WHERE keyColumn IN (keys)", in batches below the bind parameter
   * limit, as Room loads the rows of a relation.
   */
  private <T> List<T> loadIn(String table, String keyColumn, Collection<String> keys, Reader<T> reader) {
    final List<T> _result = new ArrayList<T>();
    // Copies the keys into a list so it can be cut into sublists.
    final List<String> _keys = new ArrayList<String>(keys);
    // Batching keeps each statement under Room's bind-parameter limit of 999: with 1500 keys, the
    // first batch holds keys 0 to 998 and the second the other 501. With no keys, no query runs. A
    // null key binds as NULL, which SQL IN never matches, so it finds no row.
    for (int _from = 0; _from < _keys.size(); _from += RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      final List<String> _batch = _keys.subList(_from, Math.min(_keys.size(), _from + RoomDatabase.MAX_BIND_PARAMETER_CNT));
      final StringBuilder _sql = StringUtil.newStringBuilder();
      _sql.append("SELECT * FROM `").append(table).append("` WHERE `").append(keyColumn).append("` IN (");
      StringUtil.appendPlaceholders(_sql, _batch.size());
      _sql.append(")");
      // Each batch's statement is built for this call alone, so readList releases it right away.
      _result.addAll(readList(query(_sql.toString(), _batch.toArray()), true, reader));
    }
    return _result;
  }

  /** Subsite rows (full or mini) by inAppUniqueTag; when two rows share a tag the last one wins. */
  private <T> Map<String, T> loadSubsites(Set<String> tags, final Reader<T> reader) {
    final Map<String, T> _map = new HashMap<String, T>();
    // Each row becomes a (tag, value) pair, so the map key is taken from the same row as the
    // value, whichever reader is used.
    for (Object[] _row : loadIn("Subsites", "inAppUniqueTag", tags, c -> new Object[]{str(c, "inAppUniqueTag"), reader.read(c)})) {
      @SuppressWarnings("unchecked") final T _value = (T) _row[1];
      _map.put((String) _row[0], _value);
    }
    return _map;
  }

  /** Blocks grouped by entryIdTagName. */
  private Map<String, List<DBBlock>> loadBlocks(Set<String> entryHashes) {
    final Map<String, List<DBBlock>> _map = new HashMap<String, List<DBBlock>>();
    // Within each entry's list, blocks keep the order the batch query returned them in; no ORDER
    // BY is given, so SQL does not fix that order.
    for (DBBlock _block : loadIn("Blocks", "entryIdTagName", entryHashes, this::readBlock)) {
      List<DBBlock> _list = _map.get(_block.getEntryIdTagName());
      if (_list == null) {
        _list = new ArrayList<DBBlock>();
        _map.put(_block.getEntryIdTagName(), _list);
      }
      _list.add(_block);
    }
    return _map;
  }

  private static List<DBBlock> blocksOf(Map<String, List<DBBlock>> blocks, DBEntry entry) {
    // An entry with no blocks gets a fresh empty list rather than null.
    final List<DBBlock> _list = blocks.get(entry.getEntityHash());
    return _list == null ? new ArrayList<DBBlock>() : _list;
  }

  private List<EntryPOJO> readEntryPojos(RoomSQLiteQuery statement, boolean release) {
    // One transaction makes the entry, subsite and block reads see the same state of the database.
    __db.beginTransaction();
    try {
      final List<DBEntry> _entries = readList(statement, release, EntryDao_Impl::readEntry);
      // LinkedHashSets drop repeated hashes, so ten entries by one author load that author once;
      // with no entries, both sets stay empty and loadIn runs no query.
      final Set<String> _tags = new LinkedHashSet<String>();
      final Set<String> _hashes = new LinkedHashSet<String>();
      for (DBEntry _entry : _entries) {
        _tags.addAll(Arrays.asList(_entry.getAuthorEntityHash(), _entry.getSubsiteEntityHash(), _entry.getCoAuthorEntityHash(),
            _entry.getRepostAuthorEntityHash()));
        _hashes.add(_entry.getEntityHash());
      }
      final Map<String, DBSubsite> _subsites = loadSubsites(_tags, this::readSubsite);
      final Map<String, List<DBBlock>> _blocks = loadBlocks(_hashes);
      final List<EntryPOJO> _result = new ArrayList<EntryPOJO>(_entries.size());
      for (DBEntry e : _entries) {
        // A NULL coAuthorId becomes 0 here, and a hash with no matching subsite row gives null for
        // that subsite.
        _result.add(new EntryPOJO(e.getId(), e.getAuthorId(), e.getSubsiteId(), e.getTitle(), e.getDate(), e.getDateFavorite(),
            e.getHitsCount(), e.isCommentsEnabled(), e.isLikesEnabled(), e.isFavorited(), e.isRepost(), e.isPinned(), e.getCanEdit(),
            e.getRepostAuthorId(), e.isRepostedByMe(), e.getSubscribedToThreads(), e.isShowThanks(), e.isStillUpdating(),
            e.isFilledEditors(), e.isEditorial(), e.isPromoted(), e.getAudioUrl(), e.getCoAuthorId() == null ? 0 : e.getCoAuthorId(),
            e.isFlash(), e.isBlur(), e.getType(), e.getInAppIsOffline(), e.getInAppIsNative(), e.getInAppPosition(),
            e.getInAppTagName(), e.getInAppIsQuizNative(), e.getEntityHash(), e.getAuthorEntityHash(), e.getSubsiteEntityHash(),
            e.getCoAuthorEntityHash(), e.getRepostAuthorEntityHash(), e.getHtml(), e.getCounters(), e.getCommentsSeenCount(),
            e.getLikes(), e.getEtcControls(), e.getCommentEditor(), _subsites.get(e.getAuthorEntityHash()),
            _subsites.get(e.getSubsiteEntityHash()), _subsites.get(e.getCoAuthorEntityHash()),
            _subsites.get(e.getRepostAuthorEntityHash()), blocksOf(_blocks, e)));
      }
      // Marks success before returning; endTransaction in the finally then commits, or rolls back
      // if anything above threw.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  private List<EntryPojoMini> readMiniEntries(RoomSQLiteQuery statement, boolean release) {
    // The entry read happens inside this transaction; miniEntriesOf opens its own, which nests
    // inside it.
    __db.beginTransaction();
    try {
      final List<EntryPojoMini> _result = miniEntriesOf(readList(statement, release, EntryDao_Impl::readEntry));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /** The entries with their subsites and blocks, read in one transaction. */
  private List<EntryPojoMini> miniEntriesOf(final List<DBEntry> _entries) {
    // Its own transaction also covers pagingByTag, which calls this directly with rows taken from
    // the paging cursor. Only the author, subsite and repost author hashes are gathered; the
    // co-author is not part of the mini bundle.
    __db.beginTransaction();
    try {
      final Set<String> _tags = new LinkedHashSet<String>();
      final Set<String> _hashes = new LinkedHashSet<String>();
      for (DBEntry _entry : _entries) {
        _tags.addAll(Arrays.asList(_entry.getAuthorEntityHash(), _entry.getSubsiteEntityHash(), _entry.getRepostAuthorEntityHash()));
        _hashes.add(_entry.getEntityHash());
      }
      final Map<String, SubsitePojoMini> _subsites = loadSubsites(_tags, this::readSubsiteMini);
      final Map<String, List<DBBlock>> _blocks = loadBlocks(_hashes);
      final List<EntryPojoMini> _result = new ArrayList<EntryPojoMini>(_entries.size());
      for (DBEntry _entry : _entries) {
        _result.add(new EntryPojoMini(_entry, _subsites.get(_entry.getAuthorEntityHash()), _subsites.get(_entry.getSubsiteEntityHash()),
            _subsites.get(_entry.getRepostAuthorEntityHash()), blocksOf(_blocks, _entry)));
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // ---- running ----

  private <T> Object read(final RoomSQLiteQuery statement, final Callable<T> body, Continuation<? super T> continuation) {
    // Runs body through Room's coroutine executor and resumes the continuation with its result.
    // The cancellation signal is handed to Room along with the coroutine, and body releases the
    // statement itself through readList.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, body, continuation);
  }

  private <T> LiveData<T> liveData(final RoomSQLiteQuery statement, final Callable<T> body) {
    // Reruns body whenever any of the three tables changes while the LiveData is observed, inside
    // a transaction since inTransaction is true. The statement is released only when this callable
    // is finalized, because every rerun reuses the same bound query.
    return __db.getInvalidationTracker().createLiveData(ENTRY_TABLES, true, new Callable<T>() {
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

  private void update(SharedSQLiteStatement shared, Object... args) {
    // Binds before the transaction opens. The finally ends the transaction and then returns the
    // statement, so a failed update still frees it for the next caller.
    final SupportSQLiteStatement _stmt = shared.acquire();
    bindAll(_stmt, Arrays.asList(args));
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  private Object write(final Runnable body, Continuation<? super Unit> continuation) {
    // Runs body in a transaction on Room's write path and completes with Unit; if body throws, the
    // transaction rolls back and the exception reaches the coroutine.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          body.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  private Object executeWrite(final SharedSQLiteStatement shared, final Object[] args, Continuation<? super Unit> continuation) {
    // update opens a nested transaction inside the one write already holds, so the change commits
    // once, when the outer transaction ends.
    return write(() -> update(shared, args), continuation);
  }

  // ---- EntryDao ----

  @Override
  public Object getEntryPojos(final String tag, Continuation<? super List<EntryPOJO>> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRIES_BY_TAG, tag);
    // Every entry of the tag with its subsites and blocks; the statement is released after its
    // single run.
    return read(_statement, () -> readEntryPojos(_statement, true), continuation);
  }

  @Override
  public Object entries(final String tag, final int limit, final int offset, Continuation<? super List<EntryPOJO>> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRIES_PAGE, tag, limit, offset);
    // Differs from getEntryPojos only by the LIMIT and OFFSET binds.
    return read(_statement, () -> readEntryPojos(_statement, true), continuation);
  }

  @Override
  public Object getDBEntries(final String tag, final int limit, final int offset, Continuation<? super List<DBEntry>> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRIES_PAGE, tag, limit, offset);
    // Plain entry rows of one page, with no subsites or blocks and no transaction.
    return read(_statement, () -> readList(_statement, true, EntryDao_Impl::readEntry), continuation);
  }

  @Override
  public Object getAll(final String tag, final int limit, final int offset, Continuation<? super List<EntryPojoMini>> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRIES_PAGE, tag, limit, offset);
    // One page of mini bundles, read the same way as getMiniEntries.
    return read(_statement, () -> readMiniEntries(_statement, true), continuation);
  }

  @Override
  public Object findEntryById(final int id, Continuation<? super DBEntry> continuation) {
    final RoomSQLiteQuery _statement = query("SELECT * FROM Entries WHERE id=? LIMIT 1", id);
    // The first row with this id in any tag, or null.
    return read(_statement, () -> first(readList(_statement, true, EntryDao_Impl::readEntry)), continuation);
  }

  @Override
  public Object findMiniEntry(final int id, final String tag, Continuation<? super EntryPojoMini> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRY_BY_ID_AND_TAG, id, tag);
    // LIMIT 1 means readMiniEntries returns at most one bundle.
    return read(_statement, () -> first(readMiniEntries(_statement, true)), continuation);
  }

  @Override
  public Object getBlock(final String id, Continuation<? super DBBlock> continuation) {
    // Matches on quiz_hash, so only blocks with that hash set can be found; null when none has it.
    final RoomSQLiteQuery _statement = query("SELECT * FROM Blocks WHERE quiz_hash=? LIMIT 1", id);
    return read(_statement, () -> first(readList(_statement, true, this::readBlock)), continuation);
  }

  @Override
  public Object getBlocksFor(final Integer id, final String tag, Continuation<? super List<DBBlock>> continuation) {
    final RoomSQLiteQuery _statement = query(BLOCKS_OF_ENTRY, id, tag);
    // getBlocksFor and getBlocks run the same query and return the same rows.
    return read(_statement, () -> readList(_statement, true, this::readBlock), continuation);
  }

  @Override
  public Object getBlocks(final Integer id, final String tag, Continuation<? super List<DBBlock>> continuation) {
    final RoomSQLiteQuery _statement = query(BLOCKS_OF_ENTRY, id, tag);
    return read(_statement, () -> readList(_statement, true, this::readBlock), continuation);
  }

  @Override
  public Object getIds(final String tag, Continuation<? super List<Integer>> continuation) {
    // Reads ids from Subsites rows filed under the tag, not from Entries.
    final RoomSQLiteQuery _statement = query("SELECT id FROM Subsites WHERE inAppTagName=?", tag);
    return read(_statement, () -> readList(_statement, true, EntryDao_Impl::readInt), continuation);
  }

  @Override
  public Object deleteEntryById(final int id, Continuation<? super Unit> continuation) {
    // Deletes the entry rows with this id in every tag; its blocks and subsites are removed only
    // by their own delete calls.
    return executeWrite(deleteEntryByIdStatement, new Object[]{id}, continuation);
  }

  @Override
  public Object getEntryById(final int id, final String tag, Continuation<? super DBEntry> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRY_BY_ID_AND_TAG, id, tag);
    // Like findEntryById, but the tag must match as well.
    return read(_statement, () -> first(readList(_statement, true, EntryDao_Impl::readEntry)), continuation);
  }

  @Override
  public Object countByTag(final String tag, Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = query(COUNT_BY_TAG, tag);
    return read(_statement, () -> {
      // A missing or NULL count becomes 0, whereas countMatches passes firstInt's result through
      // unchanged.
      final Integer _count = firstInt(readList(_statement, true, EntryDao_Impl::readInt));
      return _count == null ? 0 : _count;
    }, continuation);
  }

  @Override
  public Object countMatches(final String tag, Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = query(COUNT_BY_TAG, tag);
    return read(_statement, () -> firstInt(readList(_statement, true, EntryDao_Impl::readInt)), continuation);
  }

  @Override
  public Object countEntries(final String tag, Continuation<? super Integer> continuation) {
    // Reuses countByTag's query and its 0 fallback, resuming the same continuation.
    return countByTag(tag, continuation);
  }

  @Override
  public List<Integer> getIdsByTag(final String tag, final int limit) {
    // Blocking call: Room's check stops it from running inside a suspending transaction. Its
    // statement is released after the one read.
    __db.assertNotSuspendingTransaction();
    return readList(query("SELECT id FROM Entries WHERE inAppTagName=? ORDER BY inAppPosition ASC LIMIT ?", tag, limit), true,
        EntryDao_Impl::readInt);
  }

  @Override
  public Object insertEntries(final List<DBEntry> entries, Continuation<? super Unit> continuation) {
    // INSERT OR REPLACE replaces a row that conflicts on a key. The whole list goes in within one
    // transaction, so a failure partway leaves none of it written.
    return write(() -> entryInsertionAdapter.insert(entries), continuation);
  }

  @Override
  public Object insertBlocks(final List<DBBlock> blocks, Continuation<? super Unit> continuation) {
    // Same one-transaction, replace-on-conflict insert as insertEntries, for blocks.
    return write(() -> blockInsertionAdapter.insert(blocks), continuation);
  }

  @Override
  public Object insertSubsites(final List<DBSubsite> subsites, Continuation<? super Unit> continuation) {
    // Same again for subsites, each written through subsiteValues.
    return write(() -> subsiteInsertionAdapter.insert(subsites), continuation);
  }

  @Override
  public Object deleteByTag(final String tag, Continuation<? super Unit> continuation) {
    // Removes only the Entries rows of the tag; their blocks stay until deleteBlocksByTag runs,
    // and their subsites until clearTag runs.
    return executeWrite(deleteByTagStatement, new Object[]{tag}, continuation);
  }

  @Override
  public Object deleteBlocksByTag(final String tag, Continuation<? super Unit> continuation) {
    // Matches Blocks.entryTag.
    return executeWrite(deleteBlocksByTagStatement, new Object[]{tag}, continuation);
  }

  @Override
  public Object clearTag(final String tag, Continuation<? super Unit> continuation) {
    // Deletes the Subsites rows filed under the tag through inAppTagName.
    return executeWrite(clearTagStatement, new Object[]{tag}, continuation);
  }

  @Override
  public void updateCounter(final int entryId, final int counter) {
    // Blocking counterpart of updateEntryLikes; it runs the same likes_summ statement on the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    update(updateLikesSumStatement, counter, entryId);
  }

  @Override
  public LiveData<List<EntryPojoMini>> entriesLiveData(final String tag, final int limit, final int offset) {
    final RoomSQLiteQuery _statement = query(ENTRIES_PAGE, tag, limit, offset);
    // Passes release false because the statement lives as long as the LiveData and is released by
    // its finalizer.
    return liveData(_statement, () -> readMiniEntries(_statement, false));
  }

  @Override
  public LiveData<List<EntryPojoMini>> miniEntriesLiveData(final String tag) {
    final RoomSQLiteQuery _statement = query(ENTRIES_BY_TAG, tag);
    // Like entriesLiveData but without paging, so every entry of the tag is emitted on each
    // change.
    return liveData(_statement, () -> readMiniEntries(_statement, false));
  }

  @Override
  public PagingSource<Integer, EntryPojoMini> pagingByTag(final String tag) {
    // The paging source adds its own LIMIT and OFFSET around this query and watches the same three
    // tables; convertRows receives the cursor for one page.
    return new LimitOffsetPagingSource<EntryPojoMini>(query(ENTRIES_BY_TAG, tag), __db, ENTRY_TABLES) {
      @Override
      protected List<EntryPojoMini> convertRows(Cursor cursor) {
        // Reads the page's entry rows here, then miniEntriesOf loads their subsites and blocks.
        final List<DBEntry> _entries = new ArrayList<DBEntry>(cursor.getCount());
        while (cursor.moveToNext()) {
          _entries.add(readEntry(cursor));
        }
        return miniEntriesOf(_entries);
      }
    };
  }

  @Override
  public Object getMiniEntries(final String tag, Continuation<? super List<EntryPojoMini>> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRIES_BY_TAG, tag);
    // Reads every entry of the tag as mini bundles once, then releases the statement.
    return read(_statement, () -> readMiniEntries(_statement, true), continuation);
  }

  @Override
  public Flow<List<EntryPojoMini>> observeMiniEntries(final String tag) {
    final RoomSQLiteQuery _statement = query(ENTRIES_BY_TAG, tag);
    // Emits a new list each time one of the three tables changes, running each read in a
    // transaction; the statement stays bound for the reruns.
    return CoroutinesRoom.createFlow(__db, true, ENTRY_TABLES, () -> readMiniEntries(_statement, false));
  }

  @Override
  public Flow<List<Integer>> observeIds(final String tag) {
    // Emits the count column of every Singles row with this name, one list element per row, and
    // reruns only when Singles changes.
    final RoomSQLiteQuery _statement = query("SELECT count FROM Singles WHERE name=?", tag);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Singles"}, () -> readList(_statement, false, EntryDao_Impl::readInt));
  }

  @Override
  public Flow<EntryPojoMini> observeMiniEntry(final String tag) {
    // Only the first entry of the tag by position, or null when the tag has none.
    final RoomSQLiteQuery _statement = query(ENTRIES_BY_TAG + " LIMIT 1", tag);
    return CoroutinesRoom.createFlow(__db, true, ENTRY_TABLES, () -> first(readMiniEntries(_statement, false)));
  }

  @Override
  public Object getEntryPojo(final Integer id, final String tag, Continuation<? super EntryPOJO> continuation) {
    final RoomSQLiteQuery _statement = query(ENTRY_BY_ID_AND_TAG, id, tag);
    // The full bundle for one id and tag, or null when no row matches both.
    return read(_statement, () -> first(readEntryPojos(_statement, true)), continuation);
  }

  // A quiz block's results (EntriesRepo.updateQuizBlock): (quiz hash, items, winner, userVoted, randomVotedUsers).
  @Override
  public Object updateEntryStrings(final String newRef, final String newTowerRef, final String newEntryTag,
      final String newTimeoutRef, final String newCommentsSeenItem, Continuation<? super Unit> continuation) {
    // Binds newTowerRef to quiz_itemsJson, newEntryTag to quiz_winnerJson, newTimeoutRef to
    // quiz_userVotedJson and newCommentsSeenItem to quiz_randomVotedUsersJson, and matches blocks
    // on newRef as quiz_hash. Every block sharing that hash gets the results, and its
    // quiz_isResultsLoaded is set to 1.
    return executeWrite(updateQuizStatement, new Object[]{newTowerRef, newEntryTag, newTimeoutRef, newCommentsSeenItem, newRef}, continuation);
  }

  // The five etcControls flags, in column order.
  @Override
  public Object updateEntryCounters(final int entryId, final Boolean newFavorited, final Boolean newStrictBlackWhiteMode,
      final Boolean newWhiteMode, final Boolean newIsAwaiting, final Boolean newIsHidden, Continuation<? super Unit> continuation) {
    // Binds newFavorited to editEntry, newStrictBlackWhiteMode to pinContent, newWhiteMode to
    // unpublishEntry, newIsAwaiting to banSubsite and newIsHidden to remove; a null Boolean writes
    // NULL.
    return executeWrite(updateEtcControlsStatement,
        new Object[]{newFavorited, newStrictBlackWhiteMode, newWhiteMode, newIsAwaiting, newIsHidden, entryId}, continuation);
  }

  // Likes: sum, isLiked, isHidden.
  @Override
  public Object updateEntryValues(final int entryId, final int firstValue, final int secondValue, final boolean flag,
      Continuation<? super Unit> continuation) {
    // firstValue goes to likes_summ, secondValue to likes_isLiked, and flag to likes_isHidden as 1
    // or 0.
    return executeWrite(updateLikesStatement, new Object[]{firstValue, secondValue, flag, entryId}, continuation);
  }

  @Override
  public Object updateEntryDate(final int entryId, final long newPublishTs, final Integer tag, Continuation<? super Unit> continuation) {
    // newPublishTs is written to commentsSeenCount_date and tag to commentsSeenCount_count; a null
    // tag writes NULL.
    return executeWrite(updateDateStatement, new Object[]{newPublishTs, tag, entryId}, continuation);
  }

  // Repost counter and whether the user reposted it.
  @Override
  public Object updateCommentsSeen(final int entryId, final int newCommentsSeen, final boolean newCommentsSeenItem,
      Continuation<? super Unit> continuation) {
    // newCommentsSeen goes to counters_reposts, and newCommentsSeenItem to isRepostedByMe as 1 or
    // 0.
    return executeWrite(updateRepostsStatement, new Object[]{newCommentsSeen, newCommentsSeenItem, entryId}, continuation);
  }

  @Override
  public Object updateEntryLikes(final int contentId, final int counter, Continuation<? super Unit> continuation) {
    // Same likes_summ write as setEntryRating and updateCounter, run as a suspending write.
    return executeWrite(updateLikesSumStatement, new Object[]{counter, contentId}, continuation);
  }

  @Override
  public Object setEntryFavorite(final int contentId, final boolean favorited, Continuation<? super Unit> continuation) {
    // Writes isFavorited as 1 or 0.
    return executeWrite(setFavoriteStatement, new Object[]{favorited, contentId}, continuation);
  }

  @Override
  public Object setEntryHidden(final int contentId, final boolean hidden, Continuation<? super Unit> continuation) {
    // Same statement as setEntryVisibility.
    return executeWrite(setHiddenStatement, new Object[]{hidden, contentId}, continuation);
  }

  @Override
  public Object setEntryPinned(final int contentId, final boolean pinned, Continuation<? super Unit> continuation) {
    // Writes isPinned as 1 or 0.
    return executeWrite(setPinnedStatement, new Object[]{pinned, contentId}, continuation);
  }

  @Override
  public Object setEntryRating(final int contentId, final int newRating, Continuation<? super Unit> continuation) {
    // Writes the rating into likes_summ.
    return executeWrite(updateLikesSumStatement, new Object[]{newRating, contentId}, continuation);
  }

  @Override
  public Object insertSingle(final DBSingle newValue, Continuation<? super Unit> continuation) {
    // Replaces a Singles row that conflicts on a key, so writing a name again overwrites its
    // count; observeIds then emits the new value.
    return write(() -> singleInsertionAdapter.insert(newValue), continuation);
  }

  @Override
  public Object clearEntryCounters(final int id, Continuation<? super Unit> continuation) {
    // Statements keyed by id alone, like this one, change that entry's rows in every tag; here
    // counters_comments, counters_favorites and counters_reposts all become 0.
    return executeWrite(clearCountersStatement, new Object[]{id}, continuation);
  }

  @Override
  public Object setEntryVisibility(final int id, final boolean isHidden, Continuation<? super Unit> continuation) {
    // Same likes_isHidden write as setEntryHidden.
    return executeWrite(setHiddenStatement, new Object[]{isHidden, id}, continuation);
  }

  @Override
  public Object setEntryBlur(final int id, final boolean isBlur, Continuation<? super Unit> continuation) {
    // Writes isBlur as 1 or 0.
    return executeWrite(setBlurStatement, new Object[]{isBlur, id}, continuation);
  }

  @Override
  public Object setSubscribedToThreads(final int id, final boolean subscribed, Continuation<? super Unit> continuation) {
    // Writes subscribedToThreads as 1 or 0.
    return executeWrite(setSubscribedToThreadsStatement, new Object[]{subscribed, id}, continuation);
  }

  @Override
  public Object setCommentsCount(final int id, final int count, Continuation<? super Unit> continuation) {
    // Overwrites counters_comments alone, leaving the other counters as they are.
    return executeWrite(setCommentsCountStatement, new Object[]{count, id}, continuation);
  }

  @Override
  public Object updateEntryStatus(final int id, final int hitsCount, Continuation<? super Unit> continuation) {
    // Writes hitsCount only.
    return executeWrite(updateHitsStatement, new Object[]{hitsCount, id}, continuation);
  }

  @Override
  public Object getNewEntriesCount(final String name, Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = query("SELECT count FROM Singles WHERE name=?", name);
    // null when no Singles row has the name, unlike countByTag, which returns 0.
    return read(_statement, () -> firstInt(readList(_statement, true, EntryDao_Impl::readInt)), continuation);
  }

  @Override
  public Object deleteEntryBlocks(final int entryId, Continuation<? super Unit> continuation) {
    // Deletes blocks by entryId alone, so the entry's blocks under every entryTag go.
    return executeWrite(deleteEntryBlocksStatement, new Object[]{entryId}, continuation);
  }
}
