package ru.galnelio.osnova.view.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * osnovaConfiguration and gson are written directly, so both fields must stay visible to this
 * package.
 */
public final class PreferencesDevFragment_MembersInjector implements MembersInjector<PreferencesDevFragment> {
  public static void injectConfiguration(PreferencesDevFragment instance,
      OsnovaConfiguration osnovaConfiguration) {
    instance.osnovaConfiguration = osnovaConfiguration;
  }

  public static void injectGson(PreferencesDevFragment instance, Gson gson) {
    instance.gson = gson;
  }
}
