package ru.galnelio.osnova.view;

import com.google.android.exoplayer2.SimpleExoPlayer;

import dagger.MembersInjector;

import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Each method assigns a field directly with no null check, so these fields must stay non-private
 * and in this package.
 */
public final class SubsiteCoverView_MembersInjector
    implements MembersInjector<SubsiteCoverView> {
  public static void injectNetworkManager(SubsiteCoverView instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  /**
   * This writes sharedPreferenceStorage, not a field named preferenceStorage.
   */
  public static void injectPreferenceStorage(SubsiteCoverView instance,
      SharedPreferenceStorage preferenceStorage) {
    instance.sharedPreferenceStorage = preferenceStorage;
  }

  public static void injectExoPlayer(SubsiteCoverView instance, SimpleExoPlayer exoPlayer) {
    instance.simpleExoPlayer = exoPlayer;
  }
}
