package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * networkManager and mediaPlayer are assigned directly, so they must stay visible to this package.
 */
public final class GalleryFragment_MembersInjector implements MembersInjector<GalleryFragment> {
  public static void injectNetworkManager(GalleryFragment instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectMediaPlayer(GalleryFragment instance, OsnovaMediaPlayer mediaPlayer) {
    instance.mediaPlayer = mediaPlayer;
  }
}
