/*
 * Injects a SearchHashtagModel factory, the OsnovaConfiguration and a Device into a
 * SearchHashtagFragment, reading each stored provider once per injectMembers call and assigning
 * the values through static setters.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.SearchHashtagModel;
import ru.galnelio.osnova.util.device.Device;

public final class SearchHashtagFragment_MembersInjector implements MembersInjector<SearchHashtagFragment> {
  /**
   * Provider results are not cached here, so each injection gets whatever instance this provider
   * yields at that time.
   */
  private final Provider<SearchHashtagModel.Factory> factoryProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Device> deviceProvider;

  public SearchHashtagFragment_MembersInjector(
      Provider<SearchHashtagModel.Factory> factoryProvider,
      Provider<OsnovaConfiguration> configurationProvider, Provider<Device> deviceProvider) {
    this.factoryProvider = factoryProvider;
    this.configurationProvider = configurationProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public void injectMembers(SearchHashtagFragment instance) {
    // If one get throws, fields set before it keep their new values and the later ones stay as
    // they were.
    injectFactory(instance, factoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectDevice(instance, deviceProvider.get());
  }

  /**
   * Callable without an injector, assigning only the factory field.
   */
  public static void injectFactory(SearchHashtagFragment instance,
      SearchHashtagModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectConfiguration(SearchHashtagFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectDevice(SearchHashtagFragment instance, Device device) {
    instance.device = device;
  }
}
