package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO;

/**
 * The setters assign fields directly, so these MessengerChannelsFragment fields must stay
 * package-visible.
 */
public final class MessengerChannelsFragment_MembersInjector implements MembersInjector<MessengerChannelsFragment> {
  public static void injectWebSocketIO(MessengerChannelsFragment instance, WebSocketIO webSocketIO) {
    instance.webSocketIO = webSocketIO;
  }

  public static void injectConfiguration(MessengerChannelsFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
