package ru.galnelio.osnova.view.fullscreen;

import dagger.MembersInjector;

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
