/*
 * Static factory that builds the Auth callback by delegating to
 * AuthModule.INSTANCE.provideAuthCallback with the given dependencies and passing the result
 * through Preconditions.c. WebSocketIO, Notifications and Auth arrive as Lazy, so they are not
 * created until the callback calls get on them.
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

public final class AuthModule_ProvideAuthCallbackFactory implements Provider {
  public static Auth.AuthCallback provideAuthCallback(OsnovaConfiguration config,
      Lazy<WebSocketIO> webSocketIO, Messenger messenger, Lazy<Notifications> notifications,
      Lazy<Auth> auth) {
    return Preconditions.c(AuthModule.INSTANCE.provideAuthCallback(config, webSocketIO, messenger, notifications, auth));
  }
}
