/*
 * Fills a HomeChildFragment's device, factory and network manager fields from three Providers,
 * implementing Dagger's MembersInjector. The constructor only stores the providers. injectMembers
 * calls each provider's get() once per call, in the order device, factory, network manager, and
 * hands each value to a static setter that can also be called on its own.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.homechild.HomeChildModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

/**
 * Each setter writes the field directly with no null check. The three fields on HomeChildFragment
 * must therefore stay visible within this package.
 */
public final class HomeChildFragment_MembersInjector implements MembersInjector<HomeChildFragment> {
  private final Provider<Device> deviceProvider;

  private final Provider<HomeChildModel.Factory> factoryProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public HomeChildFragment_MembersInjector(Provider<Device> deviceProvider,
      Provider<HomeChildModel.Factory> factoryProvider,
      Provider<NetworkManager> networkManagerProvider) {
    // Only stores the providers; no get() runs here, so no dependency is built until
    // injectMembers.
    this.deviceProvider = deviceProvider;
    this.factoryProvider = factoryProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public void injectMembers(HomeChildFragment instance) {
    // If a get() throws, fields set by earlier lines keep their new values and later ones stay
    // unset.
    injectDevice(instance, deviceProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
  }

  public static void injectDevice(HomeChildFragment instance, Device device) {
    instance.device = device;
  }

  public static void injectFactory(HomeChildFragment instance, HomeChildModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectNetworkManager(HomeChildFragment instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
