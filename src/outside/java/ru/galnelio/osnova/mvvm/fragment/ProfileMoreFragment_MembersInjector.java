/*
 * Assigns the OsnovaConfiguration of a ProfileMoreFragment, fetching it from a provider kept since
 * construction each time injectMembers is called.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class ProfileMoreFragment_MembersInjector implements MembersInjector<ProfileMoreFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  public ProfileMoreFragment_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(ProfileMoreFragment instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * Static, so the field can be set without an injector; the value is stored with no check.
   */
  public static void injectConfiguration(ProfileMoreFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
