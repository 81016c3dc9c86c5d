/*
 * Provides ExoPlayer AudioAttributes from MusicServiceModule.instance; it takes no inputs, and get
 * just calls the static method.
 */
package ru.galnelio.osnova.di;

import com.google.android.exoplayer2.audio.AudioAttributes;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MusicServiceModule_ProvideAudioAttributesFactory implements Provider {
  public static AudioAttributes provideAudioAttributes()
  {
    return Preconditions.c(MusicServiceModule.instance.provideAudioAttributes());
  }
  
  @Override
  public AudioAttributes get()
  {
    return provideAudioAttributes();
  }
}
