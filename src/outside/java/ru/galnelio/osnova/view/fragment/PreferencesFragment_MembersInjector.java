package ru.galnelio.osnova.view.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * This writes the field named configuration; the PreferencesDevFragment counterpart writes
 * osnovaConfiguration instead.
 */
public final class PreferencesFragment_MembersInjector implements MembersInjector<PreferencesFragment> {
  public static void injectConfiguration(PreferencesFragment instance,
      OsnovaConfiguration osnovaConfiguration) {
    instance.configuration = osnovaConfiguration;
  }

  public static void injectGson(PreferencesFragment instance, Gson gson) {
    instance.gson = gson;
  }
}
