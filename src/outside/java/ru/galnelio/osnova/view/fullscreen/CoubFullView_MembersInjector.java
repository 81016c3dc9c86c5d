/*
 * Fills six dependency fields of a CoubFullView from Dagger providers: the same five as CoubView,
 * plus auth. The constructor keeps one Provider per field. injectMembers fetches each value with
 * get() and hands it to a static setter that assigns the field. The order is auth, scope, network
 * manager, media player, session manager, preference storage. Only the providers are held, so one
 * injector can serve many views.
 */
package ru.galnelio.osnova.view.fullscreen;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;
import ru.galnelio.osnova.exoplayer.SessionManager;
import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Each static setter writes a CoubFullView field directly, including auth, so those fields must
 * stay visible in this package. Nothing here rejects null or repeated calls.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoubFullView_MembersInjector implements MembersInjector<CoubFullView> {
  private final Provider<Auth> authProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<OsnovaMediaPlayer> mediaPlayerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SharedPreferenceStorage> preferenceStorageProvider;

  // All six Provider types differ, so swapped arguments fail to compile. No provider is called
  // here, so a null one surfaces only as a NullPointerException inside injectMembers.
  public CoubFullView_MembersInjector(Provider<Auth> authProvider,
      Provider<CoroutineScope> scopeProvider, Provider<NetworkManager> networkManagerProvider,
      Provider<OsnovaMediaPlayer> mediaPlayerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SharedPreferenceStorage> preferenceStorageProvider) {
    this.authProvider = authProvider;
    this.scopeProvider = scopeProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  // Each get() runs right before its setter. A throw from networkManagerProvider, for example,
  // leaves auth and scope already assigned and the later four fields unchanged.
  @Override
  public void injectMembers(CoubFullView instance) {
    injectAuth(instance, authProvider.get());
    injectScope(instance, scopeProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectMediaPlayer(instance, mediaPlayerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectPreferenceStorage(instance, preferenceStorageProvider.get());
  }

  // Public and static so the field can be set without an injector; the value is stored as given,
  // null included.
  public static void injectAuth(CoubFullView instance, Auth auth) {
    instance.auth = auth;
  }

  public static void injectScope(CoubFullView instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  public static void injectNetworkManager(CoubFullView instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectMediaPlayer(CoubFullView instance, OsnovaMediaPlayer mediaPlayer) {
    instance.mediaPlayer = mediaPlayer;
  }

  public static void injectSessionManager(CoubFullView instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectPreferenceStorage(CoubFullView instance,
      SharedPreferenceStorage preferenceStorage) {
    instance.preferenceStorage = preferenceStorage;
  }
}
