package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * Assigns configuration directly, so that field must stay package-visible.
 */
public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  public static void injectConfiguration(NotificationsFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
