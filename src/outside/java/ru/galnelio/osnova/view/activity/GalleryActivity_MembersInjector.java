/*
 * Fills a GalleryActivity's configuration and media player fields from two providers stored at
 * construction. injectMembers fetches the configuration first, then the player, and passes each
 * one to its own public static setter.
 */
package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;

/**
 * Fields are assigned directly, so configuration and osnovaMediaPlayer must stay visible within
 * this package.
 */
public final class GalleryActivity_MembersInjector
    implements MembersInjector<GalleryActivity> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<OsnovaMediaPlayer> osnovaMediaPlayerProvider;

  public GalleryActivity_MembersInjector(Provider<OsnovaConfiguration> configurationProvider,
      Provider<OsnovaMediaPlayer> osnovaMediaPlayerProvider) {
    this.configurationProvider = configurationProvider;
    this.osnovaMediaPlayerProvider = osnovaMediaPlayerProvider;
  }

  @Override
  public void injectMembers(GalleryActivity instance) {
    injectConfiguration(instance, configurationProvider.get());
    // If the configuration provider throws, this line is never reached and the player field keeps
    // its previous value.
    injectMediaPlayer(instance, osnovaMediaPlayerProvider.get());
  }

  public static void injectConfiguration(GalleryActivity instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Named injectMediaPlayer but writes the osnovaMediaPlayer field. A caller can use it alone to
   * swap in a player without touching the configuration.
   */
  public static void injectMediaPlayer(GalleryActivity instance,
      OsnovaMediaPlayer osnovaMediaPlayer) {
    instance.osnovaMediaPlayer = osnovaMediaPlayer;
  }
}
