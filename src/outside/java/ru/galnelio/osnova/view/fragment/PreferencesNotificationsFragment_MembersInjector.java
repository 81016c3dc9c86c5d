/*
 * Sets a PreferencesNotificationsFragment's notifications field: injectMembers asks the single
 * provider for a value on each call and passes it to the static injectNotifications, which assigns
 * it directly.
 */
package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.notifications.Notifications;

/**
 * notifications is assigned directly, so that field must remain visible to this package.
 */
public final class PreferencesNotificationsFragment_MembersInjector implements MembersInjector<PreferencesNotificationsFragment> {
  private final Provider<Notifications> notificationsProvider;

  public PreferencesNotificationsFragment_MembersInjector(
      Provider<Notifications> notificationsProvider) {
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public void injectMembers(PreferencesNotificationsFragment instance) {
    injectNotifications(instance, notificationsProvider.get());
  }

  public static void injectNotifications(PreferencesNotificationsFragment instance,
      Notifications notifications) {
    // A null instance throws NullPointerException here, and repeated injection overwrites the
    // previous value.
    instance.notifications = notifications;
  }
}
