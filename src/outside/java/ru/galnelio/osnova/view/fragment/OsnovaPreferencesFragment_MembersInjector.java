/*
 * Sets an OsnovaPreferencesFragment's sharedPreferenceStorage field from one provider:
 * injectMembers fetches a value and passes it to the static injectStorage, which assigns it with
 * no checks.
 */
package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

/**
 * sharedPreferenceStorage is assigned directly, so it must remain visible to this package.
 */
public final class OsnovaPreferencesFragment_MembersInjector implements MembersInjector<OsnovaPreferencesFragment> {
  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  public OsnovaPreferencesFragment_MembersInjector(
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider) {
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
  }

  @Override
  public void injectMembers(OsnovaPreferencesFragment instance) {
    // The provider is asked on each call rather than at construction, so the field gets whatever
    // it returns at injection time.
    injectStorage(instance, sharedPreferenceStorageProvider.get());
  }

  public static void injectStorage(OsnovaPreferencesFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }
}
