package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.notifications.Notifications;

/**
 * notifications is assigned directly, so that field must remain visible to this package.
 */
public final class PreferencesNotificationsFragment_MembersInjector implements MembersInjector<PreferencesNotificationsFragment> {
  public static void injectNotifications(PreferencesNotificationsFragment instance,
      Notifications notifications) {
    instance.notifications = notifications;
  }
}
