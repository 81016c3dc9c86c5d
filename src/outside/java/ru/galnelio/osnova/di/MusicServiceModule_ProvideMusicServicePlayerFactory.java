/*
 * Builds the SimpleExoPlayer through MusicServiceModule.instance.provideExoPlayer from a Context,
 * a data source factory and audio attributes, which are the types the two factories above supply.
 * The result passes through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MusicServiceModule_ProvideMusicServicePlayerFactory implements Provider {
  public static SimpleExoPlayer provideMusicServicePlayer(Context context, DefaultDataSourceFactory dataSourceFactory, AudioAttributes audioAttributes)
  {
    return Preconditions.c(MusicServiceModule.instance.provideExoPlayer(context, dataSourceFactory, audioAttributes));
  }
}
