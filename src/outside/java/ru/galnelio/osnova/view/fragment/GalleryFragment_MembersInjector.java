/*
 * Sets a GalleryFragment's networkManager and mediaPlayer fields from two providers. injectMembers
 * calls get on each provider once per call, network manager first. It passes the results to static
 * setters that assign them directly.
 */
package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * networkManager and mediaPlayer are assigned directly, so they must stay visible to this package.
 */
public final class GalleryFragment_MembersInjector implements MembersInjector<GalleryFragment> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<OsnovaMediaPlayer> mediaPlayerProvider;

  public GalleryFragment_MembersInjector(Provider<NetworkManager> networkManagerProvider,
      Provider<OsnovaMediaPlayer> mediaPlayerProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
  }

  @Override
  public void injectMembers(GalleryFragment instance) {
    // Calling injectMembers again on the same fragment fetches both values again and overwrites
    // the fields with whatever the providers return at that point.
    injectNetworkManager(instance, networkManagerProvider.get());
    injectMediaPlayer(instance, mediaPlayerProvider.get());
  }

  public static void injectNetworkManager(GalleryFragment instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectMediaPlayer(GalleryFragment instance, OsnovaMediaPlayer mediaPlayer) {
    instance.mediaPlayer = mediaPlayer;
  }
}
