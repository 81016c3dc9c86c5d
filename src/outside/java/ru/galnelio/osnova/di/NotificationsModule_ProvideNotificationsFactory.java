/*
 * Builds Notifications by forwarding a CoroutineScope, a Context, the API, the preference storage
 * and the notification-count use case to NotificationsModule.instance.provideNotifications. All
 * five are passed eagerly, and the result goes through Preconditions.c before it is returned.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.notifications.Notifications;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase;

public final class NotificationsModule_ProvideNotificationsFactory implements Provider {
  public static Notifications provideNotifications(CoroutineScope coroutineScope, Context context, API api, SharedPreferenceStorage preferenceStorage, NotificationsCountUseCase getNotificationCountUseCase)
  {
    return Preconditions.c(NotificationsModule.instance.provideNotifications(coroutineScope, context, api, preferenceStorage, getNotificationCountUseCase));
  }
}
