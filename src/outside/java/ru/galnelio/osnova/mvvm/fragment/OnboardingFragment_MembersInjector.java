package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  /**
   * Assigns the field directly, so configuration cannot be private there.
   */
  public static void injectConfiguration(OnboardingFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
