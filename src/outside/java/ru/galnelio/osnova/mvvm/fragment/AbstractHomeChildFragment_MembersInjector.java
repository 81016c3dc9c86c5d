package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.mvvm.model.homechild.HomeChildModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

public final class AbstractHomeChildFragment_MembersInjector implements MembersInjector<AbstractHomeChildFragment> {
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
