package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.mvvm.model.homechild.HomeChildModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

/**
 * Each setter writes the field directly with no null check. The three fields on HomeChildFragment
 * must therefore stay visible within this package.
 */
public final class HomeChildFragment_MembersInjector implements MembersInjector<HomeChildFragment> {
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
