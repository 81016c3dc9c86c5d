/*
 * Assigns the OsnovaConfiguration to a RepostsFragment, taking it from the stored provider each
 * time injectMembers runs or directly through the static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class RepostsFragment_MembersInjector implements MembersInjector<RepostsFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  public RepostsFragment_MembersInjector(Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(RepostsFragment instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * Writes the configuration field directly, so it must stay non-private in this package.
   */
  public static void injectConfiguration(RepostsFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
