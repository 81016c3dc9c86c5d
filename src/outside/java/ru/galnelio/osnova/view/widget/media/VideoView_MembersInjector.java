/*
 * Fills four dependencies of an existing VideoView: a coroutine scope, a network manager, an
 * OsnovaMediaPlayer and preference storage. The constructor stores one provider per dependency,
 * and injectMembers reads each provider once and assigns the results in the order scope, network
 * manager, player, storage. Each static setter does a single assignment, so callers that already
 * hold a value can set one field without the injector.
 */
package ru.galnelio.osnova.view.widget.media;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Each setter assigns a VideoView field directly, so scope, networkManager, player and storage
 * must stay non-private and non-final for these assignments to compile.
 */
public final class VideoView_MembersInjector implements MembersInjector<VideoView> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<OsnovaMediaPlayer> playerProvider;

  private final Provider<SharedPreferenceStorage> storageProvider;

  /**
   * The providers are kept as given and not called here, so no dependency is obtained until
   * injectMembers runs.
   */
  public VideoView_MembersInjector(Provider<CoroutineScope> scopeProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<OsnovaMediaPlayer> playerProvider,
      Provider<SharedPreferenceStorage> storageProvider) {
    this.scopeProvider = scopeProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.playerProvider = playerProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public void injectMembers(VideoView instance) {
    injectScope(instance, scopeProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectPlayer(instance, playerProvider.get());
    injectStorage(instance, storageProvider.get());
  }

  public static void injectScope(VideoView instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  public static void injectNetworkManager(VideoView instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectPlayer(VideoView instance, OsnovaMediaPlayer player) {
    instance.player = player;
  }

  public static void injectStorage(VideoView instance, SharedPreferenceStorage storage) {
    // Overwrites any earlier value, so injecting the same view again just replaces the field.
    instance.storage = storage;
  }
}
