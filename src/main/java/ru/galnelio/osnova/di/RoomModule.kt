/*
 * Exposes the Room database and its DAOs to the singleton graph. AppDatabase.getDatabase is called
 * once, with the application context and Gson, and the result is held as a singleton. Each DAO
 * provider simply reads the matching property from that database object. Adding a DAO means adding
 * a property to AppDatabase and a matching provider here. Otherwise code that injects the DAO
 * fails to resolve at compile time.
 */
package ru.galnelio.osnova.di

import android.content.Context
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.galnelio.osnova.db.AppDatabase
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

@Module
@InstallIn(SingletonComponent::class)
object RoomModule {

    /**
     * Scoping this provider keeps one AppDatabase for the whole app, and every DAO provider below
     * depends on it.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context,
        gson: Gson
    ): AppDatabase {
        // Gson is injected here only to be handed to getDatabase; this module does not use it
        // otherwise.
        return AppDatabase.getDatabase(context, gson)
    }

    /**
     * The DAO providers carry no scope, so Hilt calls them on every injection. Whether the same
     * DAO object comes back each time depends on the AppDatabase property, not on this module.
     */
    @Provides
    fun provideBlacklistInfoDao(
        room: AppDatabase
    ): BlacklistInfoDao {
        return room.blacklistInfoDao
    }

    @Provides
    fun provideBookmarksDao(
        room: AppDatabase
    ): BookmarksDao {
        return room.bookmarksDao
    }

    @Provides
    fun provideCommentsDraftDao(
        room: AppDatabase
    ): CommentsDraftDao {
        return room.commentsDraftDao
    }

    @Provides
    fun provideCommentsDao(
        room: AppDatabase
    ): CommentsDao {
        return room.commentsDao
    }

    @Provides
    fun provideEntryDao(
        room: AppDatabase
    ): EntryDao {
        return room.entryDao
    }

    @Provides
    fun provideEventDao(
        room: AppDatabase
    ): EventDao {
        return room.eventDao
    }

    @Provides
    fun provideKeywordsDao(
        room: AppDatabase
    ): KeywordsDao {
        return room.keywordsDao
    }

    @Provides
    fun provideMentionDao(
        room: AppDatabase
    ): MentionDao {
        return room.mentionDao
    }

    @Provides
    fun provideMessengerDao(
        room: AppDatabase
    ): MessengerDao {
        return room.messengerDao
    }

    @Provides
    fun provideNotificationsCountDao(
        room: AppDatabase
    ): NotificationsCountDao {
        return room.notificationsCountDao
    }

    @Provides
    fun provideNotificationsDao(
        room: AppDatabase
    ): NotificationsDao {
        return room.notificationsDao
    }

    /**
     * As with every provider here, the return type is the binding key. A second provider returning
     * the same DAO type would be a duplicate binding error.
     */
    @Provides
    fun providePagingRemoteKeyDao(
        room: AppDatabase
    ): PagingRemoteKeyDao {
        return room.pagingRemoteKeyDao
    }

    @Provides
    fun provideRatingDao(
        room: AppDatabase
    ): RatingDao {
        return room.ratingDao
    }

    @Provides
    fun provideSinglesDao(
        room: AppDatabase
    ): SinglesDao {
        return room.singlesDao
    }

    @Provides
    fun provideSubsiteDao(
        room: AppDatabase
    ): SubsiteDao {
        return room.subsiteDao
    }

    @Provides
    fun provideTimeoutDao(
        room: AppDatabase
    ): TimeoutDao {
        return room.timeoutDao
    }

    @Provides
    fun provideVacancyDao(
        room: AppDatabase
    ): VacancyDao {
        return room.vacancyDao
    }

    /**
     * Injecting any DAO, including this last one, forces the AppDatabase singleton to be created
     * first through provideAppDatabase.
     */
    @Provides
    fun provideVotersDao(
        room: AppDatabase
    ): VotersDao {
        return room.votersDao
    }
}
