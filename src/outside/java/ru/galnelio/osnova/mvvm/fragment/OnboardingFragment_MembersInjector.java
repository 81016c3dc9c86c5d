/*
 * Fills the configuration field of an already-built OnboardingFragment under Dagger's
 * MembersInjector contract, taking the value from a Provider each time injection runs.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  public OnboardingFragment_MembersInjector(Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    // get() runs on every injectMembers call, so how the provider is bound decides whether the
    // instance is shared or fresh.
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * Assigns the field directly, so configuration cannot be private there.
   */
  public static void injectConfiguration(OnboardingFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
