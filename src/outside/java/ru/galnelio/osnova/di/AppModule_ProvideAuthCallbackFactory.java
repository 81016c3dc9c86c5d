/*
 * Builds Auth.AuthCallback through AppModule.instance: the configuration and messenger are passed
 * directly, while the websocket, notifications and Auth arrive as Lazy handles. Because Auth is
 * Lazy here, the callback can refer to Auth even though provideAuth needs this callback to build
 * Auth.
 */
package ru.galnelio.osnova.di;

import dagger.Lazy;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.modules.messenger.Messenger;
import ru.galnelio.osnova.notifications.Notifications;
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO;

public final class AppModule_ProvideAuthCallbackFactory implements Provider {
  public static Auth.AuthCallback provideAuthCallback(OsnovaConfiguration configuration, Lazy<WebSocketIO> webSocketIO, Messenger messenger, Lazy<Notifications> notifications, Lazy<Auth> auth)
  {
    return Preconditions.c(AppModule.instance.provideAuthCallback(configuration, webSocketIO, messenger, notifications, auth));
  }
}
