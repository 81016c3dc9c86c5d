package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

/**
 * The setters assign fields directly, so HomeFragment's storage and configuration must not become
 * private.
 */
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  public static void injectStorage(HomeFragment instance, SharedPreferenceStorage storage) {
    instance.storage = storage;
  }

  public static void injectConfiguration(HomeFragment instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
