/*
 * Sets a MusicService's configuration, ExoPlayer and music source fields from three providers.
 * injectMembers asks each provider for a value at once, unlike the Lazy wrapping used for
 * TokenAuthenticator, and passes it to a static setter per field; the setters can also be called
 * on their own.
 */
package ru.galnelio.osnova.service;

import javax.inject.Provider;

import com.google.android.exoplayer2.SimpleExoPlayer;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.modules.music.MusicSource;

public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<SimpleExoPlayer> exoPlayerProvider;

  private final Provider<MusicSource> musicSourceProvider;

  public MusicService_MembersInjector(Provider<OsnovaConfiguration> configurationProvider,
      Provider<SimpleExoPlayer> exoPlayerProvider, Provider<MusicSource> musicSourceProvider) {
    this.configurationProvider = configurationProvider;
    this.exoPlayerProvider = exoPlayerProvider;
    this.musicSourceProvider = musicSourceProvider;
  }

  @Override
  public void injectMembers(MusicService instance) {
    // Each get runs at injection time in this order: configuration, player, then source; a
    // provider that throws leaves the later fields unset.
    injectConfiguration(instance, configurationProvider.get());
    injectPlayer(instance, exoPlayerProvider.get());
    injectMusicSource(instance, musicSourceProvider.get());
  }

  /**
   * Assigns the field directly, so MusicService must expose it to this package.
   */
  public static void injectConfiguration(MusicService instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectPlayer(MusicService instance, SimpleExoPlayer player) {
    instance.exoPlayer = player;
  }

  public static void injectMusicSource(MusicService instance, MusicSource musicSource) {
    instance.musicSource = musicSource;
  }
}
