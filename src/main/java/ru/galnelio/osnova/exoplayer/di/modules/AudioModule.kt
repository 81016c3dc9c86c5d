/*
 * Hilt module in the singleton component that provides the system AudioManager, looked up from the
 * application context.
 */
package ru.galnelio.osnova.exoplayer.di.modules

import android.content.Context
import android.media.AudioManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AudioModule {
    /**
     * Unscoped, so each injection repeats the getSystemService lookup.
     */
    @Provides
    fun provideAudioManager(@ApplicationContext context: Context): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
