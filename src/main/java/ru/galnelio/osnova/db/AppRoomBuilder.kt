/*
 * Builds the app's Room database and keeps its on-disk schema in step with the entities through
 * raw SQL. Each Migration object rewrites the SQLite schema from one version to the next. build()
 * hands all of them to Room, which chains them in version order when it opens a file written at an
 * older version; files at versions 1 to 7 are wiped and recreated instead. A callback registered
 * in build() runs clearOldCache on a worker thread each time the database opens. clearOldCache
 * deletes cached rows by tag, but only when a week has passed since its last successful run or the
 * file exceeds 500 MB.
 */
package ru.galnelio.osnova.db

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import ru.galnelio.osnova.db.converters.EmbedEntryPojoConverter
import ru.galnelio.osnova.db.converters.EntityTypeConverter
import ru.galnelio.osnova.storage.RepoTags

/**
 * Holds one migration per schema step from 8 up to 30 plus the cleanup routine. The Context is
 * used both for the Room builder and for the default SharedPreferences that record when the cache
 * was last cleared.
 */
class AppRoomBuilder(private val context: Context) {

    /**
     * After migrate returns, Room checks each table against what it derives from the entity
     * classes and throws on any mismatch. So column names, types and NOT NULL flags in every
     * statement below must match the entities exactly.
     */
    private val migration8to9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // ViewsPromo is dropped and created again rather than altered, so promo rows cached
            // before version 9 are discarded instead of converted.
            database.execSQL("DROP TABLE IF EXISTS `ViewsPromo`")
            database.execSQL("CREATE TABLE `ViewsPromo` (`id` INTEGER NOT NULL, `mode` TEXT, `version` INTEGER, `hash` TEXT, `link` TEXT, `title` TEXT, `buttonTextValuePosition` INTEGER, `description` TEXT, `inAppAddedTime` INTEGER NOT NULL, `cover_uuid` TEXT, `cover_width` INTEGER, `cover_height` INTEGER, `cover_type` TEXT, `cover_color` TEXT, `cover_extService_name` TEXT, `cover_extService_id` TEXT, `cover_extService_mp4Url` TEXT, `cover_extService_data_name` TEXT, `cover_extService_data_oId` TEXT, `cover_extService_data_vId` TEXT, `cover_extService_data_hash` TEXT, PRIMARY KEY(`id`))")
        }
    }

    private val migration9to10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Without IF NOT EXISTS this statement fails if a PagingRemoteKeys table is already
            // present, and that failure propagates out of the upgrade. Each label gets at most one
            // row.
            database.execSQL("CREATE TABLE `PagingRemoteKeys` (`label` TEXT NOT NULL, `offset` INTEGER, `lastId` INTEGER, `lastSortingValue` DOUBLE, PRIMARY KEY(`label`))")
        }
    }

    private val migration10to11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The new column is nullable with no default, so every existing entry reads NULL for
            // inAppTimelinePosition.
            database.execSQL("ALTER TABLE Entries ADD COLUMN inAppTimelinePosition INTEGER")
        }
    }

    private val migration11to12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The table is rebuilt rather than altered, so cached blacklist rows are lost;
            // inAppTagName becomes the primary key, giving one row per tag.
            database.execSQL("DROP TABLE IF EXISTS `BlackListInfo`")
            database.execSQL("CREATE TABLE `BlackListInfo` (`data` TEXT, `inAppTagName` TEXT NOT NULL, PRIMARY KEY(`inAppTagName`))")
        }
    }

    private val migration12to13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing attaches get NULL here. migration20to21 later turns those NULLs into empty
            // strings before inAppTagName becomes NOT NULL.
            database.execSQL("ALTER TABLE Attaches ADD COLUMN inAppTagName TEXT")
        }
    }

    private val migration13to14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Renaming keeps the existing rows under the new name, and clearOldCache deletes from
            // Voters, so no statement after version 14 can use the Likers name.
            database.execSQL("ALTER TABLE Likers RENAME TO Voters")

            database.execSQL("DROP TABLE IF EXISTS Keywords")
            // Keywords is recreated with a composite key so the same text can be stored once per
            // tag; the DROP before it discards earlier rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS Keywords (text TEXT NOT NULL, inAppTagName TEXT NOT NULL, PRIMARY KEY (text, inAppTagName))")

            // SQLite only accepts an added NOT NULL column when it has a non-null default, and
            // that default is what every existing row receives: isBlur 0 here.
            database.execSQL("ALTER TABLE Entries ADD COLUMN isBlur INTEGER DEFAULT 0 NOT NULL")

            database.execSQL("ALTER TABLE Subsites ADD COLUMN isAdult INTEGER DEFAULT 0 NOT NULL")
            // Unlike the flags around it, existing subsites get 1 for isBlurNsfw.
            database.execSQL("ALTER TABLE Subsites ADD COLUMN isBlurNsfw INTEGER DEFAULT 1 NOT NULL")
            database.execSQL("ALTER TABLE Subsites ADD COLUMN hidePromoBlocks INTEGER DEFAULT 0 NOT NULL")

            //clean up
            database.execSQL("DROP TABLE IF EXISTS NotificationsCount")
            // The count column is nullable here; migration14to15 recreates the table with count
            // NOT NULL, so stored counts are dropped by both steps.
            database.execSQL("CREATE TABLE IF NOT EXISTS NotificationsCount (label TEXT NOT NULL, count INTEGER DEFAULT 0, PRIMARY KEY(label))")

            database.execSQL("DROP TABLE IF EXISTS `ViewsPromo`")
            // Recreated with the company_*, subsite_* and cover_* groups of columns, so any rows
            // kept since migration8to9 are discarded again.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ViewsPromo` (`id` INTEGER NOT NULL, `mode` TEXT, `version` INTEGER, `hash` TEXT, `location` TEXT, `price` TEXT, `date` TEXT, `city` TEXT, `salary` TEXT, `link` TEXT, `title` TEXT, `buttonTextValuePosition` INTEGER, `description` TEXT, `inAppAddedTime` INTEGER NOT NULL, `company_name` TEXT, `company_avatar_uuid` TEXT, `company_avatar_width` INTEGER, `company_avatar_height` INTEGER, `company_avatar_type` TEXT, `company_avatar_color` TEXT, `company_avatar_extService_name` TEXT, `company_avatar_extService_id` TEXT, `company_avatar_extService_mp4Url` TEXT, `company_avatar_extService_data_name` TEXT, `company_avatar_extService_data_oId` TEXT, `company_avatar_extService_data_vId` TEXT, `company_avatar_extService_data_hash` TEXT, `subsite_name` TEXT, `subsite_avatar_uuid` TEXT, `subsite_avatar_width` INTEGER, `subsite_avatar_height` INTEGER, `subsite_avatar_type` TEXT, `subsite_avatar_color` TEXT, `subsite_avatar_extService_name` TEXT, `subsite_avatar_extService_id` TEXT, `subsite_avatar_extService_mp4Url` TEXT, `subsite_avatar_extService_data_name` TEXT, `subsite_avatar_extService_data_oId` TEXT, `subsite_avatar_extService_data_vId` TEXT, `subsite_avatar_extService_data_hash` TEXT, `cover_uuid` TEXT, `cover_width` INTEGER, `cover_height` INTEGER, `cover_type` TEXT, `cover_color` TEXT, `cover_extService_name` TEXT, `cover_extService_id` TEXT, `cover_extService_mp4Url` TEXT, `cover_extService_data_name` TEXT, `cover_extService_data_oId` TEXT, `cover_extService_data_vId` TEXT, `cover_extService_data_hash` TEXT, PRIMARY KEY(`id`))")

            // Existing notifications get inAppExpanded 0.
            database.execSQL("ALTER TABLE Notifications ADD COLUMN inAppExpanded INTEGER DEFAULT 0 NOT NULL")
        }
    }

    private val migration14to15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS NotificationsCount")
            // Only count's nullability differs from the table made in migration13to14. SQLite's
            // ALTER TABLE cannot change a constraint, so the table is dropped and recreated, and
            // cached counts are lost.
            database.execSQL("CREATE TABLE IF NOT EXISTS NotificationsCount (label TEXT NOT NULL, count INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(label))")
        }
    }

    private val migration15to16 = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Three nullable columns, so existing promo rows read NULL for each of them.
            database.execSQL("ALTER TABLE ViewsPromo ADD COLUMN `priceNumber` INTEGER")
            database.execSQL("ALTER TABLE ViewsPromo ADD COLUMN `company_isVerified` INTEGER")
            database.execSQL("ALTER TABLE ViewsPromo ADD COLUMN `subsite_isVerified` INTEGER")
        }
    }

    private val migration16to17 = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The default '' fills every existing row, satisfying NOT NULL. entityHash later
            // becomes part of the Entries primary key in migration18to19 and is carried into the
            // rebuilt Attaches in migration20to21.
            database.execSQL("ALTER TABLE Comments ADD COLUMN entityHash TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE Entries ADD COLUMN entityHash TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE Attaches ADD COLUMN entityHash TEXT NOT NULL DEFAULT ''")
        }
    }

    private val migration17to18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // All four hashes start as '' for existing entries and are copied unchanged when
            // Entries is rebuilt in migration18to19 and migration26to27.
            database.execSQL("ALTER TABLE Entries ADD COLUMN authorEntityHash TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE Entries ADD COLUMN subsiteEntityHash TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE Entries ADD COLUMN coAuthorEntityHash TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE Entries ADD COLUMN repostAuthorEntityHash TEXT NOT NULL DEFAULT ''")
        }
    }

    private val migration18to19 = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Both video source tables are dropped and recreated with a (coubId, id) composite
            // key, so their cached rows are lost. Every column has a default, so an insert that
            // leaves one out still satisfies NOT NULL.
            database.execSQL("DROP TABLE IF EXISTS SourcesExternalVideos")
            database.execSQL("DROP TABLE IF EXISTS SourcesUploadedVideos")
            database.execSQL("CREATE TABLE IF NOT EXISTS SourcesExternalVideos (coubId INTEGER NOT NULL DEFAULT 0, id INTEGER NOT NULL DEFAULT 0, url TEXT NOT NULL DEFAULT '', image TEXT NOT NULL DEFAULT '', width INTEGER NOT NULL DEFAULT 0, height INTEGER NOT NULL DEFAULT 0, serviceName TEXT NOT NULL DEFAULT '', PRIMARY KEY(coubId, id))")
            database.execSQL("CREATE TABLE IF NOT EXISTS SourcesUploadedVideos (coubId INTEGER NOT NULL DEFAULT 0, id INTEGER NOT NULL DEFAULT 0, image TEXT NOT NULL DEFAULT '', width INTEGER NOT NULL DEFAULT 0, height INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(coubId, id))")

            // The three paging offsets are nullable additions; existing keys keep their label,
            // offset, lastId and lastSortingValue.
            database.execSQL("ALTER TABLE PagingRemoteKeys ADD COLUMN `nextOffset` INTEGER")
            database.execSQL("ALTER TABLE PagingRemoteKeys ADD COLUMN `prevOffset` INTEGER")
            database.execSQL("ALTER TABLE PagingRemoteKeys ADD COLUMN `objectId` INTEGER")

            // Existing blocks get hidden 0.
            database.execSQL("ALTER TABLE Blocks ADD COLUMN hidden INTEGER NOT NULL DEFAULT 0")

            database.execSQL("ALTER TABLE Subsites ADD COLUMN `counters_votes_entries` INTEGER")

            // Rebuild Entries with a coubId column
            database.execSQL("CREATE TABLE IF NOT EXISTS Entries_Copy (`id` INTEGER NOT NULL, `coubId` INTEGER NOT NULL, `authorId` INTEGER NOT NULL, `subsiteId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `date` INTEGER, `dateFavorite` INTEGER, `hitsCount` INTEGER NOT NULL, `isCommentsEnabled` INTEGER NOT NULL, `isLikesEnabled` INTEGER NOT NULL, `isFavorited` INTEGER NOT NULL, `isRepost` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `canEdit` INTEGER NOT NULL, `repostAuthorId` INTEGER NOT NULL, `isRepostedByMe` INTEGER NOT NULL, `subscribedToThreads` INTEGER NOT NULL, `isShowThanks` INTEGER NOT NULL, `isStillUpdating` INTEGER NOT NULL, `isFilledEditors` INTEGER NOT NULL, `isEditorial` INTEGER NOT NULL, `isPromoted` INTEGER NOT NULL, `audioUrl` TEXT, `coAuthorId` INTEGER, `isFlash` INTEGER NOT NULL, `isBlur` INTEGER NOT NULL, `inAppIsOffline` INTEGER NOT NULL, `inAppIsNative` INTEGER NOT NULL, `inAppIsQuizNative` INTEGER NOT NULL, `inAppPosition` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL, `inAppSaveForever` INTEGER NOT NULL, `inAppTimelinePosition` INTEGER, `type` INTEGER, `entityHash` TEXT NOT NULL, `authorEntityHash` TEXT NOT NULL, `subsiteEntityHash` TEXT NOT NULL, `coAuthorEntityHash` TEXT NOT NULL, `repostAuthorEntityHash` TEXT NOT NULL, `html_layout` TEXT, `html_version` TEXT, `counters_comments` INTEGER, `counters_favorites` INTEGER, `counters_reposts` INTEGER, `commentsSeenCount_count` INTEGER, `commentsSeenCount_date` INTEGER, `likes_summ` INTEGER, `likes_count` INTEGER, `likes_isLiked` INTEGER, `likes_isHidden` INTEGER, `etcControls_editEntry` INTEGER, `etcControls_pinContent` INTEGER, `etcControls_unpublishEntry` INTEGER, `etcControls_banSubsite` INTEGER, `etcControls_remove` INTEGER, `commentEditor_enabled` INTEGER, `commentEditor_who` TEXT, `commentEditor_text` TEXT, `commentEditor_until` TEXT, `commentEditor_reason` TEXT, `player_videoUrl` TEXT, `player_audioUrl` TEXT, `player_size_width` INTEGER, `player_size_height` INTEGER, `player_preview_hash` TEXT, `player_preview_size` INTEGER, `player_preview_type` TEXT, `player_preview_uuid` TEXT, `player_preview_color` TEXT, `player_preview_width` INTEGER, `player_preview_height` INTEGER, PRIMARY KEY(`id`, `inAppTagName`, `repostAuthorId`, `entityHash`))")
            // SQLite's ALTER TABLE cannot add a NOT NULL column without a default, so coubId is
            // added by copying into a new table. The trailing literal 0 in the SELECT sets coubId
            // for every copied row. The column list leaves out description and the player_*
            // columns, so they are NULL in every copied row. Two old rows sharing id,
            // inAppTagName, repostAuthorId and entityHash would violate the new primary key and
            // fail the insert.
            database.execSQL("INSERT INTO Entries_Copy (id, authorId, subsiteId, title, date, dateFavorite, hitsCount, isCommentsEnabled, isLikesEnabled, isFavorited, isRepost, isPinned, canEdit, repostAuthorId, isRepostedByMe, subscribedToThreads, isShowThanks, isStillUpdating, isFilledEditors, isEditorial, isPromoted, audioUrl, coAuthorId, isFlash, isBlur, inAppIsOffline, inAppIsNative, inAppIsQuizNative, inAppPosition, inAppTagName, inAppSaveForever, inAppTimelinePosition, type, entityHash, authorEntityHash, subsiteEntityHash, coAuthorEntityHash, repostAuthorEntityHash, html_layout, html_version, counters_comments, counters_favorites, counters_reposts, commentsSeenCount_count, commentsSeenCount_date, likes_summ, likes_count, likes_isLiked, likes_isHidden, etcControls_editEntry, etcControls_pinContent, etcControls_unpublishEntry, etcControls_banSubsite, etcControls_remove, commentEditor_enabled, commentEditor_who, commentEditor_text, commentEditor_until, commentEditor_reason, coubId)"
                + " SELECT id, authorId, subsiteId, title, date, dateFavorite, hitsCount, isCommentsEnabled, isLikesEnabled, isFavorited, isRepost, isPinned, canEdit, repostAuthorId, isRepostedByMe, subscribedToThreads, isShowThanks, isStillUpdating, isFilledEditors, isEditorial, isPromoted, audioUrl, coAuthorId, isFlash, isBlur, inAppIsOffline, inAppIsNative, inAppIsQuizNative, inAppPosition, inAppTagName, inAppSaveForever, inAppTimelinePosition, type, entityHash, authorEntityHash, subsiteEntityHash, coAuthorEntityHash, repostAuthorEntityHash, html_layout, html_version, counters_comments, counters_favorites, counters_reposts, commentsSeenCount_count, commentsSeenCount_date, likes_summ, likes_count, likes_isLiked, likes_isHidden, etcControls_editEntry, etcControls_pinContent, etcControls_unpublishEntry, etcControls_banSubsite, etcControls_remove, commentEditor_enabled, commentEditor_who, commentEditor_text, commentEditor_until, commentEditor_reason, 0"
                + " FROM Entries")
            // The drop and rename come only after the copy has succeeded; the rename gives the
            // copy the Entries name that Room expects.
            database.execSQL("DROP TABLE Entries")
            database.execSQL("ALTER TABLE Entries_Copy RENAME TO Entries")
        }
    }

    private val migration19to20 = object: Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable, so existing promos read NULL for timestamp.
            database.execSQL("ALTER TABLE ViewsPromo ADD COLUMN `timestamp` INTEGER")
        }
    }

    private val migration20to21 = object: Migration(20, 21) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // This must run before the copy because the new inAppTagName column is NOT NULL and
            // part of the primary key. An explicit NULL from an old row would make the INSERT
            // below fail, since a column default only applies when the column is omitted. Example:
            // an attach cached before version 13 has inAppTagName NULL and is copied with ''.
            database.execSQL("UPDATE Attaches SET inAppTagName = '' WHERE inAppTagName is NULL")
            // The table is rebuilt so that mId, inAppTagName and entityHash become NOT NULL and
            // join id and commentId in the primary key, which SQLite's ALTER TABLE cannot do.
            database.execSQL("CREATE TABLE IF NOT EXISTS Attaches_Copy (`mId` TEXT NOT NULL DEFAULT 'null', `entryId` INTEGER NOT NULL, `commentId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `type` TEXT, `inAppTagName` TEXT NOT NULL DEFAULT 'null', `inAppSaveForever` INTEGER NOT NULL, `entityHash` TEXT NOT NULL DEFAULT 'null', `thumb_uuid` TEXT, `thumb_width` INTEGER, `thumb_height` INTEGER, `thumb_type` TEXT, `thumb_color` TEXT, `thumb_extService_name` TEXT, `thumb_extService_id` TEXT, `thumb_extService_mp4Url` TEXT, `thumb_extService_data_name` TEXT, `thumb_extService_data_oId` TEXT, `thumb_extService_data_vId` TEXT, `thumb_extService_data_hash` TEXT, `video_thumb_uuid` TEXT, video_thumb_width INTEGER, video_thumb_height INTEGER, video_thumb_type TEXT, video_thumb_color TEXT, video_thumb_extService_name TEXT, video_thumb_extService_id TEXT, video_thumb_extService_mp4Url TEXT, video_thumb_extService_data_name TEXT, video_thumb_extService_data_oId TEXT, video_thumb_extService_data_vId TEXT, video_thumb_extService_data_hash TEXT, video_extService_name TEXT, video_extService_id TEXT, video_extService_mp4Url TEXT, video_extService_data_name TEXT, video_extService_data_oId TEXT, video_extService_data_vId TEXT, video_extService_data_hash TEXT, movie_thumb_uuid TEXT, movie_thumb_width INTEGER, movie_thumb_height INTEGER, movie_thumb_type TEXT, movie_thumb_color TEXT, movie_thumb_extService_name TEXT, movie_thumb_extService_id TEXT, movie_thumb_extService_mp4Url TEXT, movie_thumb_extService_data_name TEXT, movie_thumb_extService_data_oId TEXT, movie_thumb_extService_data_vId TEXT, movie_thumb_extService_data_hash TEXT, movie_bitrate INTEGER, `movie_duration` REAL, `movie_hasAudio` INTEGER, link_url TEXT, link_title TEXT, link_description TEXT, link_thumb_uuid TEXT, link_thumb_width INTEGER, link_thumb_height INTEGER, link_thumb_type TEXT, link_thumb_color TEXT, link_thumb_extService_name TEXT, link_thumb_extService_id TEXT, link_thumb_extService_mp4Url TEXT, link_thumb_extService_data_name TEXT, link_thumb_extService_data_oId TEXT, link_thumb_extService_data_vId TEXT, link_thumb_extService_data_hash TEXT, social_text TEXT DEFAULT 'null', social_url TEXT DEFAULT 'null', social_avatar TEXT DEFAULT 'null', social_name TEXT DEFAULT 'null', social_username TEXT DEFAULT 'null', social_time INTEGER DEFAULT 'null', social_profileLink TEXT DEFAULT 'null', social_verified INTEGER, social_likesCount INTEGER, social_commentsCount INTEGER, social_viewsCount TEXT DEFAULT 'null', `social_media` TEXT DEFAULT 'null', PRIMARY KEY(`id`, `commentId`, `mId`, `inAppTagName`))")
            // Both lists name the same columns in the same order, so each value lands in its own
            // column. This holds even though movie_bitrate, movie_duration and movie_hasAudio come
            // before movie_thumb_* here and after them in the CREATE statement. Old rows with
            // equal (id, commentId, mId, inAppTagName) would abort the insert.
            database.execSQL("INSERT INTO `Attaches_Copy` (`mId`,`entryId`,`commentId`,`id`,`type`,`inAppTagName`,`inAppSaveForever`,`entityHash`,`thumb_uuid`,`thumb_width`,`thumb_height`,`thumb_type`,`thumb_color`,`thumb_extService_name`,`thumb_extService_id`,`thumb_extService_mp4Url`,`thumb_extService_data_name`,`thumb_extService_data_oId`,`thumb_extService_data_vId`,`thumb_extService_data_hash`,`video_thumb_uuid`,`video_thumb_width`,`video_thumb_height`,`video_thumb_type`,`video_thumb_color`,`video_thumb_extService_name`,`video_thumb_extService_id`,`video_thumb_extService_mp4Url`,`video_thumb_extService_data_name`,`video_thumb_extService_data_oId`,`video_thumb_extService_data_vId`,`video_thumb_extService_data_hash`,`video_extService_name`,`video_extService_id`,`video_extService_mp4Url`,`video_extService_data_name`,`video_extService_data_oId`,`video_extService_data_vId`,`video_extService_data_hash`,`movie_bitrate`,`movie_duration`,`movie_hasAudio`,`movie_thumb_uuid`,`movie_thumb_width`,`movie_thumb_height`,`movie_thumb_type`,`movie_thumb_color`,`movie_thumb_extService_name`,`movie_thumb_extService_id`,`movie_thumb_extService_mp4Url`,`movie_thumb_extService_data_name`,`movie_thumb_extService_data_oId`,`movie_thumb_extService_data_vId`,`movie_thumb_extService_data_hash`,`link_url`,`link_title`,`link_description`,`link_thumb_uuid`,`link_thumb_width`,`link_thumb_height`,`link_thumb_type`,`link_thumb_color`,`link_thumb_extService_name`,`link_thumb_extService_id`,`link_thumb_extService_mp4Url`,`link_thumb_extService_data_name`,`link_thumb_extService_data_oId`,`link_thumb_extService_data_vId`,`link_thumb_extService_data_hash`,`social_text`,`social_url`,`social_avatar`,`social_name`,`social_username`,`social_time`,`social_profileLink`,`social_verified`,`social_likesCount`,`social_commentsCount`,`social_viewsCount`,`social_media`)"
                + " SELECT `mId`,`entryId`,`commentId`,`id`,`type`,`inAppTagName`,`inAppSaveForever`,`entityHash`,`thumb_uuid`,`thumb_width`,`thumb_height`,`thumb_type`,`thumb_color`,`thumb_extService_name`,`thumb_extService_id`,`thumb_extService_mp4Url`,`thumb_extService_data_name`,`thumb_extService_data_oId`,`thumb_extService_data_vId`,`thumb_extService_data_hash`,`video_thumb_uuid`,`video_thumb_width`,`video_thumb_height`,`video_thumb_type`,`video_thumb_color`,`video_thumb_extService_name`,`video_thumb_extService_id`,`video_thumb_extService_mp4Url`,`video_thumb_extService_data_name`,`video_thumb_extService_data_oId`,`video_thumb_extService_data_vId`,`video_thumb_extService_data_hash`,`video_extService_name`,`video_extService_id`,`video_extService_mp4Url`,`video_extService_data_name`,`video_extService_data_oId`,`video_extService_data_vId`,`video_extService_data_hash`,`movie_bitrate`,`movie_duration`,`movie_hasAudio`,`movie_thumb_uuid`,`movie_thumb_width`,`movie_thumb_height`,`movie_thumb_type`,`movie_thumb_color`,`movie_thumb_extService_name`,`movie_thumb_extService_id`,`movie_thumb_extService_mp4Url`,`movie_thumb_extService_data_name`,`movie_thumb_extService_data_oId`,`movie_thumb_extService_data_vId`,`movie_thumb_extService_data_hash`,`link_url`,`link_title`,`link_description`,`link_thumb_uuid`,`link_thumb_width`,`link_thumb_height`,`link_thumb_type`,`link_thumb_color`,`link_thumb_extService_name`,`link_thumb_extService_id`,`link_thumb_extService_mp4Url`,`link_thumb_extService_data_name`,`link_thumb_extService_data_oId`,`link_thumb_extService_data_vId`,`link_thumb_extService_data_hash`,`social_text`,`social_url`,`social_avatar`,`social_name`,`social_username`,`social_time`,`social_profileLink`,`social_verified`,`social_likesCount`,`social_commentsCount`,`social_viewsCount`,`social_media`"
                + " FROM `Attaches`")
            // The old table is dropped only after the full copy, and the copy is then renamed into
            // its place.
            database.execSQL("DROP TABLE `Attaches`")
            database.execSQL("ALTER TABLE `Attaches_Copy` RENAME TO `Attaches`")
        }
    }

    private val migration21to22 = object: Migration(21, 22) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable, so existing promos read NULL for uid.
            database.execSQL("ALTER TABLE ViewsPromo ADD COLUMN `uid` TEXT")
        }
    }

    private val migration22to23 = object: Migration(22, 23) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // video_time is added as a nullable column to both Blocks and Attaches, so both tables
            // carry the same field.
            database.execSQL("ALTER TABLE Blocks ADD COLUMN video_time INTEGER")
            database.execSQL("ALTER TABLE Attaches ADD COLUMN video_time INTEGER")
            database.execSQL("ALTER TABLE Subsites ADD COLUMN `counters_subscriptions` INTEGER")
        }
    }

    private val migration23to24 = object: Migration(23, 24) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // bid is an autoincrement surrogate key, and the unique index below allows one
            // bookmark per (id, type, inAppTagName). SQLite treats NULLs as distinct in a unique
            // index, so rows with a NULL id or type never conflict with each other.
            database.execSQL("CREATE TABLE IF NOT EXISTS Bookmarks (`bid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `type` TEXT, `date` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL)")
            // The name follows Room's index_<table>_<columns> pattern; it has to equal the name
            // Room derives for the entity, or schema validation fails.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Bookmarks_id_type_inAppTagName` ON Bookmarks (`id`, `type`, `inAppTagName`)")
        }
    }

    private val migration24to25 = object: Migration(24, 25) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Both columns are nullable, so existing subsites read NULL.
            database.execSQL("ALTER TABLE Subsites ADD COLUMN isNameWasChanged INTEGER")
            database.execSQL("ALTER TABLE Subsites ADD COLUMN nameChangeNextDate INTEGER")
        }
    }

    private val migration25to26 = object: Migration(25, 26) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable TEXT column; existing blocks get NULL.
            database.execSQL("ALTER TABLE Blocks ADD COLUMN embed_embedEntry TEXT")
        }
    }

    private val migration26to27 = object: Migration(26, 27) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // These tables were created by migration18to19; their cached rows are discarded with
            // them.
            database.execSQL("DROP TABLE SourcesExternalVideos")
            database.execSQL("DROP TABLE SourcesUploadedVideos")

            // Rebuild Entries without the coubId, description and player columns
            database.execSQL("CREATE TABLE IF NOT EXISTS Entries_Copy (`id` INTEGER NOT NULL, `authorId` INTEGER NOT NULL, `subsiteId` INTEGER NOT NULL, `title` TEXT, `date` INTEGER, `dateFavorite` INTEGER, `hitsCount` INTEGER NOT NULL, `isCommentsEnabled` INTEGER NOT NULL, `isLikesEnabled` INTEGER NOT NULL, `isFavorited` INTEGER NOT NULL, `isRepost` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `canEdit` INTEGER NOT NULL, `repostAuthorId` INTEGER NOT NULL, `isRepostedByMe` INTEGER NOT NULL, `subscribedToThreads` INTEGER NOT NULL, `isShowThanks` INTEGER NOT NULL, `isStillUpdating` INTEGER NOT NULL, `isFilledEditors` INTEGER NOT NULL, `isEditorial` INTEGER NOT NULL, `isPromoted` INTEGER NOT NULL, `audioUrl` TEXT, `coAuthorId` INTEGER, `isFlash` INTEGER NOT NULL, `isBlur` INTEGER NOT NULL, `inAppIsOffline` INTEGER NOT NULL, `inAppIsNative` INTEGER NOT NULL, `inAppIsQuizNative` INTEGER NOT NULL, `inAppPosition` INTEGER NOT NULL, `inAppTagName` TEXT NOT NULL, `inAppSaveForever` INTEGER NOT NULL, `inAppTimelinePosition` INTEGER, `type` INTEGER, `entityHash` TEXT NOT NULL, `authorEntityHash` TEXT NOT NULL, `subsiteEntityHash` TEXT NOT NULL, `coAuthorEntityHash` TEXT NOT NULL, `repostAuthorEntityHash` TEXT NOT NULL, `html_layout` TEXT, `html_version` TEXT, `counters_comments` INTEGER, `counters_favorites` INTEGER, `counters_reposts` INTEGER, `commentsSeenCount_count` INTEGER, `commentsSeenCount_date` INTEGER, `likes_summ` INTEGER, `likes_count` INTEGER, `likes_isLiked` INTEGER, `likes_isHidden` INTEGER, `etcControls_editEntry` INTEGER, `etcControls_pinContent` INTEGER, `etcControls_unpublishEntry` INTEGER, `etcControls_banSubsite` INTEGER, `etcControls_remove` INTEGER, `commentEditor_enabled` INTEGER, `commentEditor_who` TEXT, `commentEditor_text` TEXT, `commentEditor_until` TEXT, `commentEditor_reason` TEXT, PRIMARY KEY(`id`, `inAppTagName`, `repostAuthorId`, `entityHash`))")
            // The same copy-and-swap as migration18to19, now leaving out coubId, description and
            // the player_* columns. Only columns named in both the CREATE and the INSERT survive,
            // so the values of the dropped columns are gone after this step.
            database.execSQL("INSERT INTO `Entries_Copy` (`id`,`authorId`,`subsiteId`,`title`,`date`,`dateFavorite`,`hitsCount`,`isCommentsEnabled`,`isLikesEnabled`,`isFavorited`,`isRepost`,`isPinned`,`canEdit`,`repostAuthorId`,`isRepostedByMe`,`subscribedToThreads`,`isShowThanks`,`isStillUpdating`,`isFilledEditors`,`isEditorial`,`isPromoted`,`audioUrl`,`coAuthorId`,`isFlash`,`isBlur`,`inAppIsOffline`,`inAppIsNative`,`inAppIsQuizNative`,`inAppPosition`,`inAppTagName`,`inAppSaveForever`,`inAppTimelinePosition`,`type`,`entityHash`,`authorEntityHash`,`subsiteEntityHash`,`coAuthorEntityHash`,`repostAuthorEntityHash`,`html_layout`,`html_version`,`counters_comments`,`counters_favorites`,`counters_reposts`,`commentsSeenCount_count`,`commentsSeenCount_date`,`likes_summ`,`likes_count`,`likes_isLiked`,`likes_isHidden`,`etcControls_editEntry`,`etcControls_pinContent`,`etcControls_unpublishEntry`,`etcControls_banSubsite`,`etcControls_remove`,`commentEditor_enabled`,`commentEditor_who`,`commentEditor_text`,`commentEditor_until`,`commentEditor_reason`)"
                + " SELECT `id`,`authorId`,`subsiteId`,`title`,`date`,`dateFavorite`,`hitsCount`,`isCommentsEnabled`,`isLikesEnabled`,`isFavorited`,`isRepost`,`isPinned`,`canEdit`,`repostAuthorId`,`isRepostedByMe`,`subscribedToThreads`,`isShowThanks`,`isStillUpdating`,`isFilledEditors`,`isEditorial`,`isPromoted`,`audioUrl`,`coAuthorId`,`isFlash`,`isBlur`,`inAppIsOffline`,`inAppIsNative`,`inAppIsQuizNative`,`inAppPosition`,`inAppTagName`,`inAppSaveForever`,`inAppTimelinePosition`,`type`,`entityHash`,`authorEntityHash`,`subsiteEntityHash`,`coAuthorEntityHash`,`repostAuthorEntityHash`,`html_layout`,`html_version`,`counters_comments`,`counters_favorites`,`counters_reposts`,`commentsSeenCount_count`,`commentsSeenCount_date`,`likes_summ`,`likes_count`,`likes_isLiked`,`likes_isHidden`,`etcControls_editEntry`,`etcControls_pinContent`,`etcControls_unpublishEntry`,`etcControls_banSubsite`,`etcControls_remove`,`commentEditor_enabled`,`commentEditor_who`,`commentEditor_text`,`commentEditor_until`,`commentEditor_reason`"
                + " FROM Entries")
            database.execSQL("DROP TABLE Entries")
            database.execSQL("ALTER TABLE Entries_Copy RENAME TO Entries")
        }
    }

    private val migration27to28 = object: Migration(27, 28) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Four nullable columns, added to both Attaches and Blocks so each table carries the
            // same social_quoted* fields.
            database.execSQL("ALTER TABLE Attaches ADD COLUMN social_quotedPostAuthorName TEXT")
            database.execSQL("ALTER TABLE Attaches ADD COLUMN social_quotedPostUrl TEXT")
            database.execSQL("ALTER TABLE Blocks ADD COLUMN social_quotedPostAuthorName TEXT")
            database.execSQL("ALTER TABLE Blocks ADD COLUMN social_quotedPostUrl TEXT")
        }
    }

    private val migration28to29 = object: Migration(28, 29) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable, so existing drafts read NULL for replyCommentId.
            database.execSQL("ALTER TABLE Drafts ADD COLUMN `replyCommentId` INTEGER")
        }
    }

    private val migration29to30 = object: Migration(29, 30) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable, so existing subsites read NULL for subsiteSubType.
            database.execSQL("ALTER TABLE Subsites ADD COLUMN subsiteSubType TEXT")
        }
    }

    /**
     * Deletes cached rows from several tables in one transaction, matching how their tag column
     * begins, ends or equals listed values, then records the run time in the default
     * SharedPreferences. It is queued from the onOpen callback and runs on a worker thread against
     * the handle passed to that callback.
     */
    private fun clearOldCache(context: Context, database: SupportSQLiteDatabase) {
        // The task runs later on another thread, so the handle is checked first; when it is
        // closed, nothing is deleted and the saved clean time stays unchanged.
        if (!database.isOpen) return

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The value under this key is the last successful cleanup time in epoch milliseconds. A
        // missing key reads as 0, which makes the first open after install clean right away.
        val lastCleanTimeTag = "DB_OSNOVA_ROOM_LAST_CLEAN_TIME"
        val lastCleanTime = prefs.getLong(lastCleanTimeTag, 0)
        // Integer division truncates: a 629,145,600-byte file gives 600 MB, but a 524,812,288-byte
        // file (500.5 MB) gives 500 and is not treated as oversized. If reading the size throws,
        // the size counts as 0 and only the weekly timer can trigger a clean.
        val dbSize = try { File(database.path).length() / (1024 * 1024) /* Convert bytes to Megabytes */ } catch (e: Exception) { 0L }
        // The clean is skipped only when both conditions hold: the last clean was under seven days
        // (604,800,000 ms) ago and the file is at most 500 MB. Example: cleaned three days ago
        // with a 600 MB file, the size test fails and the clean runs; cleaned eight days ago with
        // a 50 MB file, the time test fails and it runs too.
        if (lastCleanTime + TimeUnit.DAYS.toMillis(7) > System.currentTimeMillis() /* Reset time not reached */
            && dbSize <= 500 /* Database size not more than 500mb */) return

        // Each value here is compared for exact equality with the tag column of Comments,
        // Subsites, Entries, Attaches and Blocks.
        val untaggedDataLike: List<String> = listOf(
            "",
        )
        // Suffixes: a Subsites row whose inAppTagName ends with one of these is deleted.
        val taggedDataLike: List<String> = listOf(
            "-threeSubscribers",
            "-threeSubscriptions",
        )
        // Prefixes applied to Comments, Subsites, Entries and Attaches, so a tag such as
        // comments-entry-42 is cleared from all four tables.
        val commentsTaggedDataLike: List<String> = listOf(
            "comments-entry-",
            "comments-favorite-",
            "comments-subsite-",
        )
        // Prefixes applied to Entries and Subsites through inAppTagName and to Blocks through
        // entryTag; the last three values come from RepoTags when this list is built.
        val entriesTaggedDataLike: List<String> = listOf(
            "SearchModel-search-",
            "subsite-entries-",
            "entries-votes-",
            "entries-favorite-",
            "entries-search-",
            RepoTags.primaryEntriesTag(),
            RepoTags.secondaryEntriesTag(),
            RepoTags.tertiaryEntriesTag(),
        )

        // All deletes share one transaction. If any statement throws, endTransaction rolls
        // everything back and the clean time is never written, so the next open tries again.
        database.beginTransaction()
        try {
            // Clear reposts cache
            database.execSQL("DELETE FROM Reposts")

            // Clear likers cache
            database.execSQL("DELETE FROM Voters")

            // Clear subsites cache for specific tags
            taggedDataLike.forEach {
                // After formatting, %% becomes a single %, giving LIKE '%' || '-threeSubscribers',
                // which matches any tag ending in that text. SQLite's LIKE ignores ASCII case and
                // treats _ in a pattern as a one-character wildcard.
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%%' || '%s'", "Subsites", "inAppTagName", it))
            }

            // Clear comments cache for specific tags
            commentsTaggedDataLike.forEach {
                // Here the pattern becomes 'comments-entry-' || '%', a prefix match; the same
                // prefix is removed from Comments, Subsites, Entries and Attaches in turn.
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%s' || '%%'", "Comments", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%s' || '%%'", "Subsites", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%s' || '%%'", "Entries", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%s' || '%%'", "Attaches", "inAppTagName", it))
            }

            // Clear entries cache for specific tags
            entriesTaggedDataLike.forEach {
                // Blocks carry their tag in entryTag instead of inAppTagName, so the same prefix
                // is matched against that column.
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%s' || '%%'", "Entries", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%s' || '%%'", "Blocks", "entryTag", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s LIKE '%s' || '%%'", "Subsites", "inAppTagName", it))
            }

            // Clear untagged fields
            untaggedDataLike.forEach {
                // Equality rather than LIKE: only tags exactly equal to each listed value are
                // removed.
                database.execSQL(String.format("DELETE FROM %s WHERE %s = '%s'", "Comments", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s = '%s'", "Subsites", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s = '%s'", "Entries", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s = '%s'", "Attaches", "inAppTagName", it))
                database.execSQL(String.format("DELETE FROM %s WHERE %s = '%s'", "Blocks", "entryTag", it))
            }

            // Save clean time
            PreferenceManager.getDefaultSharedPreferences(context).apply {
                // This is reached only after every delete above succeeded. apply() updates the
                // in-memory preferences at once and writes them to disk in the background.
                val editor = edit()
                editor.putLong(lastCleanTimeTag, System.currentTimeMillis())
                editor.apply()
            }

            // Without this call endTransaction would roll back every delete above.
            database.setTransactionSuccessful()
        } finally {
            // Runs on success and on failure, so the transaction is always closed.
            database.endTransaction()
        }
    }

    /**
     * Room.databaseBuilder(...).build() returns a new instance on each call, so a caller that
     * needs one shared database has to keep the returned object itself.
     */
    fun build(databaseName: String): AppDatabase {
        // The type converters are registered as ready-made instances built around
        // AppDatabase.gson. The migrations let Room step a file from any version 8 through 29
        // upward one version at a time. Files at versions 1 to 7 have all tables dropped and
        // recreated, losing their data. An older file that has no migration path and is not listed
        // for fallback makes Room throw on open.
        return Room.databaseBuilder(context, AppDatabase::class.java, databaseName)
            .addCallback(object : RoomDatabase.Callback() {
                // Room calls onOpen on every open, after any migrations have run, so the cleanup
                // always sees the current schema.
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)

                    // Clear old cache in background when the database is opened
                    synchronized(AppDatabase::class.java) {
                        super.onOpen(db)
                        // The cleanup goes to a single-thread executor, so the opening thread does
                        // not wait for the deletes; a new executor is created on each open and the
                        // callback returns at once.
                        Executors.newSingleThreadExecutor().execute {
                            clearOldCache(context, db)
                        }
                    }
                }
            })
            .addTypeConverter(EmbedEntryPojoConverter(AppDatabase.gson))
            .addTypeConverter(EntityTypeConverter(AppDatabase.gson))
            .addMigrations(
                    migration8to9, migration9to10, migration10to11, migration11to12,
                    migration12to13, migration13to14, migration14to15, migration15to16,
                    migration16to17, migration17to18, migration18to19, migration19to20,
                    migration20to21, migration21to22, migration22to23, migration23to24,
                    migration24to25, migration25to26, migration26to27, migration27to28,
                    migration28to29, migration29to30
            )

            // Destructive migrations;
            // Applies if migration for previous version was not found
            .fallbackToDestructiveMigrationFrom(
                    1, 2, 3, 4, 5, 6, 7
            )
            .build()
    }
}
