/*
 * Fills a PlusFragment's configuration field, either through injectMembers, which asks the stored
 * provider for the value, or by calling the static injectConfiguration with a value directly.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class PlusFragment_MembersInjector implements MembersInjector<PlusFragment> {
  /**
   * Queried again on every injectMembers call, so whether fragments share one configuration
   * depends on this provider.
   */
  private final Provider<OsnovaConfiguration> configurationProvider;

  public PlusFragment_MembersInjector(Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(PlusFragment instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectConfiguration(PlusFragment instance, OsnovaConfiguration configuration) {
    // This is a direct field write, so PlusFragment.configuration cannot be private.
    instance.configuration = configuration;
  }
}
