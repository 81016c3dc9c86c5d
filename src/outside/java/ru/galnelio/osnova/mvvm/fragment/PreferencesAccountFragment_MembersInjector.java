/*
 * Fills the configuration and Gson fields of a PreferencesAccountFragment, taking one value from
 * each of its two providers per injectMembers call and assigning them through static setters.
 */
package ru.galnelio.osnova.mvvm.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class PreferencesAccountFragment_MembersInjector implements MembersInjector<PreferencesAccountFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Gson> gsonProvider;

  public PreferencesAccountFragment_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider, Provider<Gson> gsonProvider) {
    this.configurationProvider = configurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(PreferencesAccountFragment instance) {
    // Configuration goes in before Gson; if the Gson provider throws, configuration has already
    // been replaced.
    injectConfiguration(instance, configurationProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectConfiguration(PreferencesAccountFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Stores the given Gson with no check.
   */
  public static void injectGson(PreferencesAccountFragment instance, Gson gson) {
    instance.gson = gson;
  }
}
