/*
 * Sets the configuration field of a NotificationsFragment from one Provider using Dagger's
 * MembersInjector. The constructor only keeps the provider. Each injectMembers call takes the
 * result of a new get() call and writes it through the static setter, overwriting any earlier
 * value.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * Assigns configuration directly, so that field must stay package-visible.
 */
public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  public NotificationsFragment_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectConfiguration(NotificationsFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
