/*
 * Injects the OsnovaConfiguration and a SubsitesByTagModel factory into a SubsitesByTagFragment,
 * one get per provider per injectMembers call, through two static setters that only assign fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.SubsitesByTagModel;

public final class SubsitesByTagFragment_MembersInjector implements MembersInjector<SubsitesByTagFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<SubsitesByTagModel.Factory> factoryProvider;

  public SubsitesByTagFragment_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider,
      Provider<SubsitesByTagModel.Factory> factoryProvider) {
    this.configurationProvider = configurationProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(SubsitesByTagFragment instance) {
    // Configuration first, then the factory; if the factory provider throws, the configuration is
    // already set.
    injectConfiguration(instance, configurationProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectConfiguration(SubsitesByTagFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Public static, so a factory can be placed without an injector; the target field must stay
   * visible in this package.
   */
  public static void injectFactory(SubsitesByTagFragment instance,
      SubsitesByTagModel.Factory factory) {
    instance.factory = factory;
  }
}
