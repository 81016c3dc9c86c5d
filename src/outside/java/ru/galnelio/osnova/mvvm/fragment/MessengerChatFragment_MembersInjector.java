/*
 * Fills a MessengerChatFragment's WebSocketIO, dispatchers, configuration and chat model factory
 * fields through Dagger's MembersInjector. The constructor keeps four Providers and calls none of
 * them. injectMembers asks each provider for one value per call, in that order, and hands it to a
 * public static setter, which a caller can also use alone to set one field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.coroutines.AppDispatchers;
import ru.galnelio.osnova.mvvm.model.MessengerChatModel;
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO;

/**
 * Each setter writes one field directly with no null check. The four MessengerChatFragment fields
 * must stay package-visible, or the matching setter stops compiling.
 */
public final class MessengerChatFragment_MembersInjector implements MembersInjector<MessengerChatFragment> {
  private final Provider<WebSocketIO> webSocketIOProvider;

  private final Provider<AppDispatchers> dispatchersProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<MessengerChatModel.Factory> factoryProvider;

  public MessengerChatFragment_MembersInjector(Provider<WebSocketIO> webSocketIOProvider,
      Provider<AppDispatchers> dispatchersProvider,
      Provider<OsnovaConfiguration> configurationProvider,
      Provider<MessengerChatModel.Factory> factoryProvider) {
    // No get() runs here, so creating the injector builds none of the four dependencies.
    this.webSocketIOProvider = webSocketIOProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.configurationProvider = configurationProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(MessengerChatFragment instance) {
    // Each call to injectMembers asks the providers again and overwrites all four fields. If one
    // get() throws, fields assigned before it keep their new values while later ones are
    // unchanged.
    injectWebSocketIO(instance, webSocketIOProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectWebSocketIO(MessengerChatFragment instance, WebSocketIO webSocketIO) {
    instance.webSocketIO = webSocketIO;
  }

  public static void injectDispatchers(MessengerChatFragment instance, AppDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectConfiguration(MessengerChatFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectFactory(MessengerChatFragment instance,
      MessengerChatModel.Factory factory) {
    instance.factory = factory;
  }
}
