package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.messenger.Messenger;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.KeyboardManager;
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO;

/**
 * Each setter writes one field directly with no null check. Renaming or privatizing a MainFragment
 * field breaks the matching setter.
 */
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  public static void injectStorage(MainFragment instance, SharedPreferenceStorage storage) {
    instance.storage = storage;
  }

  public static void injectWebSocketIO(MainFragment instance, WebSocketIO webSocketIO) {
    instance.webSocketIO = webSocketIO;
  }

  public static void injectMessenger(MainFragment instance, Messenger messenger) {
    instance.messenger = messenger;
  }

  public static void injectKeyboardManager(MainFragment instance, KeyboardManager keyboardManager) {
    instance.keyboardManager = keyboardManager;
  }
}
