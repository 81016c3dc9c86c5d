/*
 * Tells Hilt how to build app-wide dependencies: configuration, two system services, WorkManager
 * and the music connection to MusicService. @Singleton providers run once per application
 * component; the others run on every injection.
 */
package ru.galnelio.osnova.di

import android.content.ComponentName
import android.content.Context
import android.hardware.SensorManager
import android.net.ConnectivityManager
import androidx.work.WorkManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.modules.music.MusicSource
import ru.galnelio.osnova.service.MusicService

/**
 * App-wide singletons. Auth and its callback come from AuthModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Singleton, so every injector shares one configuration instance and any state it holds.
     */
    @Provides
    @Singleton
    fun provideAppConfiguration(): OsnovaConfiguration = OsnovaConfiguration()

    /**
     * The cast is to a non-null type, so it throws if the service lookup returns null.
     */
    @Provides
    fun provideConnectivityManager(@ApplicationContext context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Unscoped: each injection repeats the lookup and the same cast.
     */
    @Provides
    fun provideSensorManager(@ApplicationContext context: Context): SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Provides
    fun provideWorkManager(@ApplicationContext context: Context): WorkManager = WorkManager.getInstance(context)

    /**
     * The CoroutineScope and MusicSource must be bound elsewhere in the graph; the singleton scope
     * makes all callers share one connection.
     */
    @Provides
    @Singleton
    fun provideMusicConnection(@ApplicationContext context: Context, scope: CoroutineScope, musicSource: MusicSource): MusicConnection =
        MusicConnection(context, scope, ComponentName(context, MusicService::class.java), musicSource)
}
