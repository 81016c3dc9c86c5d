package ru.galnelio.osnova.view.widget.media;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Each setter assigns a VideoView field directly, so scope, networkManager, player and storage
 * must stay non-private and non-final for these assignments to compile.
 */
public final class VideoView_MembersInjector implements MembersInjector<VideoView> {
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
    instance.storage = storage;
  }
}
