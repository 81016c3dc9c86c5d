/*
 * Populates a SubsiteEntriesFragment with four dependencies: a SubsiteEntriesModel factory, a
 * NetworkManager, the OsnovaConfiguration and a Device. Construction only keeps the providers;
 * injectMembers calls get on each in turn and passes the value to the matching static setter,
 * which assigns one field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.SubsiteEntriesModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

public final class SubsiteEntriesFragment_MembersInjector implements MembersInjector<SubsiteEntriesFragment> {
  private final Provider<SubsiteEntriesModel.Factory> factoryProvider;

  /**
   * Matches the target field networkManager; the setter below writes that name, so renaming the
   * field means renaming the setter's assignment too.
   */
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Device> deviceProvider;

  public SubsiteEntriesFragment_MembersInjector(
      Provider<SubsiteEntriesModel.Factory> factoryProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<OsnovaConfiguration> configurationProvider, Provider<Device> deviceProvider) {
    this.factoryProvider = factoryProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.configurationProvider = configurationProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public void injectMembers(SubsiteEntriesFragment instance) {
    // Fills factory, networkManager, configuration, device in that order; the setters are
    // independent, so reordering changes nothing but call order.
    injectFactory(instance, factoryProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectDevice(instance, deviceProvider.get());
  }

  public static void injectFactory(SubsiteEntriesFragment instance,
      SubsiteEntriesModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectNetworkManager(SubsiteEntriesFragment instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectConfiguration(SubsiteEntriesFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  /**
   * No null check is made; whatever Device the caller passes, null included, is stored.
   */
  public static void injectDevice(SubsiteEntriesFragment instance, Device device) {
    instance.device = device;
  }
}
