/*
 * Supplies a SearchFragment with a SearchModel factory, the OsnovaConfiguration and a Device. The
 * three providers are held from construction and each is asked once per injectMembers call, with
 * every result assigned through its own static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.SearchModel;
import ru.galnelio.osnova.util.device.Device;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchModel.Factory> factoryProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Device> deviceProvider;

  public SearchFragment_MembersInjector(Provider<SearchModel.Factory> factoryProvider,
      Provider<OsnovaConfiguration> configurationProvider, Provider<Device> deviceProvider) {
    this.factoryProvider = factoryProvider;
    this.configurationProvider = configurationProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Order is factory, configuration, device; no setter depends on another, so a failure in a
    // later get leaves the earlier fields already set.
    injectFactory(instance, factoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectDevice(instance, deviceProvider.get());
  }

  public static void injectFactory(SearchFragment instance, SearchModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectConfiguration(SearchFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Writes device straight into the fragment, so that field must stay visible in this package.
   */
  public static void injectDevice(SearchFragment instance, Device device) {
    instance.device = device;
  }
}
