/*
 * Sets the shared preference storage and configuration fields of an AbstractHomeFragment2 from two
 * Dagger providers. injectMembers calls get() once on each provider and hands the value to a
 * static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

public final class AbstractHomeFragment2_MembersInjector implements MembersInjector<AbstractHomeFragment2> {
  private final Provider<SharedPreferenceStorage> storageProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  public AbstractHomeFragment2_MembersInjector(Provider<SharedPreferenceStorage> storageProvider,
      Provider<OsnovaConfiguration> configurationProvider) {
    this.storageProvider = storageProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(AbstractHomeFragment2 instance) {
    // Storage is fetched and assigned before configuration is requested, so a throw from the
    // configuration provider leaves the storage field already set.
    injectStorage(instance, storageProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * This is stored in sharedPreferenceStorage despite the parameter name. These setters only
   * assign and check nothing.
   */
  public static void injectStorage(AbstractHomeFragment2 instance, SharedPreferenceStorage storage) {
    instance.sharedPreferenceStorage = storage;
  }

  public static void injectConfiguration(AbstractHomeFragment2 instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
