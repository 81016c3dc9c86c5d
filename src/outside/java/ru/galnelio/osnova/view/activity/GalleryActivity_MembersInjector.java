package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;

/**
 * Fields are assigned directly, so configuration and osnovaMediaPlayer must stay visible within
 * this package.
 */
public final class GalleryActivity_MembersInjector
    implements MembersInjector<GalleryActivity> {
  public static void injectConfiguration(GalleryActivity instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectMediaPlayer(GalleryActivity instance,
      OsnovaMediaPlayer osnovaMediaPlayer) {
    instance.osnovaMediaPlayer = osnovaMediaPlayer;
  }
}
