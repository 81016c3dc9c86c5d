/*
 * Fills a MainFragment's storage, WebSocketIO, messenger and keyboard manager fields through
 * Dagger's MembersInjector. The constructor keeps four Providers. injectMembers asks each for one
 * value per call, in that order, and passes it to the matching static setter. The setters are
 * public, so a caller holding the values can fill one field without building this injector.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.modules.messenger.Messenger;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.KeyboardManager;
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO;

/**
 * Each setter writes one field directly with no null check. Renaming or privatizing a MainFragment
 * field breaks the matching setter.
 */
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<SharedPreferenceStorage> storageProvider;

  private final Provider<WebSocketIO> webSocketIOProvider;

  private final Provider<Messenger> messengerProvider;

  private final Provider<KeyboardManager> keyboardManagerProvider;

  public MainFragment_MembersInjector(Provider<SharedPreferenceStorage> storageProvider,
      Provider<WebSocketIO> webSocketIOProvider, Provider<Messenger> messengerProvider,
      Provider<KeyboardManager> keyboardManagerProvider) {
    // Only stores the providers; no get() runs here, so building the injector creates no
    // dependencies.
    this.storageProvider = storageProvider;
    this.webSocketIOProvider = webSocketIOProvider;
    this.messengerProvider = messengerProvider;
    this.keyboardManagerProvider = keyboardManagerProvider;
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Order matters only for failures: if one get() throws, the fields before it stay set and
    // those after it keep their prior values.
    injectStorage(instance, storageProvider.get());
    injectWebSocketIO(instance, webSocketIOProvider.get());
    injectMessenger(instance, messengerProvider.get());
    injectKeyboardManager(instance, keyboardManagerProvider.get());
  }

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
