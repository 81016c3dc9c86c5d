package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * Assigns configuration directly, so that field must stay package-visible.
 */
public final class NotificationsFragmentOld_MembersInjector implements MembersInjector<NotificationsFragmentOld> {
  public static void injectConfiguration(NotificationsFragmentOld instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
