package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.mvvm.model.HomeChildEntriesModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

/**
 * Each method assigns one field directly on the fragment, so those fields cannot be private.
 * Nothing here checks the values for null.
 */
public final class AbstractHomeChildEntriesFragment_MembersInjector implements
    MembersInjector<AbstractHomeChildEntriesFragment> {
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
