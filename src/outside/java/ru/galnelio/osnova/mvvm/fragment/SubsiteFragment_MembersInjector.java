/*
 * Injects the OsnovaConfiguration and a SubsiteModel factory into a SubsiteFragment, one provider
 * get each per call, through two static setters that only assign fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.SubsiteModel;

public final class SubsiteFragment_MembersInjector implements MembersInjector<SubsiteFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<SubsiteModel.Factory> factoryProvider;

  public SubsiteFragment_MembersInjector(Provider<OsnovaConfiguration> configurationProvider,
      Provider<SubsiteModel.Factory> factoryProvider) {
    this.configurationProvider = configurationProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(SubsiteFragment instance) {
    // Configuration is set before the factory; calling again re-reads both providers and replaces
    // both fields.
    injectConfiguration(instance, configurationProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectConfiguration(SubsiteFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Public and static, so code holding a SubsiteModel.Factory can set the field without a
   * provider.
   */
  public static void injectFactory(SubsiteFragment instance, SubsiteModel.Factory factory) {
    instance.factory = factory;
  }
}
