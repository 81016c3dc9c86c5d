/*
 * Builds the SQLite schema behind AppDatabase and serves its data access objects through Room's
 * open-helper callbacks. On open, RoomOpenHelper drives the delegate made in createOpenHelper. It
 * calls createAllTables for a file with no schema, dropAllTables on destructive migration,
 * onValidateSchema to compare each of the 26 tables with its expected columns, keys and indices,
 * and onOpen to bind the connection and start change tracking. The same 26 table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding or renaming a table means changing all five. Each DAO is built on its getter's first
 * call and cached in a volatile field.
 */
package ru.galnelio.osnova.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.galnelio.osnova.db.dao.BlacklistInfoDao;
import ru.galnelio.osnova.db.dao.BlacklistInfoDao_Impl;
import ru.galnelio.osnova.db.dao.BookmarksDao;
import ru.galnelio.osnova.db.dao.BookmarksDao_Impl;
import ru.galnelio.osnova.db.dao.CommentsDao;
import ru.galnelio.osnova.db.dao.CommentsDao_Impl;
import ru.galnelio.osnova.db.dao.CommentsDraftDao;
import ru.galnelio.osnova.db.dao.CommentsDraftDao_Impl;
import ru.galnelio.osnova.db.dao.EntryDao;
import ru.galnelio.osnova.db.dao.EntryDao_Impl;
import ru.galnelio.osnova.db.dao.EventDao;
import ru.galnelio.osnova.db.dao.EventDao_Impl;
import ru.galnelio.osnova.db.dao.KeywordsDao;
import ru.galnelio.osnova.db.dao.KeywordsDao_Impl;
import ru.galnelio.osnova.db.dao.MentionDao;
import ru.galnelio.osnova.db.dao.MentionDao_Impl;
import ru.galnelio.osnova.db.dao.MessengerDao;
import ru.galnelio.osnova.db.dao.MessengerDao_Impl;
import ru.galnelio.osnova.db.dao.NotificationsCountDao;
import ru.galnelio.osnova.db.dao.NotificationsCountDao_Impl;
import ru.galnelio.osnova.db.dao.NotificationsDao;
import ru.galnelio.osnova.db.dao.NotificationsDao_Impl;
import ru.galnelio.osnova.db.dao.PagingRemoteKeyDao;
import ru.galnelio.osnova.db.dao.PagingRemoteKeyDao_Impl;
import ru.galnelio.osnova.db.dao.RatingDao;
import ru.galnelio.osnova.db.dao.RatingDao_Impl;
import ru.galnelio.osnova.db.dao.SinglesDao;
import ru.galnelio.osnova.db.dao.SinglesDao_Impl;
import ru.galnelio.osnova.db.dao.SubsiteDao;
import ru.galnelio.osnova.db.dao.SubsiteDao_Impl;
import ru.galnelio.osnova.db.dao.TimeoutDao;
import ru.galnelio.osnova.db.dao.TimeoutDao_Impl;
import ru.galnelio.osnova.db.dao.VacancyDao;
import ru.galnelio.osnova.db.dao.VacancyDao_Impl;
import ru.galnelio.osnova.db.dao.VotersDao;
import ru.galnelio.osnova.db.dao.VotersDao_Impl;

/**
 * The AppDatabase used at runtime. It supplies the open helper, the invalidation tracker, the
 * table-clearing routine, the type-converter requirements and the 18 DAO getters it overrides. It
 * also uses members inherited from Room's RoomDatabase, such as mCallbacks, mDatabase,
 * beginTransaction and getOpenHelper. The annotation silences unchecked and deprecation warnings
 * for the whole class, so code added here will not be flagged for either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached CommentsDao, null until getCommentsDao first runs. It is volatile so that a thread on
  // the getter's unlocked fast path sees a fully constructed object written by another thread
  // inside the synchronized block. Without volatile, that unlocked read could observe the
  // reference before the constructor's writes are visible. The same pattern and the same reason
  // hold for the seventeen other DAO fields below.
  private volatile CommentsDao _commentsDao;

  // Cached MentionDao. It is set once inside getMentionDao's synchronized block and then read
  // without locking. No other code in the class assigns it, so the instance survives
  // clearAllTables, which removes rows but does not touch DAO fields.
  private volatile MentionDao _mentionDao;

  // Cached SinglesDao, null until getSinglesDao first runs; after that, calls return this same
  // object. Reading it costs one volatile load, which is why the getter checks it before taking
  // any lock.
  private volatile SinglesDao _singlesDao;

  // Cached CommentsDraftDao, built lazily by getCommentsDraftDao with this database object passed
  // to its constructor.
  private volatile CommentsDraftDao _commentsDraftDao;

  // Cached NotificationsCountDao. Like the other DAO fields, it is volatile because it is written
  // under the lock but read outside it.
  private volatile NotificationsCountDao _notificationsCountDao;

  // Cached TimeoutDao, created on demand by getTimeoutDao. Before that first call the field is
  // null and no TimeoutDao_Impl has been constructed by this class.
  private volatile TimeoutDao _timeoutDao;

  // Cached BlacklistInfoDao. getBlacklistInfoDao is the only writer, and it writes at most once
  // because it checks the field again under the lock.
  private volatile BlacklistInfoDao _blacklistInfoDao;

  // Cached BookmarksDao, filled by getBookmarksDao. The reference is published through a volatile
  // write, so other threads see a constructed object.
  private volatile BookmarksDao _bookmarksDao;

  // Cached PagingRemoteKeyDao, null until getPagingRemoteKeyDao first runs and then fixed for the
  // life of this database object.
  private volatile PagingRemoteKeyDao _pagingRemoteKeyDao;

  // Cached EventDao, created lazily under the lock on this object that all DAO getters share.
  private volatile EventDao _eventDao;

  // Cached VacancyDao. Once it is set, getVacancyDao returns it directly, with no locking on later
  // calls.
  private volatile VacancyDao _vacancyDao;

  // Cached NotificationsDao, built once by getNotificationsDao and not replaced afterwards.
  private volatile NotificationsDao _notificationsDao;

  // Cached KeywordsDao. A race between two first callers still yields one instance, because
  // creation happens only after the null check is repeated under the lock.
  private volatile KeywordsDao _keywordsDao;

  // Cached VotersDao, assigned only inside getVotersDao's synchronized block.
  private volatile VotersDao _votersDao;

  // Cached RatingDao. Like the rest it is private, so getRatingDao is the only way to reach it.
  private volatile RatingDao _ratingDao;

  // Cached EntryDao, created the first time getEntryDao is called and then shared by every caller.
  private volatile EntryDao _entryDao;

  // Cached SubsiteDao, null until getSubsiteDao first runs and then reused.
  private volatile SubsiteDao _subsiteDao;

  // Cached MessengerDao, the last of the 18 lazily created DAOs. getMessengerDao fills it.
  private volatile MessengerDao _messengerDao;

  // RoomDatabase calls this during initialisation to obtain the SupportSQLiteOpenHelper it opens
  // connections with. The method wraps the schema delegate in a RoomOpenHelper callback, bundles
  // it with the context and file name from configuration, and asks the configured factory for the
  // helper. Nothing in this method opens the file itself. The delegate's methods below run later,
  // when the helper first opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the first hash string with the one stored in room_master_table and
    // accepts the second string as the legacy form of the identity. If the stored hash matches
    // neither, it refuses to open the file. The version given to the Delegate, 30, is compared
    // with the file's stored version to choose between creating, upgrading and downgrading.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(30) {
      // Runs on a file with no schema, and after dropAllTables during a destructive migration. It
      // builds the 26 tables, the one extra index and Room's bookkeeping table. IF NOT EXISTS lets
      // a statement run again on a file where that table already exists without failing. Each
      // table here has a matching TableInfo in onValidateSchema. A column, type, NOT NULL flag,
      // key or index changed here but not there makes validation fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Singles is keyed by name alone, so id, although NOT NULL, may repeat. Two rows with id 3
        // but different names are both kept. data and expire may be NULL, while count may not, so
        // an insert must supply a count.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Singles` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `data` TEXT, `expire` INTEGER, `count` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // Attaches stores each attachment flattened into prefixed column groups such as thumb_,
        // video_, movie_, link_ and social_, and those groups are nullable. The key is (id,
        // commentId, mId, inAppTagName), so one attachment id can appear once per comment, per mId
        // and per tag name. For example, id 5 under commentId 0 and under commentId 9 gives two
        // rows. entryId is NOT NULL but is outside the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Attaches` (`mId` TEXT NOT NULL, `entryId` INTEGER NOT NULL, `commentId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `type` TEXT, `inAppTagName` TEXT NOT NULL, `inAppSaveForever` INTEGER NOT NULL, `entityHash` TEXT NOT NULL, `thumb_uuid` TEXT, `thumb_width` INTEGER, `thumb_height` INTEGER, `thumb_type` TEXT, `thumb_color` TEXT, `thumb_extService_name` TEXT, `thumb_extService_id` TEXT, `thumb_extService_mp4Url` TEXT, `thumb_extService_data_name` TEXT, `thumb_extService_data_oId` TEXT, `thumb_extService_data_vId` TEXT, `thumb_extService_data_hash` TEXT, `video_time` INTEGER, `video_thumb_uuid` TEXT, `video_thumb_width` INTEGER, `video_thumb_height` INTEGER, `video_thumb_type` TEXT, `video_thumb_color` TEXT, `video_thumb_extService_name` TEXT, `video_thumb_extService_id` TEXT, `video_thumb_extService_mp4Url` TEXT, `video_thumb_extService_data_name` TEXT, `video_thumb_extService_data_oId` TEXT, `video_thumb_extService_data_vId` TEXT, `video_thumb_extService_data_hash` TEXT, `video_extService_name` TEXT, `video_extService_id` TEXT, `video_extService_mp4Url` TEXT, `video_extService_data_name` TEXT, `video_extService_data_oId` TEXT, `video_extService_data_vId` TEXT, `video_extService_data_hash` TEXT, `movie_bitrate` INTEGER, `movie_duration` REAL, `movie_hasAudio` INTEGER, `movie_thumb_uuid` TEXT, `movie_thumb_width` INTEGER, `movie_thumb_height` INTEGER, `movie_thumb_type` TEXT, `movie_thumb_color` TEXT, `movie_thumb_extService_name` TEXT, `movie_thumb_extService_id` TEXT, `movie_thumb_extService_mp4Url` TEXT, `movie_thumb_extService_data_name` TEXT, `movie_thumb_extService_data_oId` TEXT, `movie_thumb_extService_data_vId` TEXT, `movie_thumb_extService_data_hash` TEXT, `link_url` TEXT, `link_title` TEXT, `link_description` TEXT, `link_thumb_uuid` TEXT, `link_thumb_width` INTEGER, `link_thumb_height` INTEGER, `link_thumb_type` TEXT, `link_thumb_color` TEXT, `link_thumb_extService_name` TEXT, `link_thumb_extService_id` TEXT, `link_thumb_extService_mp4Url` TEXT, `link_thumb_extService_data_name` TEXT, `link_thumb_extService_data_oId` TEXT, `link_thumb_extService_data_vId` TEXT, `link_thumb_extService_data_hash` TEXT, `social_text` TEXT, `social_url` TEXT, `social_avatar` TEXT, `social_name` TEXT, `social_username` TEXT, `social_time` INTEGER, `social_profileLink` TEXT, `social_verified` INTEGER, `social_likesCount` INTEGER, `social_commentsCount` INTEGER, `social_viewsCount` TEXT, `social_media` TEXT, `social_quotedPostAuthorName` TEXT, `social_quotedPostUrl` TEXT, PRIMARY KEY(`id`, `commentId`, `mId`, `inAppTagName`))");
        // Blocks is keyed on (id, entryId, entryTag). The same block id may exist for many entries
        // and, within one entry, once per entryTag. Columns outside the key such as
        // entryIdTagName, type, cover, anchor, hidden and inAppSaveForever are NOT NULL, so an
        // insert leaving any of them null fails with a constraint error. The prefixed groups
        // (audio_, video_, quiz_, person_ and the others) are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Blocks` (`entryId` INTEGER NOT NULL, `entryTag` TEXT NOT NULL, `entryIdTagName` TEXT NOT NULL, `id` INTEGER NOT NULL, `type` TEXT NOT NULL, `cover` INTEGER NOT NULL, `anchor` TEXT NOT NULL, `hidden` INTEGER NOT NULL, `title` TEXT, `contentType` TEXT, `listItems` TEXT, `code` TEXT, `media` TEXT, `inAppSaveForever` INTEGER NOT NULL, `audio_title` TEXT, `audio_hash` TEXT, `audio_mp3url` TEXT, `audio_duration` REAL, `audio_listensCount` INTEGER, `audio_thumb_uuid` TEXT, `audio_thumb_width` INTEGER, `audio_thumb_height` INTEGER, `audio_thumb_type` TEXT, `audio_thumb_color` TEXT, `audio_thumb_extService_name` TEXT, `audio_thumb_extService_id` TEXT, `audio_thumb_extService_mp4Url` TEXT, `audio_thumb_extService_data_name` TEXT, `audio_thumb_extService_data_oId` TEXT, `audio_thumb_extService_data_vId` TEXT, `audio_thumb_extService_data_hash` TEXT, `video_time` INTEGER, `video_thumb_uuid` TEXT, `video_thumb_width` INTEGER, `video_thumb_height` INTEGER, `video_thumb_type` TEXT, `video_thumb_color` TEXT, `video_thumb_extService_name` TEXT, `video_thumb_extService_id` TEXT, `video_thumb_extService_mp4Url` TEXT, `video_thumb_extService_data_name` TEXT, `video_thumb_extService_data_oId` TEXT, `video_thumb_extService_data_vId` TEXT, `video_thumb_extService_data_hash` TEXT, `video_extService_name` TEXT, `video_extService_id` TEXT, `video_extService_mp4Url` TEXT, `video_extService_data_name` TEXT, `video_extService_data_oId` TEXT, `video_extService_data_vId` TEXT, `video_extService_data_hash` TEXT, `link_url` TEXT, `link_title` TEXT, `link_description` TEXT, `link_thumb_uuid` TEXT, `link_thumb_width` INTEGER, `link_thumb_height` INTEGER, `link_thumb_type` TEXT, `link_thumb_color` TEXT, `link_thumb_extService_name` TEXT, `link_thumb_extService_id` TEXT, `link_thumb_extService_mp4Url` TEXT, `link_thumb_extService_data_name` TEXT, `link_thumb_extService_data_oId` TEXT, `link_thumb_extService_data_vId` TEXT, `link_thumb_extService_data_hash` TEXT, `number_number` TEXT, `number_title` TEXT, `header_text` TEXT, `header_style` TEXT, `warning_title` TEXT, `warning_text` TEXT, `button_text` TEXT, `button_url` TEXT, `button_textColor` TEXT, `button_backgroundColor` TEXT, `incut_text` TEXT, `incut_textSize` TEXT, `incut_type` TEXT, `quote_text` TEXT, `quote_textSize` TEXT, `quote_type` TEXT, `quote_subline1` TEXT, `quote_subline2` TEXT, `quote_thumb_uuid` TEXT, `quote_thumb_width` INTEGER, `quote_thumb_height` INTEGER, `quote_thumb_type` TEXT, `quote_thumb_color` TEXT, `quote_thumb_extService_name` TEXT, `quote_thumb_extService_id` TEXT, `quote_thumb_extService_mp4Url` TEXT, `quote_thumb_extService_data_name` TEXT, `quote_thumb_extService_data_oId` TEXT, `quote_thumb_extService_data_vId` TEXT, `quote_thumb_extService_data_hash` TEXT, `quiz_hash` TEXT, `quiz_tmpHash` TEXT, `quiz_title` TEXT, `quiz_itemsJson` TEXT, `quiz_isPublic` INTEGER, `quiz_dateCreated` INTEGER, `quiz_randomVotedUsersJson` TEXT, `quiz_winnerJson` TEXT, `quiz_userVotedJson` TEXT, `quiz_isResultsLoaded` INTEGER, `social_text` TEXT, `social_url` TEXT, `social_avatar` TEXT, `social_name` TEXT, `social_username` TEXT, `social_time` INTEGER, `social_profileLink` TEXT, `social_verified` INTEGER, `social_likesCount` INTEGER, `social_commentsCount` INTEGER, `social_viewsCount` TEXT, `social_media` TEXT, `social_quotedPostAuthorName` TEXT, `social_quotedPostUrl` TEXT, `yamusic_src` TEXT, `person_title` TEXT, `person_description` TEXT, `person_thumb_uuid` TEXT, `person_thumb_width` INTEGER, `person_thumb_height` INTEGER, `person_thumb_type` TEXT, `person_thumb_color` TEXT, `person_thumb_extService_name` TEXT, `person_thumb_extService_id` TEXT, `person_thumb_extService_mp4Url` TEXT, `person_thumb_extService_data_name` TEXT, `person_thumb_extService_data_oId` TEXT, `person_thumb_extService_data_vId` TEXT, `person_thumb_extService_data_hash` TEXT, `embed_embedEntry` TEXT, PRIMARY KEY(`id`, `entryId`, `entryTag`))");
        // bid is an AUTOINCREMENT rowid alias, so SQLite does not reuse its values, even after
        // rows are deleted. The counter lives in sqlite_sequence, which clearAllTables' DELETE
        // leaves as it was. id and type are nullable here even though they form part of the unique
        // index below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmarks` (`bid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `type` TEXT, `date` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL)");
        // The unique index stops two bookmarks sharing the same (id, type, inAppTagName). SQLite
        // treats NULLs as distinct in a unique index, so two rows whose id or type is NULL do not
        // collide. The index name and column order must match the TableInfo.Index built in
        // onValidateSchema.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Bookmarks_id_type_inAppTagName` ON `Bookmarks` (`id`, `type`, `inAppTagName`)");
        // Entries is keyed on (id, inAppTagName, repostAuthorId, entityHash), so one entry id may
        // be stored once per tag name, per repost author and per entity hash. For example, entry
        // 100 with repostAuthorId 0 and again with repostAuthorId 7 under the same tag are
        // separate rows. The four *EntityHash columns are NOT NULL, so they need values even in a
        // row whose coAuthorId is NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Entries` (`id` INTEGER NOT NULL, `authorId` INTEGER NOT NULL, `subsiteId` INTEGER NOT NULL, `title` TEXT, `date` INTEGER, `dateFavorite` INTEGER, `hitsCount` INTEGER NOT NULL, `isCommentsEnabled` INTEGER NOT NULL, `isLikesEnabled` INTEGER NOT NULL, `isFavorited` INTEGER NOT NULL, `isRepost` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `canEdit` INTEGER NOT NULL, `repostAuthorId` INTEGER NOT NULL, `isRepostedByMe` INTEGER NOT NULL, `subscribedToThreads` INTEGER NOT NULL, `isShowThanks` INTEGER NOT NULL, `isStillUpdating` INTEGER NOT NULL, `isFilledEditors` INTEGER NOT NULL, `isEditorial` INTEGER NOT NULL, `isPromoted` INTEGER NOT NULL, `audioUrl` TEXT, `coAuthorId` INTEGER, `isFlash` INTEGER NOT NULL, `isBlur` INTEGER NOT NULL, `inAppIsOffline` INTEGER NOT NULL, `inAppIsNative` INTEGER NOT NULL, `inAppIsQuizNative` INTEGER NOT NULL, `inAppPosition` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL, `inAppSaveForever` INTEGER NOT NULL, `inAppTimelinePosition` INTEGER, `type` INTEGER, `entityHash` TEXT NOT NULL, `authorEntityHash` TEXT NOT NULL, `subsiteEntityHash` TEXT NOT NULL, `coAuthorEntityHash` TEXT NOT NULL, `repostAuthorEntityHash` TEXT NOT NULL, `html_layout` TEXT, `html_version` TEXT, `counters_comments` INTEGER, `counters_favorites` INTEGER, `counters_reposts` INTEGER, `commentsSeenCount_count` INTEGER, `commentsSeenCount_date` INTEGER, `likes_summ` INTEGER, `likes_count` INTEGER, `likes_isLiked` INTEGER, `likes_isHidden` INTEGER, `etcControls_editEntry` INTEGER, `etcControls_pinContent` INTEGER, `etcControls_unpublishEntry` INTEGER, `etcControls_banSubsite` INTEGER, `etcControls_remove` INTEGER, `commentEditor_enabled` INTEGER, `commentEditor_who` TEXT, `commentEditor_text` TEXT, `commentEditor_until` TEXT, `commentEditor_reason` TEXT, PRIMARY KEY(`id`, `inAppTagName`, `repostAuthorId`, `entityHash`))");
        // Vacancies is keyed on (id, inAppTagName, boosterId), so a vacancy id can repeat across
        // tag names and across booster ids. The company_ columns hold an embedded company and are
        // nullable, while isFavorited and inAppPosition are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vacancies` (`boosterId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `salaryTo` INTEGER, `salaryFrom` INTEGER, `salaryText` TEXT, `area` INTEGER, `areaText` TEXT, `schedule` INTEGER, `scheduleText` TEXT, `entryId` INTEGER, `cityId` INTEGER, `cityName` TEXT, `favoritesCount` INTEGER, `isFavorited` INTEGER NOT NULL, `url` TEXT, `city` TEXT, `salary` TEXT, `inAppPosition` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL, `company_id` INTEGER, `company_name` TEXT, `company_logo` TEXT, `company_url` TEXT, `company_isVerified` INTEGER, PRIMARY KEY(`id`, `inAppTagName`, `boosterId`))");
        // Events is keyed on (id, inAppTagName), so the same event can sit in several lists at
        // once, each row with its own inAppPosition. archived, isFavorited, interested and
        // inAppPosition are NOT NULL; date, price and the company_ group may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Events` (`id` INTEGER NOT NULL, `title` TEXT, `archived` INTEGER NOT NULL, `entryId` INTEGER, `cityId` INTEGER, `cityName` TEXT, `price` TEXT, `date` INTEGER, `favoritesCount` INTEGER, `isFavorited` INTEGER NOT NULL, `interested` INTEGER NOT NULL, `inAppPosition` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL, `company_id` INTEGER, `company_name` TEXT, `company_logo` TEXT, `company_url` TEXT, `company_isVerified` INTEGER, PRIMARY KEY(`id`, `inAppTagName`))");
        // MessengerAuthors is keyed on (id, chId), both TEXT. An author appears once per channel,
        // and the same author in two channels yields two rows that can differ in isBanned,
        // lastSeen or title.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessengerAuthors` (`chId` TEXT NOT NULL, `id` TEXT NOT NULL, `isBanned` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `lastSeen` TEXT, `picture` TEXT, `title` TEXT, PRIMARY KEY(`id`, `chId`))");
        // MessengerChannels is keyed on idOriginal, not on channelId. channelId is required but
        // not unique, so two rows may share it. inAppLastModified has DEFAULT CURRENT_TIMESTAMP,
        // which applies only when an INSERT omits that column; an INSERT that names it must give a
        // non-null value. The lastMessage_ group holds the latest message flattened, and every
        // column in that group is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessengerChannels` (`idOriginal` TEXT NOT NULL, `channelId` TEXT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `picture` TEXT, `dtCreated` INTEGER NOT NULL, `dtUpdated` INTEGER NOT NULL, `dtLeave` INTEGER NOT NULL, `pendingAcceptance` INTEGER NOT NULL, `role` INTEGER NOT NULL, `membersCount` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `isEnabledMessenger` INTEGER NOT NULL, `isIgnored` INTEGER NOT NULL, `ignoredType` INTEGER NOT NULL, `isBanned` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `isInexistent` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `inAppPosition` INTEGER NOT NULL, `inAppLastModified` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `lastMessage_id` TEXT, `lastMessage_type` INTEGER, `lastMessage_authorId` TEXT, `lastMessage_authorTitle` TEXT, `lastMessage_authorLastSeen` TEXT, `lastMessage_text` TEXT, `lastMessage_status` INTEGER, `lastMessage_removed` INTEGER, `lastMessage_dtCreated` INTEGER, `lastMessage_mediaCount` INTEGER, `lastMessage_paramsJson` TEXT, PRIMARY KEY(`idOriginal`))");
        // MessengerMessages is keyed on messageId alone, so a message id maps to at most one row
        // whatever its channel. The channel is recorded in the nullable channel_ columns rather
        // than in the key. inAppMedia is TEXT NOT NULL, so a message row needs a stored value
        // there even when it carries no media.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessengerMessages` (`messageId` TEXT NOT NULL, `type` INTEGER, `status` INTEGER, `authorId` TEXT, `text` TEXT, `removed` INTEGER NOT NULL, `dtCreated` INTEGER, `paramsJson` TEXT, `inAppStatus` INTEGER NOT NULL, `inAppLastModified` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `inAppMedia` TEXT NOT NULL, `inAppIsDraft` INTEGER NOT NULL, `replyTo_id` TEXT, `replyTo_type` INTEGER, `replyTo_authorId` TEXT, `replyTo_authorTitle` TEXT, `replyTo_status` INTEGER, `replyTo_text` TEXT, `replyTo_removed` INTEGER, `replyTo_mediaCount` INTEGER, `channel_id` TEXT, `channel_idOriginal` TEXT, `channel_type` INTEGER, PRIMARY KEY(`messageId`))");
        // MessengerChannelSettings holds one row per chId with a required readBeforeTime.
        // Validation expects no foreign keys on it, so these rows are not tied to
        // MessengerChannels and can exist without a matching channel row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessengerChannelSettings` (`chId` TEXT NOT NULL, `readBeforeTime` INTEGER NOT NULL, PRIMARY KEY(`chId`))");
        // Subsites is keyed on (id, inAppDataType, inAppTagName, inAppUniqueTag), so one subsite
        // id is stored once per combination. For example, subsite 8 under two inAppUniqueTag
        // values, with the same tag and data type, gives two rows. The flattened groups contacts_,
        // counters_, commentEditor_, cover_ and bannedInfo_ are nullable, while karma and flags
        // such as isMuted and isBanned are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Subsites` (`id` INTEGER NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `created` INTEGER, `name` TEXT, `description` TEXT, `rules` TEXT, `avatarUrl` TEXT, `karma` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `isPlus` INTEGER, `isEnableWriting` INTEGER NOT NULL, `isBanned` INTEGER NOT NULL, `isSubscribed` INTEGER, `isRecommended` INTEGER NOT NULL, `isFavorited` INTEGER NOT NULL, `isUnsubscribable` INTEGER NOT NULL, `isSubscribedToNewPosts` INTEGER, `isSubsitesTuned` INTEGER NOT NULL, `activeUntil` INTEGER NOT NULL, `pushTopic` TEXT, `userHash` TEXT, `messengerHash` TEXT, `messengerHashExpirationTime` INTEGER, `canChangeAvatar` INTEGER NOT NULL, `canChangeCover` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `onlineStatusText` TEXT, `isAvailableForMessenger` INTEGER NOT NULL, `subscribersAvatars` TEXT, `socialAccounts` TEXT, `userHashes` TEXT, `hashtags` TEXT, `threeSubscribersTag` TEXT, `threeSubscriptionsTag` TEXT, `isAdult` INTEGER NOT NULL, `isBlurNsfw` INTEGER NOT NULL, `hidePromoBlocks` INTEGER NOT NULL, `isNameWasChanged` INTEGER, `nameChangeNextDate` INTEGER, `subsiteSubType` TEXT, `entryId` INTEGER, `inAppPosition` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL, `inAppDataType` INTEGER NOT NULL, `inAppSaveForever` INTEGER NOT NULL, `inAppUniqueTag` TEXT NOT NULL, `contacts_socials` TEXT, `contacts_siteTitle` TEXT, `contacts_siteUrl` TEXT, `contacts_email` TEXT, `contacts_contacts` TEXT, `counters_entries` INTEGER, `counters_comments` INTEGER, `counters_favorites` INTEGER, `counters_events` INTEGER, `counters_vacancies` INTEGER, `counters_subscribers` INTEGER, `counters_subscriptions` INTEGER, `counters_votes_entries` INTEGER, `commentEditor_enabled` INTEGER, `commentEditor_who` TEXT, `commentEditor_text` TEXT, `commentEditor_until` TEXT, `commentEditor_reason` TEXT, `cover_uuid` TEXT, `cover_width` INTEGER, `cover_height` INTEGER, `cover_type` TEXT, `cover_color` TEXT, `cover_extService_name` TEXT, `cover_extService_id` TEXT, `cover_extService_mp4Url` TEXT, `cover_extService_data_name` TEXT, `cover_extService_data_oId` TEXT, `cover_extService_data_vId` TEXT, `cover_extService_data_hash` TEXT, `bannedInfo_text` TEXT, `bannedInfo_until` INTEGER, `bannedInfo_reason` TEXT, PRIMARY KEY(`id`, `inAppDataType`, `inAppTagName`, `inAppUniqueTag`))");
        // Comments is keyed on (commentId, position, inAppTagName), so the same comment may occupy
        // several positions within one tag name. Of its 34 columns, only the three key columns
        // plus inAppPosition, inAppSaveForever, isOffline and entityHash are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Comments` (`position` INTEGER NOT NULL, `commentId` INTEGER NOT NULL, `authorId` INTEGER, `date` INTEGER, `lastModificationDate` INTEGER, `isFavorited` INTEGER, `dateFavorite` INTEGER, `isEdited` INTEGER, `entryId` INTEGER, `attaches` TEXT, `level` INTEGER, `isPinned` INTEGER, `isIgnored` INTEGER, `isRemoved` INTEGER, `replyTo` INTEGER, `text` TEXT, `hasBranch` INTEGER, `isPinnedTop` INTEGER, `isPinnedBottom` INTEGER, `inAppHasParty` INTEGER, `inAppPosition` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL, `inAppSaveForever` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `entityHash` TEXT NOT NULL, `likes_summ` INTEGER, `likes_count` INTEGER, `likes_isLiked` INTEGER, `likes_isHidden` INTEGER, `etcControls_etcControlsBanSubsite` INTEGER, `etcControls_etcControlsPinComment` INTEGER, `etcControls_etcControlsRemove` INTEGER, `etcControls_etcControlsRemoveThread` INTEGER, `donate_count` INTEGER, PRIMARY KEY(`commentId`, `position`, `inAppTagName`))");
        // Voters is keyed on (contentId, id): one row per voter per piece of content, with sign
        // nullable. There is no inAppTagName column here, unlike Comments or Entries, so rows are
        // not split by tag name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Voters` (`contentId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, `sign` INTEGER, `inAppSaveForever` INTEGER NOT NULL, PRIMARY KEY(`contentId`, `id`))");
        // Notifications is keyed on (id, inAppTagName). groupId and inAppExpanded are required,
        // while type, date, text and the embedded user_ columns are optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notifications` (`id` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `type` INTEGER, `date` INTEGER, `text` TEXT, `markdown` TEXT, `commentText` TEXT, `url` TEXT, `icon` TEXT, `color` TEXT, `inAppTagName` TEXT NOT NULL, `inAppExpanded` INTEGER NOT NULL, `user_id` INTEGER, `user_name` TEXT, `user_avatarUrl` TEXT, PRIMARY KEY(`id`, `inAppTagName`))");
        // Mentions is keyed on id alone with a required inAppPosition, so one mention id holds at
        // most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mentions` (`id` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, `isMe` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `inAppPosition` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ViewsPromo is keyed on id and stores three flattened image groups: company_avatar_,
        // subsite_avatar_ and cover_. Each group has the same twelve-column shape that the thumb_
        // groups use in Attaches and Blocks. Apart from id, inAppAddedTime is the one NOT NULL
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ViewsPromo` (`id` INTEGER NOT NULL, `mode` TEXT, `version` INTEGER, `hash` TEXT, `uid` TEXT, `location` TEXT, `price` TEXT, `priceNumber` INTEGER, `date` TEXT, `timestamp` INTEGER, `city` TEXT, `salary` TEXT, `link` TEXT, `title` TEXT, `buttonTextValuePosition` INTEGER, `description` TEXT, `inAppAddedTime` INTEGER NOT NULL, `company_name` TEXT, `company_isVerified` INTEGER, `company_avatar_uuid` TEXT, `company_avatar_width` INTEGER, `company_avatar_height` INTEGER, `company_avatar_type` TEXT, `company_avatar_color` TEXT, `company_avatar_extService_name` TEXT, `company_avatar_extService_id` TEXT, `company_avatar_extService_mp4Url` TEXT, `company_avatar_extService_data_name` TEXT, `company_avatar_extService_data_oId` TEXT, `company_avatar_extService_data_vId` TEXT, `company_avatar_extService_data_hash` TEXT, `subsite_name` TEXT, `subsite_isVerified` INTEGER, `subsite_avatar_uuid` TEXT, `subsite_avatar_width` INTEGER, `subsite_avatar_height` INTEGER, `subsite_avatar_type` TEXT, `subsite_avatar_color` TEXT, `subsite_avatar_extService_name` TEXT, `subsite_avatar_extService_id` TEXT, `subsite_avatar_extService_mp4Url` TEXT, `subsite_avatar_extService_data_name` TEXT, `subsite_avatar_extService_data_oId` TEXT, `subsite_avatar_extService_data_vId` TEXT, `subsite_avatar_extService_data_hash` TEXT, `cover_uuid` TEXT, `cover_width` INTEGER, `cover_height` INTEGER, `cover_type` TEXT, `cover_color` TEXT, `cover_extService_name` TEXT, `cover_extService_id` TEXT, `cover_extService_mp4Url` TEXT, `cover_extService_data_name` TEXT, `cover_extService_data_oId` TEXT, `cover_extService_data_vId` TEXT, `cover_extService_data_hash` TEXT, PRIMARY KEY(`id`))");
        // Keywords has no columns beyond its key (text, inAppTagName). A row either exists or not,
        // and the same text may be stored under several tag names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Keywords` (`text` TEXT NOT NULL, `inAppTagName` TEXT NOT NULL, PRIMARY KEY(`text`, `inAppTagName`))");
        // BlackListInfo keeps at most one row per inAppTagName, and its data column is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlackListInfo` (`data` TEXT, `inAppTagName` TEXT NOT NULL, PRIMARY KEY(`inAppTagName`))");
        // ConsolidationItemPositions uses an AUTOINCREMENT id and has no other NOT NULL column;
        // even inAppTagName may be NULL, so several rows may share a tag name or have none.
        // Because clearAllTables' DELETE leaves sqlite_sequence untouched, new ids keep rising
        // after a clear.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConsolidationItemPositions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT, `inAppTagName` TEXT)");
        // Rating has a five-column key (categoryId, tabTag, subsiteId, inAppTagName,
        // inAppUniqueTag), so a subsite gets one row per category, tab, tag name and unique tag.
        // position and rating may be NULL; state, categoryName and tabName may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Rating` (`subsiteId` INTEGER NOT NULL, `position` INTEGER, `state` INTEGER NOT NULL, `rating` TEXT, `categoryName` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `tabName` TEXT NOT NULL, `tabTag` TEXT NOT NULL, `inAppTagName` TEXT NOT NULL, `inAppUniqueTag` TEXT NOT NULL, PRIMARY KEY(`categoryId`, `tabTag`, `subsiteId`, `inAppTagName`, `inAppUniqueTag`))");
        // Reposts is keyed on (id, entryId, inAppTagName): one row per reposting id per entry per
        // tag name. isMe, isVerified and isReposted are nullable flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Reposts` (`entryId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, `isMe` INTEGER, `isVerified` INTEGER, `isReposted` INTEGER, `inAppTagName` TEXT NOT NULL, PRIMARY KEY(`id`, `entryId`, `inAppTagName`))");
        // Timeout is keyed on id, and each row stores two required entry ids,
        // lastVisibleEntryIdInMyFeed and lastVisibleEntryIdInAllSite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Timeout` (`id` INTEGER NOT NULL, `lastVisibleEntryIdInMyFeed` INTEGER NOT NULL, `lastVisibleEntryIdInAllSite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Drafts keeps one row per entryId, so a second draft for the same entry conflicts with
        // the first on the key. commentText is required and replyCommentId may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Drafts` (`entryId` INTEGER NOT NULL, `commentText` TEXT NOT NULL, `replyCommentId` INTEGER, PRIMARY KEY(`entryId`))");
        // PagingRemoteKeys keeps one row per label. Every other column is nullable, including
        // offset, lastSortingValue (REAL), prevOffset, nextOffset and objectId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PagingRemoteKeys` (`label` TEXT NOT NULL, `offset` INTEGER, `lastId` INTEGER, `lastSortingValue` REAL, `prevOffset` INTEGER, `nextOffset` INTEGER, `objectId` INTEGER, PRIMARY KEY(`label`))");
        // NotificationsCount keeps one required count per label.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationsCount` (`label` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`label`))");
        // room_master_table holds the schema identity hash that RoomOpenHelper reads back when the
        // file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running createAllTables again
        // overwrites the hash instead of adding a row. The string must equal the first hash passed
        // to RoomOpenHelper, or the identity check on open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ace3de1955d1ac5520c33bd596aa326')");
      }

      // RoomOpenHelper calls this when it falls back to a destructive migration, and then runs
      // createAllTables, so every cached row is lost. The drops use IF EXISTS, so a table missing
      // from an older file does not stop the rest. room_master_table is not dropped here;
      // createAllTables rewrites its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Singles`");
        _db.execSQL("DROP TABLE IF EXISTS `Attaches`");
        _db.execSQL("DROP TABLE IF EXISTS `Blocks`");
        _db.execSQL("DROP TABLE IF EXISTS `Bookmarks`");
        _db.execSQL("DROP TABLE IF EXISTS `Entries`");
        _db.execSQL("DROP TABLE IF EXISTS `Vacancies`");
        _db.execSQL("DROP TABLE IF EXISTS `Events`");
        _db.execSQL("DROP TABLE IF EXISTS `MessengerAuthors`");
        _db.execSQL("DROP TABLE IF EXISTS `MessengerChannels`");
        _db.execSQL("DROP TABLE IF EXISTS `MessengerMessages`");
        _db.execSQL("DROP TABLE IF EXISTS `MessengerChannelSettings`");
        _db.execSQL("DROP TABLE IF EXISTS `Subsites`");
        _db.execSQL("DROP TABLE IF EXISTS `Comments`");
        _db.execSQL("DROP TABLE IF EXISTS `Voters`");
        _db.execSQL("DROP TABLE IF EXISTS `Notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `Mentions`");
        _db.execSQL("DROP TABLE IF EXISTS `ViewsPromo`");
        _db.execSQL("DROP TABLE IF EXISTS `Keywords`");
        _db.execSQL("DROP TABLE IF EXISTS `BlackListInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ConsolidationItemPositions`");
        _db.execSQL("DROP TABLE IF EXISTS `Rating`");
        _db.execSQL("DROP TABLE IF EXISTS `Reposts`");
        _db.execSQL("DROP TABLE IF EXISTS `Timeout`");
        _db.execSQL("DROP TABLE IF EXISTS `Drafts`");
        _db.execSQL("DROP TABLE IF EXISTS `PagingRemoteKeys`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationsCount`");
        // After the drops, each registered RoomDatabase.Callback receives onDestructiveMigration
        // with the same connection. mCallbacks is null when no callbacks were registered, hence
        // the check. The size is read once before the loop, so a callback added to the list during
        // the loop is not called this time.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a file that had no schema, and forwards the event to each
      // registered callback in list order. It runs no SQL of its own.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs when a connection is opened, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the inherited mDatabase before the tracker setup and the
        // callbacks below run.
        AppDatabase_Impl.this.mDatabase = _db;
        // Prepares the InvalidationTracker built in createInvalidationTracker on this connection,
        // so observers registered on the 26 table names can be notified of later writes.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Does nothing; RoomOpenHelper calls it before running migrations.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations have completed.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers from the file. No CREATE statement in
        // createAllTables declares an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected TableInfo for each table in turn and compares it with what
      // TableInfo.read finds in the file. The first mismatch returns a failing result that carries
      // both descriptions, and RoomOpenHelper turns that into an IllegalStateException. Tables
      // after the first mismatch are not checked, so if Attaches and Blocks both differ, only
      // Attaches is reported.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the five columns put next. With HashMap's default 0.75 load
        // factor, 5 rounds up to an 8-slot table with room for 6 entries, so filling it causes no
        // resize.
        final HashMap<String, TableInfo.Column> _columnsSingles = new HashMap<String, TableInfo.Column>(5);
        // TableInfo.Column takes the name, the declared type, the NOT NULL flag, the 1-based
        // position in the primary key (0 when outside it), the default value and the origin. Here
        // name gets 1 because Singles is keyed on name alone, and id gets 0 even though it is NOT
        // NULL.
        _columnsSingles.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSingles.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSingles.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSingles.put("expire", new TableInfo.Column("expire", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSingles.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the file is expected to have neither on Singles.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSingles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSingles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSingles = new TableInfo("Singles", _columnsSingles, _foreignKeysSingles, _indicesSingles);
        // TableInfo.read queries the live file for this table's columns, foreign keys and indices.
        // For a table that does not exist it finds no columns, so the comparison below fails.
        final TableInfo _existingSingles = TableInfo.read(_db, "Singles");
        // Columns are held in a map keyed by name, so their order in the CREATE statement does not
        // matter here. The name, type, NOT NULL flag and key position do.
        if (! _infoSingles.equals(_existingSingles)) {
          // The message names the table and its entity class and prints the expected and found
          // descriptions one after the other, which shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "Singles(ru.galnelio.osnova.db.entities.DBSingle).\n"
                  + " Expected:\n" + _infoSingles + "\n"
                  + " Found:\n" + _existingSingles);
        }
        // The capacity of 84 matches the 84 put calls below. HashMap sizes the table to 128 slots
        // with a threshold of 96, so filling it causes no resize.
        final HashMap<String, TableInfo.Column> _columnsAttaches = new HashMap<String, TableInfo.Column>(84);
        // Key positions follow PRIMARY KEY(id, commentId, mId, inAppTagName): id 1, commentId 2,
        // mId 3, inAppTagName 4, even though mId is put first. A key reordered in the CREATE
        // statement must be renumbered here too.
        _columnsAttaches.put("mId", new TableInfo.Column("mId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("commentId", new TableInfo.Column("commentId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("inAppSaveForever", new TableInfo.Column("inAppSaveForever", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // entityHash is NOT NULL but has position 0, so two attachments that differ only in
        // entityHash share the same key.
        _columnsAttaches.put("entityHash", new TableInfo.Column("entityHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_uuid", new TableInfo.Column("thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_width", new TableInfo.Column("thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_height", new TableInfo.Column("thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_type", new TableInfo.Column("thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_color", new TableInfo.Column("thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_extService_name", new TableInfo.Column("thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_extService_id", new TableInfo.Column("thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_extService_mp4Url", new TableInfo.Column("thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_extService_data_name", new TableInfo.Column("thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_extService_data_oId", new TableInfo.Column("thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_extService_data_vId", new TableInfo.Column("thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("thumb_extService_data_hash", new TableInfo.Column("thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_time", new TableInfo.Column("video_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_uuid", new TableInfo.Column("video_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_width", new TableInfo.Column("video_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_height", new TableInfo.Column("video_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_type", new TableInfo.Column("video_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_color", new TableInfo.Column("video_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_extService_name", new TableInfo.Column("video_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_extService_id", new TableInfo.Column("video_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_extService_mp4Url", new TableInfo.Column("video_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_extService_data_name", new TableInfo.Column("video_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_extService_data_oId", new TableInfo.Column("video_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_extService_data_vId", new TableInfo.Column("video_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_thumb_extService_data_hash", new TableInfo.Column("video_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_extService_name", new TableInfo.Column("video_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_extService_id", new TableInfo.Column("video_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_extService_mp4Url", new TableInfo.Column("video_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_extService_data_name", new TableInfo.Column("video_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_extService_data_oId", new TableInfo.Column("video_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_extService_data_vId", new TableInfo.Column("video_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("video_extService_data_hash", new TableInfo.Column("video_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_bitrate", new TableInfo.Column("movie_bitrate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // movie_duration is the one REAL column in Attaches, and its expected type must stay REAL
        // to match the CREATE statement.
        _columnsAttaches.put("movie_duration", new TableInfo.Column("movie_duration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_hasAudio", new TableInfo.Column("movie_hasAudio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_uuid", new TableInfo.Column("movie_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_width", new TableInfo.Column("movie_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_height", new TableInfo.Column("movie_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_type", new TableInfo.Column("movie_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_color", new TableInfo.Column("movie_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_extService_name", new TableInfo.Column("movie_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_extService_id", new TableInfo.Column("movie_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_extService_mp4Url", new TableInfo.Column("movie_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_extService_data_name", new TableInfo.Column("movie_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_extService_data_oId", new TableInfo.Column("movie_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_extService_data_vId", new TableInfo.Column("movie_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("movie_thumb_extService_data_hash", new TableInfo.Column("movie_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_title", new TableInfo.Column("link_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_description", new TableInfo.Column("link_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_uuid", new TableInfo.Column("link_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_width", new TableInfo.Column("link_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_height", new TableInfo.Column("link_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_type", new TableInfo.Column("link_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_color", new TableInfo.Column("link_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_extService_name", new TableInfo.Column("link_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_extService_id", new TableInfo.Column("link_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_extService_mp4Url", new TableInfo.Column("link_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_extService_data_name", new TableInfo.Column("link_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_extService_data_oId", new TableInfo.Column("link_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_extService_data_vId", new TableInfo.Column("link_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("link_thumb_extService_data_hash", new TableInfo.Column("link_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_text", new TableInfo.Column("social_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_url", new TableInfo.Column("social_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_avatar", new TableInfo.Column("social_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_name", new TableInfo.Column("social_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_username", new TableInfo.Column("social_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_time", new TableInfo.Column("social_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_profileLink", new TableInfo.Column("social_profileLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_verified", new TableInfo.Column("social_verified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_likesCount", new TableInfo.Column("social_likesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_commentsCount", new TableInfo.Column("social_commentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_viewsCount", new TableInfo.Column("social_viewsCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_media", new TableInfo.Column("social_media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_quotedPostAuthorName", new TableInfo.Column("social_quotedPostAuthorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttaches.put("social_quotedPostUrl", new TableInfo.Column("social_quotedPostUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Attaches is expected to have no foreign keys and no indices beyond its primary key.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttaches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttaches = new TableInfo("Attaches", _columnsAttaches, _foreignKeysAttaches, _indicesAttaches);
        // Reads the live Attaches table from the file for comparison.
        final TableInfo _existingAttaches = TableInfo.read(_db, "Attaches");
        if (! _infoAttaches.equals(_existingAttaches)) {
          return new RoomOpenHelper.ValidationResult(false, "Attaches(ru.galnelio.osnova.db.entities.DBAttach).\n"
                  + " Expected:\n" + _infoAttaches + "\n"
                  + " Found:\n" + _existingAttaches);
        }
        // 136 columns, one per put below. HashMap rounds the capacity to 256 slots with a
        // threshold of 192, so the puts cause no resize.
        final HashMap<String, TableInfo.Column> _columnsBlocks = new HashMap<String, TableInfo.Column>(136);
        // Key positions follow PRIMARY KEY(id, entryId, entryTag): id 1, entryId 2, entryTag 3.
        // entryIdTagName is NOT NULL but not part of the key.
        _columnsBlocks.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("entryTag", new TableInfo.Column("entryTag", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("entryIdTagName", new TableInfo.Column("entryIdTagName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("cover", new TableInfo.Column("cover", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("anchor", new TableInfo.Column("anchor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("listItems", new TableInfo.Column("listItems", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("inAppSaveForever", new TableInfo.Column("inAppSaveForever", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_title", new TableInfo.Column("audio_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_hash", new TableInfo.Column("audio_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_mp3url", new TableInfo.Column("audio_mp3url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // audio_duration is REAL, like movie_duration in Attaches; changing either type in one
        // place only fails validation.
        _columnsBlocks.put("audio_duration", new TableInfo.Column("audio_duration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_listensCount", new TableInfo.Column("audio_listensCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_uuid", new TableInfo.Column("audio_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_width", new TableInfo.Column("audio_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_height", new TableInfo.Column("audio_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_type", new TableInfo.Column("audio_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_color", new TableInfo.Column("audio_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_extService_name", new TableInfo.Column("audio_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_extService_id", new TableInfo.Column("audio_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_extService_mp4Url", new TableInfo.Column("audio_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_extService_data_name", new TableInfo.Column("audio_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_extService_data_oId", new TableInfo.Column("audio_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_extService_data_vId", new TableInfo.Column("audio_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("audio_thumb_extService_data_hash", new TableInfo.Column("audio_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_time", new TableInfo.Column("video_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_uuid", new TableInfo.Column("video_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_width", new TableInfo.Column("video_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_height", new TableInfo.Column("video_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_type", new TableInfo.Column("video_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_color", new TableInfo.Column("video_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_extService_name", new TableInfo.Column("video_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_extService_id", new TableInfo.Column("video_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_extService_mp4Url", new TableInfo.Column("video_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_extService_data_name", new TableInfo.Column("video_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_extService_data_oId", new TableInfo.Column("video_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_extService_data_vId", new TableInfo.Column("video_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_thumb_extService_data_hash", new TableInfo.Column("video_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_extService_name", new TableInfo.Column("video_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_extService_id", new TableInfo.Column("video_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_extService_mp4Url", new TableInfo.Column("video_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_extService_data_name", new TableInfo.Column("video_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_extService_data_oId", new TableInfo.Column("video_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_extService_data_vId", new TableInfo.Column("video_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("video_extService_data_hash", new TableInfo.Column("video_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_title", new TableInfo.Column("link_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_description", new TableInfo.Column("link_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_uuid", new TableInfo.Column("link_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_width", new TableInfo.Column("link_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_height", new TableInfo.Column("link_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_type", new TableInfo.Column("link_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_color", new TableInfo.Column("link_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_extService_name", new TableInfo.Column("link_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_extService_id", new TableInfo.Column("link_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_extService_mp4Url", new TableInfo.Column("link_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_extService_data_name", new TableInfo.Column("link_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_extService_data_oId", new TableInfo.Column("link_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_extService_data_vId", new TableInfo.Column("link_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("link_thumb_extService_data_hash", new TableInfo.Column("link_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("number_number", new TableInfo.Column("number_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("number_title", new TableInfo.Column("number_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("header_text", new TableInfo.Column("header_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("header_style", new TableInfo.Column("header_style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("warning_title", new TableInfo.Column("warning_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("warning_text", new TableInfo.Column("warning_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("button_text", new TableInfo.Column("button_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("button_url", new TableInfo.Column("button_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("button_textColor", new TableInfo.Column("button_textColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("button_backgroundColor", new TableInfo.Column("button_backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("incut_text", new TableInfo.Column("incut_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("incut_textSize", new TableInfo.Column("incut_textSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("incut_type", new TableInfo.Column("incut_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_text", new TableInfo.Column("quote_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_textSize", new TableInfo.Column("quote_textSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_type", new TableInfo.Column("quote_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_subline1", new TableInfo.Column("quote_subline1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_subline2", new TableInfo.Column("quote_subline2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_uuid", new TableInfo.Column("quote_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_width", new TableInfo.Column("quote_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_height", new TableInfo.Column("quote_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_type", new TableInfo.Column("quote_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_color", new TableInfo.Column("quote_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_extService_name", new TableInfo.Column("quote_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_extService_id", new TableInfo.Column("quote_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_extService_mp4Url", new TableInfo.Column("quote_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_extService_data_name", new TableInfo.Column("quote_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_extService_data_oId", new TableInfo.Column("quote_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_extService_data_vId", new TableInfo.Column("quote_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quote_thumb_extService_data_hash", new TableInfo.Column("quote_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The quiz_ group stores several values as JSON text (itemsJson, randomVotedUsersJson,
        // winnerJson, userVotedJson). The schema sees them only as TEXT, so their inner structure
        // is not checked here.
        _columnsBlocks.put("quiz_hash", new TableInfo.Column("quiz_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_tmpHash", new TableInfo.Column("quiz_tmpHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_title", new TableInfo.Column("quiz_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_itemsJson", new TableInfo.Column("quiz_itemsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_isPublic", new TableInfo.Column("quiz_isPublic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_dateCreated", new TableInfo.Column("quiz_dateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_randomVotedUsersJson", new TableInfo.Column("quiz_randomVotedUsersJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_winnerJson", new TableInfo.Column("quiz_winnerJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_userVotedJson", new TableInfo.Column("quiz_userVotedJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("quiz_isResultsLoaded", new TableInfo.Column("quiz_isResultsLoaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_text", new TableInfo.Column("social_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_url", new TableInfo.Column("social_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_avatar", new TableInfo.Column("social_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_name", new TableInfo.Column("social_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_username", new TableInfo.Column("social_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_time", new TableInfo.Column("social_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_profileLink", new TableInfo.Column("social_profileLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_verified", new TableInfo.Column("social_verified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_likesCount", new TableInfo.Column("social_likesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_commentsCount", new TableInfo.Column("social_commentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_viewsCount", new TableInfo.Column("social_viewsCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_media", new TableInfo.Column("social_media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_quotedPostAuthorName", new TableInfo.Column("social_quotedPostAuthorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("social_quotedPostUrl", new TableInfo.Column("social_quotedPostUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("yamusic_src", new TableInfo.Column("yamusic_src", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_title", new TableInfo.Column("person_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_description", new TableInfo.Column("person_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_uuid", new TableInfo.Column("person_thumb_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_width", new TableInfo.Column("person_thumb_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_height", new TableInfo.Column("person_thumb_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_type", new TableInfo.Column("person_thumb_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_color", new TableInfo.Column("person_thumb_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_extService_name", new TableInfo.Column("person_thumb_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_extService_id", new TableInfo.Column("person_thumb_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_extService_mp4Url", new TableInfo.Column("person_thumb_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_extService_data_name", new TableInfo.Column("person_thumb_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_extService_data_oId", new TableInfo.Column("person_thumb_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_extService_data_vId", new TableInfo.Column("person_thumb_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("person_thumb_extService_data_hash", new TableInfo.Column("person_thumb_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // embed_embedEntry is the last Blocks column, nullable TEXT, completing the 136.
        _columnsBlocks.put("embed_embedEntry", new TableInfo.Column("embed_embedEntry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlocks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlocks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlocks = new TableInfo("Blocks", _columnsBlocks, _foreignKeysBlocks, _indicesBlocks);
        final TableInfo _existingBlocks = TableInfo.read(_db, "Blocks");
        if (! _infoBlocks.equals(_existingBlocks)) {
          return new RoomOpenHelper.ValidationResult(false, "Blocks(ru.galnelio.osnova.db.entities.DBBlock).\n"
                  + " Expected:\n" + _infoBlocks + "\n"
                  + " Found:\n" + _existingBlocks);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(5);
        // bid has key position 1 as the rowid alias. Of the other four columns, only date and
        // inAppTagName are NOT NULL.
        _columnsBookmarks.put("bid", new TableInfo.Column("bid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(1);
        // The expected index is unique and lists id, type and inAppTagName in that order. Its
        // name, uniqueness and column order have to match the CREATE UNIQUE INDEX statement.
        _indicesBookmarks.add(new TableInfo.Index("index_Bookmarks_id_type_inAppTagName", true, Arrays.asList("id","type","inAppTagName")));
        final TableInfo _infoBookmarks = new TableInfo("Bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(_db, "Bookmarks");
        if (! _infoBookmarks.equals(_existingBookmarks)) {
          return new RoomOpenHelper.ValidationResult(false, "Bookmarks(ru.galnelio.osnova.db.entities.DBBookmark).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        // 59 columns, one put for each column in the Entries CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEntries = new HashMap<String, TableInfo.Column>(59);
        // Key positions follow PRIMARY KEY(id, inAppTagName, repostAuthorId, entityHash): id 1,
        // inAppTagName 2, repostAuthorId 3, entityHash 4.
        _columnsEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("subsiteId", new TableInfo.Column("subsiteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("dateFavorite", new TableInfo.Column("dateFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("hitsCount", new TableInfo.Column("hitsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isCommentsEnabled", new TableInfo.Column("isCommentsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isLikesEnabled", new TableInfo.Column("isLikesEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isRepost", new TableInfo.Column("isRepost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("canEdit", new TableInfo.Column("canEdit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // repostAuthorId is NOT NULL and part of the key, so every entry row needs a value here.
        // coAuthorId, by contrast, is nullable and outside the key.
        _columnsEntries.put("repostAuthorId", new TableInfo.Column("repostAuthorId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isRepostedByMe", new TableInfo.Column("isRepostedByMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("subscribedToThreads", new TableInfo.Column("subscribedToThreads", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isShowThanks", new TableInfo.Column("isShowThanks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isStillUpdating", new TableInfo.Column("isStillUpdating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isFilledEditors", new TableInfo.Column("isFilledEditors", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isEditorial", new TableInfo.Column("isEditorial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isPromoted", new TableInfo.Column("isPromoted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("coAuthorId", new TableInfo.Column("coAuthorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isFlash", new TableInfo.Column("isFlash", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("isBlur", new TableInfo.Column("isBlur", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("inAppIsOffline", new TableInfo.Column("inAppIsOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("inAppIsNative", new TableInfo.Column("inAppIsNative", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("inAppIsQuizNative", new TableInfo.Column("inAppIsQuizNative", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("inAppPosition", new TableInfo.Column("inAppPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("inAppSaveForever", new TableInfo.Column("inAppSaveForever", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("inAppTimelinePosition", new TableInfo.Column("inAppTimelinePosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("entityHash", new TableInfo.Column("entityHash", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("authorEntityHash", new TableInfo.Column("authorEntityHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("subsiteEntityHash", new TableInfo.Column("subsiteEntityHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("coAuthorEntityHash", new TableInfo.Column("coAuthorEntityHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("repostAuthorEntityHash", new TableInfo.Column("repostAuthorEntityHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("html_layout", new TableInfo.Column("html_layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("html_version", new TableInfo.Column("html_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("counters_comments", new TableInfo.Column("counters_comments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("counters_favorites", new TableInfo.Column("counters_favorites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("counters_reposts", new TableInfo.Column("counters_reposts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("commentsSeenCount_count", new TableInfo.Column("commentsSeenCount_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("commentsSeenCount_date", new TableInfo.Column("commentsSeenCount_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("likes_summ", new TableInfo.Column("likes_summ", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("likes_count", new TableInfo.Column("likes_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("likes_isLiked", new TableInfo.Column("likes_isLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("likes_isHidden", new TableInfo.Column("likes_isHidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("etcControls_editEntry", new TableInfo.Column("etcControls_editEntry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("etcControls_pinContent", new TableInfo.Column("etcControls_pinContent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("etcControls_unpublishEntry", new TableInfo.Column("etcControls_unpublishEntry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("etcControls_banSubsite", new TableInfo.Column("etcControls_banSubsite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("etcControls_remove", new TableInfo.Column("etcControls_remove", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("commentEditor_enabled", new TableInfo.Column("commentEditor_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("commentEditor_who", new TableInfo.Column("commentEditor_who", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("commentEditor_text", new TableInfo.Column("commentEditor_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("commentEditor_until", new TableInfo.Column("commentEditor_until", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntries.put("commentEditor_reason", new TableInfo.Column("commentEditor_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntries = new TableInfo("Entries", _columnsEntries, _foreignKeysEntries, _indicesEntries);
        final TableInfo _existingEntries = TableInfo.read(_db, "Entries");
        if (! _infoEntries.equals(_existingEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "Entries(ru.galnelio.osnova.db.entities.DBEntry).\n"
                  + " Expected:\n" + _infoEntries + "\n"
                  + " Found:\n" + _existingEntries);
        }
        // Vacancies: 25 expected columns.
        final HashMap<String, TableInfo.Column> _columnsVacancies = new HashMap<String, TableInfo.Column>(25);
        // boosterId has position 3, after id at 1 and inAppTagName at 2, matching PRIMARY KEY(id,
        // inAppTagName, boosterId).
        _columnsVacancies.put("boosterId", new TableInfo.Column("boosterId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("salaryTo", new TableInfo.Column("salaryTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("salaryFrom", new TableInfo.Column("salaryFrom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("salaryText", new TableInfo.Column("salaryText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("area", new TableInfo.Column("area", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("areaText", new TableInfo.Column("areaText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("schedule", new TableInfo.Column("schedule", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("scheduleText", new TableInfo.Column("scheduleText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("cityId", new TableInfo.Column("cityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("favoritesCount", new TableInfo.Column("favoritesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("salary", new TableInfo.Column("salary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("inAppPosition", new TableInfo.Column("inAppPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("company_logo", new TableInfo.Column("company_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("company_url", new TableInfo.Column("company_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacancies.put("company_isVerified", new TableInfo.Column("company_isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVacancies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVacancies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVacancies = new TableInfo("Vacancies", _columnsVacancies, _foreignKeysVacancies, _indicesVacancies);
        final TableInfo _existingVacancies = TableInfo.read(_db, "Vacancies");
        if (! _infoVacancies.equals(_existingVacancies)) {
          return new RoomOpenHelper.ValidationResult(false, "Vacancies(ru.galnelio.osnova.db.entities.DBVacancy).\n"
                  + " Expected:\n" + _infoVacancies + "\n"
                  + " Found:\n" + _existingVacancies);
        }
        // Events: 18 expected columns, keyed on id (1) and inAppTagName (2).
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(18);
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("cityId", new TableInfo.Column("cityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("favoritesCount", new TableInfo.Column("favoritesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("interested", new TableInfo.Column("interested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("inAppPosition", new TableInfo.Column("inAppPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("company_logo", new TableInfo.Column("company_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("company_url", new TableInfo.Column("company_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("company_isVerified", new TableInfo.Column("company_isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("Events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "Events");
        if (! _infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "Events(ru.galnelio.osnova.db.entities.DBEvent).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        // MessengerAuthors: both key columns are TEXT.
        final HashMap<String, TableInfo.Column> _columnsMessengerAuthors = new HashMap<String, TableInfo.Column>(7);
        // chId has position 2 and id has position 1, following PRIMARY KEY(id, chId) rather than
        // the order of the puts.
        _columnsMessengerAuthors.put("chId", new TableInfo.Column("chId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerAuthors.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerAuthors.put("isBanned", new TableInfo.Column("isBanned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerAuthors.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerAuthors.put("lastSeen", new TableInfo.Column("lastSeen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerAuthors.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerAuthors.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerAuthors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerAuthors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerAuthors = new TableInfo("MessengerAuthors", _columnsMessengerAuthors, _foreignKeysMessengerAuthors, _indicesMessengerAuthors);
        final TableInfo _existingMessengerAuthors = TableInfo.read(_db, "MessengerAuthors");
        if (! _infoMessengerAuthors.equals(_existingMessengerAuthors)) {
          return new RoomOpenHelper.ValidationResult(false, "MessengerAuthors(ru.galnelio.osnova.db.entities.DBMessengerAuthor).\n"
                  + " Expected:\n" + _infoMessengerAuthors + "\n"
                  + " Found:\n" + _existingMessengerAuthors);
        }
        // MessengerChannels: 34 expected columns with a single-column key.
        final HashMap<String, TableInfo.Column> _columnsMessengerChannels = new HashMap<String, TableInfo.Column>(34);
        // idOriginal is the sole key column; channelId is NOT NULL but has position 0.
        _columnsMessengerChannels.put("idOriginal", new TableInfo.Column("idOriginal", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("dtCreated", new TableInfo.Column("dtCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("dtUpdated", new TableInfo.Column("dtUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("dtLeave", new TableInfo.Column("dtLeave", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("pendingAcceptance", new TableInfo.Column("pendingAcceptance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("role", new TableInfo.Column("role", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("membersCount", new TableInfo.Column("membersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("isMuted", new TableInfo.Column("isMuted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("isEnabledMessenger", new TableInfo.Column("isEnabledMessenger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("isIgnored", new TableInfo.Column("isIgnored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("ignoredType", new TableInfo.Column("ignoredType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("isBanned", new TableInfo.Column("isBanned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("isInexistent", new TableInfo.Column("isInexistent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("inAppPosition", new TableInfo.Column("inAppPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default string CURRENT_TIMESTAMP must match DEFAULT CURRENT_TIMESTAMP in the CREATE
        // statement, since the default is part of the expected column.
        _columnsMessengerChannels.put("inAppLastModified", new TableInfo.Column("inAppLastModified", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_id", new TableInfo.Column("lastMessage_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_type", new TableInfo.Column("lastMessage_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_authorId", new TableInfo.Column("lastMessage_authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_authorTitle", new TableInfo.Column("lastMessage_authorTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_authorLastSeen", new TableInfo.Column("lastMessage_authorLastSeen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_text", new TableInfo.Column("lastMessage_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_status", new TableInfo.Column("lastMessage_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_removed", new TableInfo.Column("lastMessage_removed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_dtCreated", new TableInfo.Column("lastMessage_dtCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_mediaCount", new TableInfo.Column("lastMessage_mediaCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannels.put("lastMessage_paramsJson", new TableInfo.Column("lastMessage_paramsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerChannels = new TableInfo("MessengerChannels", _columnsMessengerChannels, _foreignKeysMessengerChannels, _indicesMessengerChannels);
        final TableInfo _existingMessengerChannels = TableInfo.read(_db, "MessengerChannels");
        if (! _infoMessengerChannels.equals(_existingMessengerChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "MessengerChannels(ru.galnelio.osnova.db.entities.DBMessengerChannel).\n"
                  + " Expected:\n" + _infoMessengerChannels + "\n"
                  + " Found:\n" + _existingMessengerChannels);
        }
        // MessengerMessages: 23 expected columns keyed on messageId.
        final HashMap<String, TableInfo.Column> _columnsMessengerMessages = new HashMap<String, TableInfo.Column>(23);
        _columnsMessengerMessages.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("authorId", new TableInfo.Column("authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("removed", new TableInfo.Column("removed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("dtCreated", new TableInfo.Column("dtCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("paramsJson", new TableInfo.Column("paramsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("inAppStatus", new TableInfo.Column("inAppStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Same CURRENT_TIMESTAMP default as in MessengerChannels, so both places change together.
        _columnsMessengerMessages.put("inAppLastModified", new TableInfo.Column("inAppLastModified", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("inAppMedia", new TableInfo.Column("inAppMedia", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("inAppIsDraft", new TableInfo.Column("inAppIsDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_id", new TableInfo.Column("replyTo_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_type", new TableInfo.Column("replyTo_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_authorId", new TableInfo.Column("replyTo_authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_authorTitle", new TableInfo.Column("replyTo_authorTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_status", new TableInfo.Column("replyTo_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_text", new TableInfo.Column("replyTo_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_removed", new TableInfo.Column("replyTo_removed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("replyTo_mediaCount", new TableInfo.Column("replyTo_mediaCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("channel_idOriginal", new TableInfo.Column("channel_idOriginal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerMessages.put("channel_type", new TableInfo.Column("channel_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerMessages = new TableInfo("MessengerMessages", _columnsMessengerMessages, _foreignKeysMessengerMessages, _indicesMessengerMessages);
        final TableInfo _existingMessengerMessages = TableInfo.read(_db, "MessengerMessages");
        if (! _infoMessengerMessages.equals(_existingMessengerMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "MessengerMessages(ru.galnelio.osnova.db.entities.DBMessengerMessage).\n"
                  + " Expected:\n" + _infoMessengerMessages + "\n"
                  + " Found:\n" + _existingMessengerMessages);
        }
        // MessengerChannelSettings: two columns, chId as the key.
        final HashMap<String, TableInfo.Column> _columnsMessengerChannelSettings = new HashMap<String, TableInfo.Column>(2);
        _columnsMessengerChannelSettings.put("chId", new TableInfo.Column("chId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessengerChannelSettings.put("readBeforeTime", new TableInfo.Column("readBeforeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessengerChannelSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessengerChannelSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessengerChannelSettings = new TableInfo("MessengerChannelSettings", _columnsMessengerChannelSettings, _foreignKeysMessengerChannelSettings, _indicesMessengerChannelSettings);
        final TableInfo _existingMessengerChannelSettings = TableInfo.read(_db, "MessengerChannelSettings");
        if (! _infoMessengerChannelSettings.equals(_existingMessengerChannelSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "MessengerChannelSettings(ru.galnelio.osnova.db.entities.DBMessengerChannelSettings).\n"
                  + " Expected:\n" + _infoMessengerChannelSettings + "\n"
                  + " Found:\n" + _existingMessengerChannelSettings);
        }
        // Subsites: 81 columns. HashMap sizes the table to 128 slots with a threshold of 96, so
        // the puts cause no resize.
        final HashMap<String, TableInfo.Column> _columnsSubsites = new HashMap<String, TableInfo.Column>(81);
        // Key positions follow PRIMARY KEY(id, inAppDataType, inAppTagName, inAppUniqueTag): id 1,
        // inAppDataType 2, inAppTagName 3, inAppUniqueTag 4.
        _columnsSubsites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("rules", new TableInfo.Column("rules", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("karma", new TableInfo.Column("karma", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isMuted", new TableInfo.Column("isMuted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isPlus", new TableInfo.Column("isPlus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isEnableWriting", new TableInfo.Column("isEnableWriting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isBanned", new TableInfo.Column("isBanned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isSubscribed", new TableInfo.Column("isSubscribed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isRecommended", new TableInfo.Column("isRecommended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isUnsubscribable", new TableInfo.Column("isUnsubscribable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isSubscribedToNewPosts", new TableInfo.Column("isSubscribedToNewPosts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isSubsitesTuned", new TableInfo.Column("isSubsitesTuned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("activeUntil", new TableInfo.Column("activeUntil", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("pushTopic", new TableInfo.Column("pushTopic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("userHash", new TableInfo.Column("userHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("messengerHash", new TableInfo.Column("messengerHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("messengerHashExpirationTime", new TableInfo.Column("messengerHashExpirationTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("canChangeAvatar", new TableInfo.Column("canChangeAvatar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("canChangeCover", new TableInfo.Column("canChangeCover", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("onlineStatusText", new TableInfo.Column("onlineStatusText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isAvailableForMessenger", new TableInfo.Column("isAvailableForMessenger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("subscribersAvatars", new TableInfo.Column("subscribersAvatars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("socialAccounts", new TableInfo.Column("socialAccounts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("userHashes", new TableInfo.Column("userHashes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("hashtags", new TableInfo.Column("hashtags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("threeSubscribersTag", new TableInfo.Column("threeSubscribersTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("threeSubscriptionsTag", new TableInfo.Column("threeSubscriptionsTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isBlurNsfw", new TableInfo.Column("isBlurNsfw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("hidePromoBlocks", new TableInfo.Column("hidePromoBlocks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("isNameWasChanged", new TableInfo.Column("isNameWasChanged", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("nameChangeNextDate", new TableInfo.Column("nameChangeNextDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("subsiteSubType", new TableInfo.Column("subsiteSubType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("inAppPosition", new TableInfo.Column("inAppPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("inAppDataType", new TableInfo.Column("inAppDataType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("inAppSaveForever", new TableInfo.Column("inAppSaveForever", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("inAppUniqueTag", new TableInfo.Column("inAppUniqueTag", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("contacts_socials", new TableInfo.Column("contacts_socials", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("contacts_siteTitle", new TableInfo.Column("contacts_siteTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("contacts_siteUrl", new TableInfo.Column("contacts_siteUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("contacts_email", new TableInfo.Column("contacts_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("contacts_contacts", new TableInfo.Column("contacts_contacts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_entries", new TableInfo.Column("counters_entries", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_comments", new TableInfo.Column("counters_comments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_favorites", new TableInfo.Column("counters_favorites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_events", new TableInfo.Column("counters_events", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_vacancies", new TableInfo.Column("counters_vacancies", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_subscribers", new TableInfo.Column("counters_subscribers", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_subscriptions", new TableInfo.Column("counters_subscriptions", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("counters_votes_entries", new TableInfo.Column("counters_votes_entries", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("commentEditor_enabled", new TableInfo.Column("commentEditor_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("commentEditor_who", new TableInfo.Column("commentEditor_who", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("commentEditor_text", new TableInfo.Column("commentEditor_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("commentEditor_until", new TableInfo.Column("commentEditor_until", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("commentEditor_reason", new TableInfo.Column("commentEditor_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_uuid", new TableInfo.Column("cover_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_width", new TableInfo.Column("cover_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_height", new TableInfo.Column("cover_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_type", new TableInfo.Column("cover_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_color", new TableInfo.Column("cover_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_extService_name", new TableInfo.Column("cover_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_extService_id", new TableInfo.Column("cover_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_extService_mp4Url", new TableInfo.Column("cover_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_extService_data_name", new TableInfo.Column("cover_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_extService_data_oId", new TableInfo.Column("cover_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_extService_data_vId", new TableInfo.Column("cover_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("cover_extService_data_hash", new TableInfo.Column("cover_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("bannedInfo_text", new TableInfo.Column("bannedInfo_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("bannedInfo_until", new TableInfo.Column("bannedInfo_until", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubsites.put("bannedInfo_reason", new TableInfo.Column("bannedInfo_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubsites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubsites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubsites = new TableInfo("Subsites", _columnsSubsites, _foreignKeysSubsites, _indicesSubsites);
        final TableInfo _existingSubsites = TableInfo.read(_db, "Subsites");
        if (! _infoSubsites.equals(_existingSubsites)) {
          return new RoomOpenHelper.ValidationResult(false, "Subsites(ru.galnelio.osnova.db.entities.DBSubsite).\n"
                  + " Expected:\n" + _infoSubsites + "\n"
                  + " Found:\n" + _existingSubsites);
        }
        // Comments: 34 expected columns.
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(34);
        // position is put first but has key position 2. commentId is 1 and inAppTagName is 3, as
        // in PRIMARY KEY(commentId, position, inAppTagName).
        _columnsComments.put("position", new TableInfo.Column("position", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("commentId", new TableInfo.Column("commentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("authorId", new TableInfo.Column("authorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("lastModificationDate", new TableInfo.Column("lastModificationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("dateFavorite", new TableInfo.Column("dateFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isEdited", new TableInfo.Column("isEdited", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("attaches", new TableInfo.Column("attaches", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isIgnored", new TableInfo.Column("isIgnored", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("replyTo", new TableInfo.Column("replyTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("hasBranch", new TableInfo.Column("hasBranch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isPinnedTop", new TableInfo.Column("isPinnedTop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isPinnedBottom", new TableInfo.Column("isPinnedBottom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("inAppHasParty", new TableInfo.Column("inAppHasParty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("inAppPosition", new TableInfo.Column("inAppPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("inAppSaveForever", new TableInfo.Column("inAppSaveForever", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("entityHash", new TableInfo.Column("entityHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("likes_summ", new TableInfo.Column("likes_summ", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("likes_count", new TableInfo.Column("likes_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("likes_isLiked", new TableInfo.Column("likes_isLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("likes_isHidden", new TableInfo.Column("likes_isHidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("etcControls_etcControlsBanSubsite", new TableInfo.Column("etcControls_etcControlsBanSubsite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("etcControls_etcControlsPinComment", new TableInfo.Column("etcControls_etcControlsPinComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("etcControls_etcControlsRemove", new TableInfo.Column("etcControls_etcControlsRemove", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("etcControls_etcControlsRemoveThread", new TableInfo.Column("etcControls_etcControlsRemoveThread", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("donate_count", new TableInfo.Column("donate_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComments = new TableInfo("Comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "Comments");
        if (! _infoComments.equals(_existingComments)) {
          return new RoomOpenHelper.ValidationResult(false, "Comments(ru.galnelio.osnova.db.entities.DBComment).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // Voters: six columns, keyed on contentId then id.
        final HashMap<String, TableInfo.Column> _columnsVoters = new HashMap<String, TableInfo.Column>(6);
        _columnsVoters.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoters.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoters.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoters.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoters.put("sign", new TableInfo.Column("sign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoters.put("inAppSaveForever", new TableInfo.Column("inAppSaveForever", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoters = new TableInfo("Voters", _columnsVoters, _foreignKeysVoters, _indicesVoters);
        final TableInfo _existingVoters = TableInfo.read(_db, "Voters");
        if (! _infoVoters.equals(_existingVoters)) {
          return new RoomOpenHelper.ValidationResult(false, "Voters(ru.galnelio.osnova.db.entities.DBVoter).\n"
                  + " Expected:\n" + _infoVoters + "\n"
                  + " Found:\n" + _existingVoters);
        }
        // Notifications: 15 columns, keyed on id (1) then inAppTagName (2).
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(15);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("markdown", new TableInfo.Column("markdown", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("commentText", new TableInfo.Column("commentText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("inAppExpanded", new TableInfo.Column("inAppExpanded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("user_avatarUrl", new TableInfo.Column("user_avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("Notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "Notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "Notifications(ru.galnelio.osnova.db.entities.DBNotification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Mentions: six columns with id as the single key.
        final HashMap<String, TableInfo.Column> _columnsMentions = new HashMap<String, TableInfo.Column>(6);
        _columnsMentions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMentions.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMentions.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMentions.put("isMe", new TableInfo.Column("isMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMentions.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMentions.put("inAppPosition", new TableInfo.Column("inAppPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMentions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMentions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMentions = new TableInfo("Mentions", _columnsMentions, _foreignKeysMentions, _indicesMentions);
        final TableInfo _existingMentions = TableInfo.read(_db, "Mentions");
        if (! _infoMentions.equals(_existingMentions)) {
          return new RoomOpenHelper.ValidationResult(false, "Mentions(ru.galnelio.osnova.db.entities.DBMention).\n"
                  + " Expected:\n" + _infoMentions + "\n"
                  + " Found:\n" + _existingMentions);
        }
        // ViewsPromo: 57 columns, most of them the three flattened image groups.
        final HashMap<String, TableInfo.Column> _columnsViewsPromo = new HashMap<String, TableInfo.Column>(57);
        _columnsViewsPromo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("priceNumber", new TableInfo.Column("priceNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("salary", new TableInfo.Column("salary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("buttonTextValuePosition", new TableInfo.Column("buttonTextValuePosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // inAppAddedTime is the one NOT NULL column outside the key.
        _columnsViewsPromo.put("inAppAddedTime", new TableInfo.Column("inAppAddedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_isVerified", new TableInfo.Column("company_isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_uuid", new TableInfo.Column("company_avatar_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_width", new TableInfo.Column("company_avatar_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_height", new TableInfo.Column("company_avatar_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_type", new TableInfo.Column("company_avatar_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_color", new TableInfo.Column("company_avatar_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_extService_name", new TableInfo.Column("company_avatar_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_extService_id", new TableInfo.Column("company_avatar_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_extService_mp4Url", new TableInfo.Column("company_avatar_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_extService_data_name", new TableInfo.Column("company_avatar_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_extService_data_oId", new TableInfo.Column("company_avatar_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_extService_data_vId", new TableInfo.Column("company_avatar_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("company_avatar_extService_data_hash", new TableInfo.Column("company_avatar_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_name", new TableInfo.Column("subsite_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_isVerified", new TableInfo.Column("subsite_isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_uuid", new TableInfo.Column("subsite_avatar_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_width", new TableInfo.Column("subsite_avatar_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_height", new TableInfo.Column("subsite_avatar_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_type", new TableInfo.Column("subsite_avatar_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_color", new TableInfo.Column("subsite_avatar_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_extService_name", new TableInfo.Column("subsite_avatar_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_extService_id", new TableInfo.Column("subsite_avatar_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_extService_mp4Url", new TableInfo.Column("subsite_avatar_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_extService_data_name", new TableInfo.Column("subsite_avatar_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_extService_data_oId", new TableInfo.Column("subsite_avatar_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_extService_data_vId", new TableInfo.Column("subsite_avatar_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("subsite_avatar_extService_data_hash", new TableInfo.Column("subsite_avatar_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_uuid", new TableInfo.Column("cover_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_width", new TableInfo.Column("cover_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_height", new TableInfo.Column("cover_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_type", new TableInfo.Column("cover_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_color", new TableInfo.Column("cover_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_extService_name", new TableInfo.Column("cover_extService_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_extService_id", new TableInfo.Column("cover_extService_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_extService_mp4Url", new TableInfo.Column("cover_extService_mp4Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_extService_data_name", new TableInfo.Column("cover_extService_data_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_extService_data_oId", new TableInfo.Column("cover_extService_data_oId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_extService_data_vId", new TableInfo.Column("cover_extService_data_vId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewsPromo.put("cover_extService_data_hash", new TableInfo.Column("cover_extService_data_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewsPromo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewsPromo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewsPromo = new TableInfo("ViewsPromo", _columnsViewsPromo, _foreignKeysViewsPromo, _indicesViewsPromo);
        final TableInfo _existingViewsPromo = TableInfo.read(_db, "ViewsPromo");
        if (! _infoViewsPromo.equals(_existingViewsPromo)) {
          return new RoomOpenHelper.ValidationResult(false, "ViewsPromo(ru.galnelio.osnova.db.entities.DBViewsPromo).\n"
                  + " Expected:\n" + _infoViewsPromo + "\n"
                  + " Found:\n" + _existingViewsPromo);
        }
        // Keywords: both columns are key columns, text 1 and inAppTagName 2.
        final HashMap<String, TableInfo.Column> _columnsKeywords = new HashMap<String, TableInfo.Column>(2);
        _columnsKeywords.put("text", new TableInfo.Column("text", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeywords.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeywords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeywords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeywords = new TableInfo("Keywords", _columnsKeywords, _foreignKeysKeywords, _indicesKeywords);
        final TableInfo _existingKeywords = TableInfo.read(_db, "Keywords");
        if (! _infoKeywords.equals(_existingKeywords)) {
          return new RoomOpenHelper.ValidationResult(false, "Keywords(ru.galnelio.osnova.db.entities.DBKeyword).\n"
                  + " Expected:\n" + _infoKeywords + "\n"
                  + " Found:\n" + _existingKeywords);
        }
        // BlackListInfo: inAppTagName is the sole key, and data has position 0.
        final HashMap<String, TableInfo.Column> _columnsBlackListInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsBlackListInfo.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackListInfo.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackListInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackListInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackListInfo = new TableInfo("BlackListInfo", _columnsBlackListInfo, _foreignKeysBlackListInfo, _indicesBlackListInfo);
        final TableInfo _existingBlackListInfo = TableInfo.read(_db, "BlackListInfo");
        if (! _infoBlackListInfo.equals(_existingBlackListInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BlackListInfo(ru.galnelio.osnova.db.entities.DBBlackListInfo).\n"
                  + " Expected:\n" + _infoBlackListInfo + "\n"
                  + " Found:\n" + _existingBlackListInfo);
        }
        // ConsolidationItemPositions: three columns.
        final HashMap<String, TableInfo.Column> _columnsConsolidationItemPositions = new HashMap<String, TableInfo.Column>(3);
        // id is the key with position 1. TableInfo.Column has no field for AUTOINCREMENT, so that
        // property is set only by the CREATE statement and is not compared here.
        _columnsConsolidationItemPositions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsolidationItemPositions.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // inAppTagName is expected nullable here, unlike the other tables that carry it.
        _columnsConsolidationItemPositions.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsolidationItemPositions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsolidationItemPositions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsolidationItemPositions = new TableInfo("ConsolidationItemPositions", _columnsConsolidationItemPositions, _foreignKeysConsolidationItemPositions, _indicesConsolidationItemPositions);
        final TableInfo _existingConsolidationItemPositions = TableInfo.read(_db, "ConsolidationItemPositions");
        if (! _infoConsolidationItemPositions.equals(_existingConsolidationItemPositions)) {
          return new RoomOpenHelper.ValidationResult(false, "ConsolidationItemPositions(ru.galnelio.osnova.db.entities.DBConsolidationItemPositions).\n"
                  + " Expected:\n" + _infoConsolidationItemPositions + "\n"
                  + " Found:\n" + _existingConsolidationItemPositions);
        }
        // Rating: ten columns with a five-part key.
        final HashMap<String, TableInfo.Column> _columnsRating = new HashMap<String, TableInfo.Column>(10);
        // subsiteId has position 3, after categoryId (1) and tabTag (2); inAppTagName and
        // inAppUniqueTag follow at 4 and 5.
        _columnsRating.put("subsiteId", new TableInfo.Column("subsiteId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("tabName", new TableInfo.Column("tabName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("tabTag", new TableInfo.Column("tabTag", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("inAppUniqueTag", new TableInfo.Column("inAppUniqueTag", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRating = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRating = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRating = new TableInfo("Rating", _columnsRating, _foreignKeysRating, _indicesRating);
        final TableInfo _existingRating = TableInfo.read(_db, "Rating");
        if (! _infoRating.equals(_existingRating)) {
          return new RoomOpenHelper.ValidationResult(false, "Rating(ru.galnelio.osnova.db.entities.DBRating).\n"
                  + " Expected:\n" + _infoRating + "\n"
                  + " Found:\n" + _existingRating);
        }
        // Reposts: eight columns keyed on id, entryId and inAppTagName.
        final HashMap<String, TableInfo.Column> _columnsReposts = new HashMap<String, TableInfo.Column>(8);
        // entryId is put first but has key position 2; id is 1.
        _columnsReposts.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReposts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReposts.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReposts.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReposts.put("isMe", new TableInfo.Column("isMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReposts.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReposts.put("isReposted", new TableInfo.Column("isReposted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReposts.put("inAppTagName", new TableInfo.Column("inAppTagName", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReposts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReposts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReposts = new TableInfo("Reposts", _columnsReposts, _foreignKeysReposts, _indicesReposts);
        final TableInfo _existingReposts = TableInfo.read(_db, "Reposts");
        if (! _infoReposts.equals(_existingReposts)) {
          return new RoomOpenHelper.ValidationResult(false, "Reposts(ru.galnelio.osnova.db.entities.DBSubsiteRepost).\n"
                  + " Expected:\n" + _infoReposts + "\n"
                  + " Found:\n" + _existingReposts);
        }
        // Timeout: three required integer columns keyed on id.
        final HashMap<String, TableInfo.Column> _columnsTimeout = new HashMap<String, TableInfo.Column>(3);
        _columnsTimeout.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeout.put("lastVisibleEntryIdInMyFeed", new TableInfo.Column("lastVisibleEntryIdInMyFeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeout.put("lastVisibleEntryIdInAllSite", new TableInfo.Column("lastVisibleEntryIdInAllSite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeout = new TableInfo("Timeout", _columnsTimeout, _foreignKeysTimeout, _indicesTimeout);
        final TableInfo _existingTimeout = TableInfo.read(_db, "Timeout");
        if (! _infoTimeout.equals(_existingTimeout)) {
          return new RoomOpenHelper.ValidationResult(false, "Timeout(ru.galnelio.osnova.db.entities.DBTimeout).\n"
                  + " Expected:\n" + _infoTimeout + "\n"
                  + " Found:\n" + _existingTimeout);
        }
        // Drafts: three columns keyed on entryId.
        final HashMap<String, TableInfo.Column> _columnsDrafts = new HashMap<String, TableInfo.Column>(3);
        _columnsDrafts.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("commentText", new TableInfo.Column("commentText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("replyCommentId", new TableInfo.Column("replyCommentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrafts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrafts = new TableInfo("Drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final TableInfo _existingDrafts = TableInfo.read(_db, "Drafts");
        if (! _infoDrafts.equals(_existingDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "Drafts(ru.galnelio.osnova.db.entities.DBDraft).\n"
                  + " Expected:\n" + _infoDrafts + "\n"
                  + " Found:\n" + _existingDrafts);
        }
        // PagingRemoteKeys: seven columns keyed on label.
        final HashMap<String, TableInfo.Column> _columnsPagingRemoteKeys = new HashMap<String, TableInfo.Column>(7);
        _columnsPagingRemoteKeys.put("label", new TableInfo.Column("label", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagingRemoteKeys.put("offset", new TableInfo.Column("offset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagingRemoteKeys.put("lastId", new TableInfo.Column("lastId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lastSortingValue is REAL, the one non-integer value column in this table apart from
        // label.
        _columnsPagingRemoteKeys.put("lastSortingValue", new TableInfo.Column("lastSortingValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagingRemoteKeys.put("prevOffset", new TableInfo.Column("prevOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagingRemoteKeys.put("nextOffset", new TableInfo.Column("nextOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagingRemoteKeys.put("objectId", new TableInfo.Column("objectId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPagingRemoteKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPagingRemoteKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPagingRemoteKeys = new TableInfo("PagingRemoteKeys", _columnsPagingRemoteKeys, _foreignKeysPagingRemoteKeys, _indicesPagingRemoteKeys);
        final TableInfo _existingPagingRemoteKeys = TableInfo.read(_db, "PagingRemoteKeys");
        if (! _infoPagingRemoteKeys.equals(_existingPagingRemoteKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "PagingRemoteKeys(ru.galnelio.osnova.db.entities.DBPagingRemoteKey).\n"
                  + " Expected:\n" + _infoPagingRemoteKeys + "\n"
                  + " Found:\n" + _existingPagingRemoteKeys);
        }
        // NotificationsCount: two required columns, label as the key.
        final HashMap<String, TableInfo.Column> _columnsNotificationsCount = new HashMap<String, TableInfo.Column>(2);
        _columnsNotificationsCount.put("label", new TableInfo.Column("label", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsCount.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationsCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationsCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationsCount = new TableInfo("NotificationsCount", _columnsNotificationsCount, _foreignKeysNotificationsCount, _indicesNotificationsCount);
        final TableInfo _existingNotificationsCount = TableInfo.read(_db, "NotificationsCount");
        if (! _infoNotificationsCount.equals(_existingNotificationsCount)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationsCount(ru.galnelio.osnova.db.entities.DBNotificationsCount).\n"
                  + " Expected:\n" + _infoNotificationsCount + "\n"
                  + " Found:\n" + _existingNotificationsCount);
        }
        // Reached when all 26 comparisons succeed; the message is null because there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6ace3de1955d1ac5520c33bd596aa326", "5fcfc5644a5c82fc1fc3ba4605e27b6b");
    // The SQLite configuration carries the context and file name from Room's configuration, plus
    // the RoomOpenHelper callback through which the delegate methods above get invoked. A null
    // name is passed through unchanged; for Room that denotes an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the helper implementation is chosen
    // there, not here. The helper is returned as built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables the InvalidationTracker watches. Observers and observable queries are matched
  // by these names, so a table left out here would produce no change notifications.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables exist in this schema, so the map is empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so there are no view-to-table mappings.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These 26 names match the CREATE statements one for one, including BlackListInfo's
    // capitalisation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Singles","Attaches","Blocks","Bookmarks","Entries","Vacancies","Events","MessengerAuthors","MessengerChannels","MessengerMessages","MessengerChannelSettings","Subsites","Comments","Voters","Notifications","Mentions","ViewsPromo","Keywords","BlackListInfo","ConsolidationItemPositions","Rating","Reposts","Timeout","Drafts","PagingRemoteKeys","NotificationsCount");
  }

  // Empties all 26 entity tables but keeps the schema. The DELETE statements run between super.beginTransaction()
  // and super.setTransactionSuccessful(); super.endTransaction() is in finally and runs whether or not a DELETE throws. If one DELETE
  // throws, the rest are skipped, the finally block still runs, and the exception then leaves the
  // method.
  @Override
  public void clearAllTables() {
    // super.assertNotMainThread() runs before the try, so an exception from it leaves the method without reaching
    // super.endTransaction(), the checkpoint or VACUUM.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, which can itself run createAllTables, a
    // migration and validation before any DELETE here.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through RoomDatabase rather than _db, which lets Room's invalidation
      // tracker see the writes. Observers of the emptied tables can then be notified once the
      // outermost transaction ends.
      super.beginTransaction();
      // DELETE without WHERE removes rows but leaves the tables, the Bookmarks index and the
      // AUTOINCREMENT counters in sqlite_sequence. No table has foreign keys, so the order of
      // these statements does not change the result.
      _db.execSQL("DELETE FROM `Singles`");
      _db.execSQL("DELETE FROM `Attaches`");
      _db.execSQL("DELETE FROM `Blocks`");
      _db.execSQL("DELETE FROM `Bookmarks`");
      _db.execSQL("DELETE FROM `Entries`");
      _db.execSQL("DELETE FROM `Vacancies`");
      _db.execSQL("DELETE FROM `Events`");
      _db.execSQL("DELETE FROM `MessengerAuthors`");
      _db.execSQL("DELETE FROM `MessengerChannels`");
      _db.execSQL("DELETE FROM `MessengerMessages`");
      _db.execSQL("DELETE FROM `MessengerChannelSettings`");
      _db.execSQL("DELETE FROM `Subsites`");
      _db.execSQL("DELETE FROM `Comments`");
      _db.execSQL("DELETE FROM `Voters`");
      _db.execSQL("DELETE FROM `Notifications`");
      _db.execSQL("DELETE FROM `Mentions`");
      _db.execSQL("DELETE FROM `ViewsPromo`");
      _db.execSQL("DELETE FROM `Keywords`");
      _db.execSQL("DELETE FROM `BlackListInfo`");
      _db.execSQL("DELETE FROM `ConsolidationItemPositions`");
      _db.execSQL("DELETE FROM `Rating`");
      _db.execSQL("DELETE FROM `Reposts`");
      _db.execSQL("DELETE FROM `Timeout`");
      _db.execSQL("DELETE FROM `Drafts`");
      _db.execSQL("DELETE FROM `PagingRemoteKeys`");
      _db.execSQL("DELETE FROM `NotificationsCount`");
      // Marks the transaction for commit. If any DELETE above threw, this line is not reached, and
      // endTransaction rolls back every delete already made.
      super.setTransactionSuccessful();
    } finally {
      // super.endTransaction() runs first in every outcome, before the checkpoint and VACUUM below.
      super.endTransaction();
      // Requests a FULL write-ahead-log checkpoint after the deletes. The result cursor is closed
      // at once without being read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped while the connection
      // is still in one. That happens, for example, when clearAllTables is called while an outer
      // transaction is open; the freed pages then stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the 18 DAO interfaces to the converter classes its implementation declares
  // through its static getRequiredConverters. RoomDatabase checks this map against the converters
  // supplied to the builder when the database is initialised. Calling the static methods creates
  // no DAO instances.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PagingRemoteKeyDao.class, PagingRemoteKeyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VacancyDao.class, VacancyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationsDao.class, NotificationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KeywordsDao.class, KeywordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VotersDao.class, VotersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RatingDao.class, RatingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EntryDao.class, EntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubsiteDao.class, SubsiteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessengerDao.class, MessengerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentsDao.class, CommentsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MentionDao.class, MentionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SinglesDao.class, SinglesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentsDraftDao.class, CommentsDraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationsCountDao.class, NotificationsCountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TimeoutDao.class, TimeoutDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlacklistInfoDao.class, BlacklistInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookmarksDao.class, BookmarksDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The unsynchronised read returns the cached DAO once it exists;
  // otherwise the lock on this database is taken and the field is checked again. If two threads
  // both saw null, the second one through the lock returns the instance the first created rather
  // than making another. The DAO receives this database and stays cached for the object's
  // lifetime.
  @Override
  public BlacklistInfoDao getBlacklistInfoDao() {
    if (_blacklistInfoDao != null) {
      return _blacklistInfoDao;
    } else {
      synchronized(this) {
        // Second check under the lock. Another thread may have created the DAO between the
        // unlocked read and acquiring the lock, and this check keeps that instance instead of
        // overwriting it.
        if(_blacklistInfoDao == null) {
          _blacklistInfoDao = new BlacklistInfoDao_Impl(this);
        }
        // The field is read while the lock is still held, so the value returned is the one this
        // block saw or set.
        return _blacklistInfoDao;
      }
    }
  }

  // Same double-checked pattern for BookmarksDao. The lock is this database object, shared with
  // all 18 getters, so first calls to different getters on different threads take their slow paths
  // one at a time.
  @Override
  public BookmarksDao getBookmarksDao() {
    if (_bookmarksDao != null) {
      return _bookmarksDao;
    } else {
      synchronized(this) {
        if(_bookmarksDao == null) {
          _bookmarksDao = new BookmarksDao_Impl(this);
        }
        return _bookmarksDao;
      }
    }
  }

  // Returns the single CommentsDraftDao, creating it on the first call with this database object
  // as its constructor argument.
  @Override
  public CommentsDraftDao getCommentsDraftDao() {
    if (_commentsDraftDao != null) {
      return _commentsDraftDao;
    } else {
      synchronized(this) {
        if(_commentsDraftDao == null) {
          _commentsDraftDao = new CommentsDraftDao_Impl(this);
        }
        return _commentsDraftDao;
      }
    }
  }

  // After the first call, getCommentsDao costs one volatile read and no locking; only the first
  // caller, or callers racing with it, enter the synchronized block.
  @Override
  public CommentsDao getCommentsDao() {
    if (_commentsDao != null) {
      return _commentsDao;
    } else {
      synchronized(this) {
        if(_commentsDao == null) {
          _commentsDao = new CommentsDao_Impl(this);
        }
        return _commentsDao;
      }
    }
  }

  // Returns the shared EntryDao. The instance is created once and then handed to every caller, so
  // it is used from several threads.
  @Override
  public EntryDao getEntryDao() {
    if (_entryDao != null) {
      return _entryDao;
    } else {
      synchronized(this) {
        if(_entryDao == null) {
          _entryDao = new EntryDao_Impl(this);
        }
        return _entryDao;
      }
    }
  }

  // Lazily creates EventDao. An exception from the EventDao_Impl constructor leaves the field
  // null, so the next call tries again.
  @Override
  public EventDao getEventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  // Same pattern for KeywordsDao. Clearing the tables does not reset the field, so the instance
  // outlives clearAllTables.
  @Override
  public KeywordsDao getKeywordsDao() {
    if (_keywordsDao != null) {
      return _keywordsDao;
    } else {
      synchronized(this) {
        if(_keywordsDao == null) {
          _keywordsDao = new KeywordsDao_Impl(this);
        }
        return _keywordsDao;
      }
    }
  }

  // Returns the single MentionDao, created under the lock shared by all DAO getters.
  @Override
  public MentionDao getMentionDao() {
    if (_mentionDao != null) {
      return _mentionDao;
    } else {
      synchronized(this) {
        if(_mentionDao == null) {
          _mentionDao = new MentionDao_Impl(this);
        }
        return _mentionDao;
      }
    }
  }

  // Lazily creates MessengerDao. If it is never requested, no MessengerDao_Impl is built here,
  // though getRequiredTypeConverters still asks its class for its converter list.
  @Override
  public MessengerDao getMessengerDao() {
    if (_messengerDao != null) {
      return _messengerDao;
    } else {
      synchronized(this) {
        if(_messengerDao == null) {
          _messengerDao = new MessengerDao_Impl(this);
        }
        return _messengerDao;
      }
    }
  }

  // Same double-checked pattern for NotificationsCountDao. The lock on this is held only while the
  // field is checked and, if needed, filled.
  @Override
  public NotificationsCountDao getNotificationsCountDao() {
    if (_notificationsCountDao != null) {
      return _notificationsCountDao;
    } else {
      synchronized(this) {
        if(_notificationsCountDao == null) {
          _notificationsCountDao = new NotificationsCountDao_Impl(this);
        }
        return _notificationsCountDao;
      }
    }
  }

  // Returns the cached NotificationsDao, creating it on first use. The volatile field makes the
  // new instance visible to threads that later take the unlocked path.
  @Override
  public NotificationsDao getNotificationsDao() {
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }

  // Lazily creates PagingRemoteKeyDao with this database; later calls return the same object.
  @Override
  public PagingRemoteKeyDao getPagingRemoteKeyDao() {
    if (_pagingRemoteKeyDao != null) {
      return _pagingRemoteKeyDao;
    } else {
      synchronized(this) {
        if(_pagingRemoteKeyDao == null) {
          _pagingRemoteKeyDao = new PagingRemoteKeyDao_Impl(this);
        }
        return _pagingRemoteKeyDao;
      }
    }
  }

  // Same pattern for RatingDao. The null check is repeated inside the lock, so concurrent first
  // calls still produce one instance.
  @Override
  public RatingDao getRatingDao() {
    if (_ratingDao != null) {
      return _ratingDao;
    } else {
      synchronized(this) {
        if(_ratingDao == null) {
          _ratingDao = new RatingDao_Impl(this);
        }
        return _ratingDao;
      }
    }
  }

  // Returns the single SinglesDao, created on the first call.
  @Override
  public SinglesDao getSinglesDao() {
    if (_singlesDao != null) {
      return _singlesDao;
    } else {
      synchronized(this) {
        if(_singlesDao == null) {
          _singlesDao = new SinglesDao_Impl(this);
        }
        return _singlesDao;
      }
    }
  }

  // Lazily creates SubsiteDao. Once the field is set, the synchronized block is not entered again.
  @Override
  public SubsiteDao getSubsiteDao() {
    if (_subsiteDao != null) {
      return _subsiteDao;
    } else {
      synchronized(this) {
        if(_subsiteDao == null) {
          _subsiteDao = new SubsiteDao_Impl(this);
        }
        return _subsiteDao;
      }
    }
  }

  // Same pattern for TimeoutDao, returning the cached instance on every call after the first.
  @Override
  public TimeoutDao getTimeoutDao() {
    if (_timeoutDao != null) {
      return _timeoutDao;
    } else {
      synchronized(this) {
        if(_timeoutDao == null) {
          _timeoutDao = new TimeoutDao_Impl(this);
        }
        return _timeoutDao;
      }
    }
  }

  // Lazily creates VacancyDao under the shared lock and returns the cached object afterwards.
  @Override
  public VacancyDao getVacancyDao() {
    if (_vacancyDao != null) {
      return _vacancyDao;
    } else {
      synchronized(this) {
        if(_vacancyDao == null) {
          _vacancyDao = new VacancyDao_Impl(this);
        }
        return _vacancyDao;
      }
    }
  }

  // Last of the 18 getters, for VotersDao. Like the others, it creates its DAO at most once per
  // database object.
  @Override
  public VotersDao getVotersDao() {
    if (_votersDao != null) {
      return _votersDao;
    } else {
      synchronized(this) {
        if(_votersDao == null) {
          _votersDao = new VotersDao_Impl(this);
        }
        return _votersDao;
      }
    }
  }
}
