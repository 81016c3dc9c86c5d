package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

/**
 * sharedPreferenceStorage is assigned directly, so it must remain visible to this package.
 */
public final class OsnovaPreferencesFragment_MembersInjector implements MembersInjector<OsnovaPreferencesFragment> {
  public static void injectStorage(OsnovaPreferencesFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }
}
