/*
 * Declares the app's Room database with its entity classes and one DAO accessor per data area, and
 * keeps a single shared instance. getDatabase checks the volatile INSTANCE without a lock and only
 * synchronizes when it is still null, then builds the database through createDatabase.
 * createDatabase stores the given Gson in the companion before building, so the shared gson field
 * is set by the time a database built here exists. Calling createDatabase directly skips the
 * singleton and produces a separate database object.
 */
package ru.galnelio.osnova.db

import android.content.Context

import androidx.room.Database
import androidx.room.RoomDatabase

import com.google.gson.Gson

import ru.galnelio.osnova.db.dao.BlacklistInfoDao
import ru.galnelio.osnova.db.dao.BookmarksDao
import ru.galnelio.osnova.db.dao.CommentsDao
import ru.galnelio.osnova.db.dao.CommentsDraftDao
import ru.galnelio.osnova.db.dao.EntryDao
import ru.galnelio.osnova.db.dao.EventDao
import ru.galnelio.osnova.db.dao.KeywordsDao
import ru.galnelio.osnova.db.dao.MentionDao
import ru.galnelio.osnova.db.dao.MessengerDao
import ru.galnelio.osnova.db.dao.NotificationsCountDao
import ru.galnelio.osnova.db.dao.NotificationsDao
import ru.galnelio.osnova.db.dao.PagingRemoteKeyDao
import ru.galnelio.osnova.db.dao.RatingDao
import ru.galnelio.osnova.db.dao.SinglesDao
import ru.galnelio.osnova.db.dao.SubsiteDao
import ru.galnelio.osnova.db.dao.TimeoutDao
import ru.galnelio.osnova.db.dao.VacancyDao
import ru.galnelio.osnova.db.dao.VotersDao
import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.entities.DBBookmark
import ru.galnelio.osnova.db.entities.DBComment
import ru.galnelio.osnova.db.entities.DBConsolidationItemPositions
import ru.galnelio.osnova.db.entities.DBDraft
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.entities.DBKeyword
import ru.galnelio.osnova.db.entities.DBMention
import ru.galnelio.osnova.db.entities.DBMessengerAuthor
import ru.galnelio.osnova.db.entities.DBMessengerChannel
import ru.galnelio.osnova.db.entities.DBMessengerChannelSettings
import ru.galnelio.osnova.db.entities.DBMessengerMessage
import ru.galnelio.osnova.db.entities.DBNotification
import ru.galnelio.osnova.db.entities.DBNotificationsCount
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.db.entities.DBRating
import ru.galnelio.osnova.db.entities.DBSingle
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.db.entities.DBTimeout
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.entities.DBViewsPromo
import ru.galnelio.osnova.db.entities.DBVoter

/**
 * Room reads this list and the version number; exportSchema = false means no schema JSON is
 * written at build time.
 */
@Database(
    entities = [
        DBSingle::class, DBAttach::class, DBBlock::class, DBBookmark::class, DBEntry::class,
        DBVacancy::class, DBEvent::class, DBMessengerAuthor::class, DBMessengerChannel::class,
        DBMessengerMessage::class, DBMessengerChannelSettings::class, DBSubsite::class,
        DBComment::class, DBVoter::class, DBNotification::class, DBMention::class,
        DBViewsPromo::class, DBKeyword::class, DBBlackListInfo::class,
        DBConsolidationItemPositions::class, DBRating::class, DBSubsiteRepost::class,
        DBTimeout::class, DBDraft::class, DBPagingRemoteKey::class, DBNotificationsCount::class
    ],
    version = 30,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract val pagingRemoteKeyDao: PagingRemoteKeyDao
    abstract val messengerDao: MessengerDao
    abstract val entryDao: EntryDao
    abstract val singlesDao: SinglesDao
    abstract val blacklistInfoDao: BlacklistInfoDao
    abstract val notificationsCountDao: NotificationsCountDao
    abstract val notificationsDao: NotificationsDao
    abstract val timeoutDao: TimeoutDao
    abstract val ratingDao: RatingDao
    abstract val commentsDao: CommentsDao
    abstract val subsiteDao: SubsiteDao
    abstract val keywordsDao: KeywordsDao
    abstract val bookmarksDao: BookmarksDao
    abstract val vacancyDao: VacancyDao
    abstract val votersDao: VotersDao
    abstract val commentsDraftDao: CommentsDraftDao
    abstract val eventDao: EventDao
    abstract val mentionDao: MentionDao

    companion object {
        /**
         * Shared across the whole process and overwritten by every createDatabase call; as a
         * lateinit property, reading it before the first call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var gson: Gson

        /**
         * Double-checked locking: the outer check avoids locking once an instance exists, and the
         * inner check stops a second thread that waited on the lock from building another
         * database. After the first success, the gson argument of later calls is ignored.
         */
        fun getDatabase(context: Context, gson: Gson): AppDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: run {
                val instance = createDatabase(context, gson)
                INSTANCE = instance
                instance
            }
        }

        /**
         * Builds a new database on each call, without consulting or updating INSTANCE, and
         * replaces the shared gson as a side effect.
         */
        fun createDatabase(context: Context, gson: Gson): AppDatabase {
            AppDatabase.gson = gson
            return AppRoomBuilder(context).build(DATABASE_NAME)
        }

        private const val DATABASE_NAME = "osnova_room_database"

        /**
         * Volatile makes the write inside the synchronized block visible to threads doing the
         * unlocked first read in getDatabase.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
    }
}
