/*
 * Fills three fields of an AbstractHomeChildFragment from Dagger providers. injectMembers calls
 * get() once on each provider, in the order network manager, device, factory, and passes each
 * result to a static setter that assigns one field. The static setters can also be called directly
 * with ready values, which skips the providers. The providers sit in final fields set at
 * construction, so every injectMembers call asks them for values again.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.homechild.HomeChildModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

public final class AbstractHomeChildFragment_MembersInjector implements MembersInjector<AbstractHomeChildFragment> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<HomeChildModel.Factory> factoryProvider;

  public AbstractHomeChildFragment_MembersInjector(Provider<NetworkManager> networkManagerProvider,
      Provider<Device> deviceProvider, Provider<HomeChildModel.Factory> factoryProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.deviceProvider = deviceProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Does the same as the constructor but returns the injector typed as the Dagger interface.
   */
  public static MembersInjector<AbstractHomeChildFragment> create(
      Provider<NetworkManager> networkManagerProvider, Provider<Device> deviceProvider,
      Provider<HomeChildModel.Factory> factoryProvider) {
    return new AbstractHomeChildFragment_MembersInjector(networkManagerProvider, deviceProvider, factoryProvider);
  }

  @Override
  public void injectMembers(AbstractHomeChildFragment instance) {
    // Each get() runs just before its setter, so if a provider throws, the fields assigned earlier
    // stay set and the later ones are left untouched.
    injectNetworkManager(instance, networkManagerProvider.get());
    injectDevice(instance, deviceProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectNetworkManager(AbstractHomeChildFragment instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectDevice(AbstractHomeChildFragment instance, Device device) {
    instance.device = device;
  }

  /**
   * The factory is stored in viewModelFactory, not a field named factory. Each setter only
   * assigns, with no null checks.
   */
  public static void injectFactory(AbstractHomeChildFragment instance, HomeChildModel.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
