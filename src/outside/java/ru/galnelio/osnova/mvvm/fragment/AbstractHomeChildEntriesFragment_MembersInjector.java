/*
 * Sets three dependencies on an AbstractHomeChildEntriesFragment from Dagger providers. The
 * constructor only stores the providers. injectMembers asks each provider for a value when
 * injection runs, in the order device, model factory, network manager, and passes each value to
 * its static setter. Those public setters can also be called alone to set a single field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.HomeChildEntriesModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

/**
 * Each static method assigns one field directly on the fragment, so those fields cannot be private.
 * Nothing here checks the values for null.
 */
public final class AbstractHomeChildEntriesFragment_MembersInjector implements
    MembersInjector<AbstractHomeChildEntriesFragment> {
  private final Provider<Device> deviceProvider;

  private final Provider<HomeChildEntriesModel.Factory> modelFactoryProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public AbstractHomeChildEntriesFragment_MembersInjector(Provider<Device> deviceProvider,
      Provider<HomeChildEntriesModel.Factory> modelFactoryProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.deviceProvider = deviceProvider;
    this.modelFactoryProvider = modelFactoryProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public void injectMembers(AbstractHomeChildEntriesFragment instance) {
    // get() runs again on every injectMembers call, so injecting twice may assign different
    // instances, depending on each provider's scope.
    injectDevice(instance, deviceProvider.get());
    injectModelFactory(instance, modelFactoryProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
  }

  /**
   * Assigns the value as given and overwrites any earlier value.
   */
  public static void injectDevice(AbstractHomeChildEntriesFragment instance, Device device) {
    instance.device = device;
  }

  public static void injectModelFactory(AbstractHomeChildEntriesFragment instance,
      HomeChildEntriesModel.Factory modelFactory) {
    instance.modelFactory = modelFactory;
  }

  public static void injectNetworkManager(AbstractHomeChildEntriesFragment instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
