/*
 * Gives a PreferencesPlusFragment its OsnovaConfiguration, read from the stored provider on each
 * injectMembers call and assigned through the static setter, which can also be used alone.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class PreferencesPlusFragment_MembersInjector implements MembersInjector<PreferencesPlusFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  public PreferencesPlusFragment_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(PreferencesPlusFragment instance) {
    // A second call overwrites configuration with the provider's current result.
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectConfiguration(PreferencesPlusFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
