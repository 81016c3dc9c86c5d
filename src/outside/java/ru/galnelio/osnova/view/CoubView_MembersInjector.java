/*
 * Fills the five dependency fields of a CoubView from Dagger providers. The constructor or create
 * stores one Provider per field. injectMembers then calls each provider's get() and hands the
 * value to the matching static setter, which assigns the field. Setters run in a fixed order:
 * scope, network manager, media player, session manager, preference storage. Only the providers
 * are held, so one injector can fill many views.
 */
package ru.galnelio.osnova.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;
import ru.galnelio.osnova.exoplayer.SessionManager;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Each static setter writes a CoubView field directly, so those fields must stay visible in this
 * package. Nothing here rejects null or repeated calls.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoubView_MembersInjector implements MembersInjector<CoubView> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<OsnovaMediaPlayer> mediaPlayerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SharedPreferenceStorage> preferenceStorageProvider;

  // Stores the providers without calling any of them, so a null provider is not caught here and
  // only fails inside injectMembers.
  public CoubView_MembersInjector(Provider<CoroutineScope> scopeProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<OsnovaMediaPlayer> mediaPlayerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SharedPreferenceStorage> preferenceStorageProvider) {
    this.scopeProvider = scopeProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  // Same as the constructor, but typed as MembersInjector so callers depend only on the interface.
  public static MembersInjector<CoubView> create(Provider<CoroutineScope> scopeProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<OsnovaMediaPlayer> mediaPlayerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SharedPreferenceStorage> preferenceStorageProvider) {
    return new CoubView_MembersInjector(scopeProvider, networkManagerProvider, mediaPlayerProvider, sessionManagerProvider, preferenceStorageProvider);
  }

  // Each get() runs just before its setter. If mediaPlayerProvider throws, scope and
  // networkManager are already set while the last three fields keep their old values.
  @Override
  public void injectMembers(CoubView instance) {
    injectScope(instance, scopeProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectMediaPlayer(instance, mediaPlayerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectPreferenceStorage(instance, preferenceStorageProvider.get());
  }

  // Static, so a field can be set without an injector instance; the value is stored exactly as
  // passed.
  public static void injectScope(CoubView instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  public static void injectNetworkManager(CoubView instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectMediaPlayer(CoubView instance, OsnovaMediaPlayer mediaPlayer) {
    instance.mediaPlayer = mediaPlayer;
  }

  public static void injectSessionManager(CoubView instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectPreferenceStorage(CoubView instance,
      SharedPreferenceStorage preferenceStorage) {
    instance.preferenceStorage = preferenceStorage;
  }
}
