package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.coroutines.AppDispatchers;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.helper.websocketio.WSListeners;

/**
 * Each method assigns one field directly with no null check, so all four fields must be reachable
 * from this package.
 */
public final class OsnovaActivity_MembersInjector implements MembersInjector<OsnovaActivity> {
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
