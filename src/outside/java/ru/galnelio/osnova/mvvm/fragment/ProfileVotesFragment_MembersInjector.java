/*
 * Wires four dependencies into a ProfileVotesFragment: a ProfileVotesModel factory, a
 * NetworkManager, the OsnovaConfiguration and a Device. The constructor only stores the four
 * providers; nothing is fetched until injectMembers runs, which asks each provider once and hands
 * the result to the matching static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.votes.ProfileVotesModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

public final class ProfileVotesFragment_MembersInjector implements MembersInjector<ProfileVotesFragment> {
  private final Provider<ProfileVotesModel.Factory> factoryProvider;

  private final Provider<NetworkManager> managerProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Device> deviceProvider;

  public ProfileVotesFragment_MembersInjector(Provider<ProfileVotesModel.Factory> factoryProvider,
      Provider<NetworkManager> managerProvider, Provider<OsnovaConfiguration> configurationProvider,
      Provider<Device> deviceProvider) {
    this.factoryProvider = factoryProvider;
    this.managerProvider = managerProvider;
    this.configurationProvider = configurationProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public void injectMembers(ProfileVotesFragment instance) {
    // Order is factory, manager, configuration, device; no setter reads another field, so the
    // order carries no dependency between them, though a throwing get leaves the fields before it
    // already set.
    injectFactory(instance, factoryProvider.get());
    injectManager(instance, managerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectDevice(instance, deviceProvider.get());
  }

  /**
   * Each setter writes one field of the fragment and returns, with no null check, so it can also
   * be called alone to replace a single dependency.
   */
  public static void injectFactory(ProfileVotesFragment instance, ProfileVotesModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectManager(ProfileVotesFragment instance, NetworkManager manager) {
    instance.manager = manager;
  }

  public static void injectConfiguration(ProfileVotesFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectDevice(ProfileVotesFragment instance, Device device) {
    instance.device = device;
  }
}
