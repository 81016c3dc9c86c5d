/*
 * Gives a VotersFragment the OsnovaConfiguration and a VotersModel factory, each read once from
 * its provider per injectMembers call and written through its own static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.VotersModel;

public final class VotersFragment_MembersInjector implements MembersInjector<VotersFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<VotersModel.Factory> factoryProvider;

  public VotersFragment_MembersInjector(Provider<OsnovaConfiguration> configurationProvider,
      Provider<VotersModel.Factory> factoryProvider) {
    this.configurationProvider = configurationProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(VotersFragment instance) {
    // Repeating the call re-reads both providers and overwrites both fields, configuration first.
    injectConfiguration(instance, configurationProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectConfiguration(VotersFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Assigns factory as given; nothing here checks for null.
   */
  public static void injectFactory(VotersFragment instance, VotersModel.Factory factory) {
    instance.factory = factory;
  }
}
