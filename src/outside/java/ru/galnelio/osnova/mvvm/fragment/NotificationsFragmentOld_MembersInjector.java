/*
 * Sets the configuration field of a NotificationsFragmentOld from one Provider through Dagger's
 * MembersInjector. injectMembers calls get() once per call and passes the result to a public
 * static setter, which also serves callers that already hold a configuration.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * Assigns configuration directly, so that field must stay package-visible.
 */
public final class NotificationsFragmentOld_MembersInjector implements MembersInjector<NotificationsFragmentOld> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  public NotificationsFragmentOld_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(NotificationsFragmentOld instance) {
    // A null from the provider is stored without a check.
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectConfiguration(NotificationsFragmentOld instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
