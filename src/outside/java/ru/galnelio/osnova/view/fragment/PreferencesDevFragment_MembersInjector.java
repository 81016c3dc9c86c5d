/*
 * Sets a PreferencesDevFragment's osnovaConfiguration and gson fields from two providers.
 * injectMembers fetches the configuration first, then the Gson instance, and passes each to its
 * own static setter. Either setter can also be called alone to replace a single field.
 */
package ru.galnelio.osnova.view.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * osnovaConfiguration and gson are written directly, so both fields must stay visible to this
 * package.
 */
public final class PreferencesDevFragment_MembersInjector implements MembersInjector<PreferencesDevFragment> {
  private final Provider<OsnovaConfiguration> osnovaConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  public PreferencesDevFragment_MembersInjector(
      Provider<OsnovaConfiguration> osnovaConfigurationProvider, Provider<Gson> gsonProvider) {
    this.osnovaConfigurationProvider = osnovaConfigurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(PreferencesDevFragment instance) {
    injectConfiguration(instance, osnovaConfigurationProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectConfiguration(PreferencesDevFragment instance,
      OsnovaConfiguration osnovaConfiguration) {
    // Assigns without checks: a null instance throws NullPointerException, and a null
    // configuration is stored as is.
    instance.osnovaConfiguration = osnovaConfiguration;
  }

  public static void injectGson(PreferencesDevFragment instance, Gson gson) {
    instance.gson = gson;
  }
}
