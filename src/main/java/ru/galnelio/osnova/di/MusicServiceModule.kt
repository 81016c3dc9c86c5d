/*
 * Builds the media playback objects for a service-level Hilt component. Audio attributes and an
 * HTTP data source factory feed into a single SimpleExoPlayer, which is exposed under the name
 * "musicServicePlayer". None of these providers is scoped, so each injection point in a service
 * gets its own player and factory.
 */
package ru.galnelio.osnova.di

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named

@Module
@InstallIn(ServiceComponent::class)
object MusicServiceModule {

    /**
     * The content type is speech and the usage is media. These attributes also shape how the
     * player reacts to audio focus changes.
     */
    @Provides
    fun provideAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_SPEECH)
            .setUsage(C.USAGE_MEDIA)
            .build()
    }

    @Provides
    fun provideDataSourceFactory(
        @ApplicationContext context: Context
    ): DefaultDataSourceFactory {
        // The agent string sent with requests is produced by Util.getUserAgent from USER_AGENT
        // combined with details from the context, not USER_AGENT alone.
        return DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, USER_AGENT)
        )
    }

    /**
     * The true passed with the audio attributes makes the player manage audio focus itself.
     * setHandleAudioBecomingNoisy makes it pause when output becomes noisy, for example when
     * headphones are unplugged.
     */
    @Provides
    @Named("musicServicePlayer")
    fun provideExoPlayer(
        @ApplicationContext context: Context,
        dataSourceFactory: DefaultDataSourceFactory,
        audioAttributes: AudioAttributes
    ): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(context)
            .setTrackSelector(DefaultTrackSelector(context))
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .build()
    }

    /**
     * This is passed as the name argument to Util.getUserAgent.
     */
    private const val USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64; rv:10.0) Gecko/20150101 " +
        "Firefox/47.0 (Chrome)"
}
