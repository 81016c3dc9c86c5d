/*
 * Offers three app-wide SimpleExoPlayer singletons, the unqualified one and ones named "alt" and
 * "other", all built the same way. Each has its own DefaultTrackSelector and a
 * DefaultMediaSourceFactory over the one cached DataSource.Factory, so all players read through
 * the same cache. The qualifiers let separate players exist side by side while sharing downloaded
 * data.
 */
package ru.galnelio.osnova.exoplayer.di.modules

import android.content.Context
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

@Suppress("DEPRECATION")
@Module
@InstallIn(SingletonComponent::class)
object ExoPlayerModule {
    @Provides
    @Singleton
    fun provideExoPlayer(@ApplicationContext context: Context, dataSourceFactory: DataSource.Factory): SimpleExoPlayer {
        return SimpleExoPlayer
            .Builder(context)
            .setTrackSelector(DefaultTrackSelector(context))
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
    }

    @Provides
    @Singleton
    @Named("alt")
    fun provideExoPlayerAlt(@ApplicationContext context: Context, dataSourceFactory: DataSource.Factory): SimpleExoPlayer {
        return SimpleExoPlayer
            .Builder(context)
            .setTrackSelector(DefaultTrackSelector(context))
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
    }

    @Provides
    @Singleton
    @Named("other")
    fun provideExoPlayerOther(@ApplicationContext context: Context, dataSourceFactory: DataSource.Factory): SimpleExoPlayer {
        return SimpleExoPlayer
            .Builder(context)
            .setTrackSelector(DefaultTrackSelector(context))
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
    }
}
