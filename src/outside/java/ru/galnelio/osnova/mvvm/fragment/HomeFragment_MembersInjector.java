/*
 * Sets a HomeFragment's storage and configuration from two Providers through Dagger's
 * MembersInjector. injectMembers reads storage first, then configuration, each via one get() per
 * call, and passes each value to a public static setter that callers may use directly.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

/**
 * The setters assign fields directly, so HomeFragment's storage and configuration must not become
 * private.
 */
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<SharedPreferenceStorage> storageProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  public HomeFragment_MembersInjector(Provider<SharedPreferenceStorage> storageProvider,
      Provider<OsnovaConfiguration> configurationProvider) {
    this.storageProvider = storageProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A failure in storageProvider.get() stops before configuration is touched, and a null from
    // either provider is stored as is.
    injectStorage(instance, storageProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectStorage(HomeFragment instance, SharedPreferenceStorage storage) {
    instance.storage = storage;
  }

  public static void injectConfiguration(HomeFragment instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
