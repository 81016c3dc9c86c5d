/*
 * Builds the ExoPlayer DefaultDataSourceFactory for a Context by calling
 * MusicServiceModule.instance.provideDataSourceFactory, then applies Preconditions.c.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MusicServiceModule_ProvideDefaultDataSourceFactoryFactory implements Provider {
  public static DefaultDataSourceFactory provideDefaultDataSourceFactory(Context context)
  {
    return Preconditions.c(MusicServiceModule.instance.provideDataSourceFactory(context));
  }
}
