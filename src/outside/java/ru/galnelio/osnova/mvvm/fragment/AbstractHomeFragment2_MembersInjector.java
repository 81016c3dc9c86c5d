package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

public final class AbstractHomeFragment2_MembersInjector implements MembersInjector<AbstractHomeFragment2> {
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
