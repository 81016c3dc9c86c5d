/*
 * Fills a MessengerChannelsFragment's WebSocketIO and configuration from two Providers using
 * Dagger's MembersInjector. injectMembers calls webSocketIOProvider.get() and then
 * configurationProvider.get(), once each per call, and writes each result through a public static
 * setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO;

/**
 * The setters assign fields directly, so these MessengerChannelsFragment fields must stay
 * package-visible.
 */
public final class MessengerChannelsFragment_MembersInjector implements MembersInjector<MessengerChannelsFragment> {
  private final Provider<WebSocketIO> webSocketIOProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  public MessengerChannelsFragment_MembersInjector(Provider<WebSocketIO> webSocketIOProvider,
      Provider<OsnovaConfiguration> configurationProvider) {
    // The providers are only kept here; their get() methods first run inside injectMembers.
    this.webSocketIOProvider = webSocketIOProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(MessengerChannelsFragment instance) {
    // If webSocketIOProvider.get() throws, configuration is left untouched, and a null result is
    // stored as is.
    injectWebSocketIO(instance, webSocketIOProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectWebSocketIO(MessengerChannelsFragment instance, WebSocketIO webSocketIO) {
    instance.webSocketIO = webSocketIO;
  }

  public static void injectConfiguration(MessengerChannelsFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
