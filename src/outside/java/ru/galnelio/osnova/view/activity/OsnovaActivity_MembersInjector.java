/*
 * Fills four fields of an OsnovaActivity from the Dagger providers passed to the constructor: app
 * configuration, dispatchers, shared preference storage and WSListeners. injectMembers asks each
 * provider for a value in that fixed order and hands it to the matching static method, which
 * writes one field. The static methods are public, so code holding an instance can set any one
 * field by itself without the other three.
 */
package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.coroutines.AppDispatchers;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.helper.websocketio.WSListeners;

/**
 * Each method assigns one field directly with no null check, so all four fields must be reachable
 * from this package.
 */
public final class OsnovaActivity_MembersInjector implements MembersInjector<OsnovaActivity> {
  private final Provider<OsnovaConfiguration> appConfigurationProvider;

  private final Provider<AppDispatchers> dispatchersProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<WSListeners> listenersProvider;

  /**
   * The four Provider parameters have distinct type arguments, so passing them in the wrong order
   * fails to compile rather than assigning a field the wrong dependency.
   */
  public OsnovaActivity_MembersInjector(Provider<OsnovaConfiguration> appConfigurationProvider,
      Provider<AppDispatchers> dispatchersProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<WSListeners> listenersProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
    this.listenersProvider = listenersProvider;
  }

  @Override
  public void injectMembers(OsnovaActivity instance) {
    // Calls run top to bottom, so a provider that throws here or below leaves every later field
    // unset.
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectListeners(instance, listenersProvider.get());
  }

  public static void injectAppConfiguration(OsnovaActivity instance,
      OsnovaConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }

  public static void injectDispatchers(OsnovaActivity instance, AppDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectSharedPreferenceStorage(OsnovaActivity instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectListeners(OsnovaActivity instance, WSListeners listeners) {
    instance.listeners = listeners;
  }
}
