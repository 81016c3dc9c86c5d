/*
 * Sets a PreferencesFragment's configuration and gson fields from two providers. Each provider is
 * asked once per injectMembers call, configuration before Gson, and the results are assigned
 * through static setters.
 */
package ru.galnelio.osnova.view.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * This writes the field named configuration; the PreferencesDevFragment counterpart writes
 * osnovaConfiguration instead.
 */
public final class PreferencesFragment_MembersInjector implements MembersInjector<PreferencesFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Gson> gsonProvider;

  public PreferencesFragment_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider, Provider<Gson> gsonProvider) {
    // The providers are kept, not their values, so nothing is fetched until injectMembers runs.
    this.configurationProvider = configurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(PreferencesFragment instance) {
    injectConfiguration(instance, configurationProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectConfiguration(PreferencesFragment instance,
      OsnovaConfiguration osnovaConfiguration) {
    instance.configuration = osnovaConfiguration;
  }

  public static void injectGson(PreferencesFragment instance, Gson gson) {
    // No check is made, so a null Gson from the provider is stored as is.
    instance.gson = gson;
  }
}
