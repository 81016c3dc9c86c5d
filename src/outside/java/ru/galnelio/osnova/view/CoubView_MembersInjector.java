package ru.galnelio.osnova.view;

import dagger.MembersInjector;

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
