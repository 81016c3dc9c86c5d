/*
 * Provides one app-wide SimpleCache for media under the app cache directory, with its index kept
 * in an ExoDatabaseProvider database.
 */
package ru.galnelio.osnova.exoplayer.di.modules

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object CacheModule {
    // 1 GiB LRU cache for media in the app's cache directory
    @Provides
    @Singleton
    fun provideSimpleCache(@ApplicationContext context: Context): SimpleCache {
        // ExoPlayer allows only one SimpleCache per folder at a time, and the @Singleton scope
        // keeps this to one instance per app.
        return SimpleCache(
            File(context.cacheDir, "media"),
            LeastRecentlyUsedCacheEvictor(1024L * 1024L * 1024L),
            ExoDatabaseProvider(context)
        )
    }
}
