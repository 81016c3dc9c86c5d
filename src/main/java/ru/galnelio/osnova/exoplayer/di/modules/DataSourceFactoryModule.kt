/*
 * Builds the single DataSource.Factory that all players read media through. Reads are served from
 * the shared SimpleCache where possible; otherwise they go to a default upstream factory that
 * sends a fixed browser-like user agent.
 */
package ru.galnelio.osnova.exoplayer.di.modules

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataSourceFactoryModule {
    @Provides
    @Singleton
    fun provideDataSourceFactory(@ApplicationContext context: Context, simpleCache: SimpleCache): DataSource.Factory {
        // Util.getUserAgent treats this string as the application name and appends the app version
        // and Android and library details to it.
        val userAgent = Util.getUserAgent(context, "Mozilla/5.0 (X11; Linux x86_64; rv:10.0) Gecko/20150101 Firefox/47.0 (Chrome)")
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        // Without an upstream factory the cache source could only read data already cached. With
        // one, missing data is fetched upstream and written into the cache.
        return CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
    }
}
