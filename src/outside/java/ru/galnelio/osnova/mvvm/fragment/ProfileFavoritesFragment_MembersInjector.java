/*
 * Sets three fields of an existing ProfileFavoritesFragment (a model factory, a device helper and
 * the configuration) from Dagger providers held since construction. injectMembers asks each
 * provider once per call and passes the result to a public static setter, which can also be called
 * on its own to set a single field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.ProfileFavoritesModel;
import ru.galnelio.osnova.util.device.Device;

/**
 * Each static setter writes one field directly, so those fields cannot be private; nothing checks
 * for null, so null is stored as given.
 */
public final class ProfileFavoritesFragment_MembersInjector implements MembersInjector<ProfileFavoritesFragment> {
  private final Provider<ProfileFavoritesModel.Factory> factoryProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  /**
   * Providers are only stored here, so nothing is created until injectMembers runs.
   */
  public ProfileFavoritesFragment_MembersInjector(
      Provider<ProfileFavoritesModel.Factory> factoryProvider, Provider<Device> deviceProvider,
      Provider<OsnovaConfiguration> configurationProvider) {
    this.factoryProvider = factoryProvider;
    this.deviceProvider = deviceProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(ProfileFavoritesFragment instance) {
    // Fields are set in a fixed order of factory, device, then configuration; if a provider's
    // get() throws, the later fields stay unset.
    injectFactory(instance, factoryProvider.get());
    injectDevice(instance, deviceProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectFactory(ProfileFavoritesFragment instance,
      ProfileFavoritesModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectDevice(ProfileFavoritesFragment instance, Device device) {
    instance.device = device;
  }

  public static void injectConfiguration(ProfileFavoritesFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
