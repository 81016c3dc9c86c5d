/*
 * Fills the three injected fields of a SubsiteCoverView from Dagger providers. The constructor
 * stores one Provider for each dependency. injectMembers calls get() on each provider in a fixed
 * order (network manager, preference storage, player) and hands each result to a static method
 * that writes one field. The static methods are public, so code holding an existing value can also
 * call one alone to set a single field.
 */
package ru.galnelio.osnova.view;

import com.google.android.exoplayer2.SimpleExoPlayer;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Each method assigns a field directly with no null check, so these fields must stay non-private
 * and in this package.
 */
public final class SubsiteCoverView_MembersInjector
    implements MembersInjector<SubsiteCoverView> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<SharedPreferenceStorage> preferenceStorageProvider;

  private final Provider<SimpleExoPlayer> exoPlayerProvider;

  public SubsiteCoverView_MembersInjector(Provider<NetworkManager> networkManagerProvider,
      Provider<SharedPreferenceStorage> preferenceStorageProvider,
      Provider<SimpleExoPlayer> exoPlayerProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.exoPlayerProvider = exoPlayerProvider;
  }

  @Override
  public void injectMembers(SubsiteCoverView instance) {
    // Each get() runs only when injectMembers is called, so a provider that builds a new object
    // per call gives every view its own instance. The three provider calls happen in the order
    // written here.
    injectNetworkManager(instance, networkManagerProvider.get());
    injectPreferenceStorage(instance, preferenceStorageProvider.get());
    injectExoPlayer(instance, exoPlayerProvider.get());
  }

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
