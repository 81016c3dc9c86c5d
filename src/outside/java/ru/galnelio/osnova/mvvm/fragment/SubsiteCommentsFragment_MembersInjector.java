/*
 * Gives a SubsiteCommentsFragment its SubsiteCommentsModel factory and a NetworkManager, pulling
 * one value from each stored provider per injection and assigning it through the static setters
 * below.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.SubsiteCommentsModel;
import ru.galnelio.osnova.util.NetworkManager;

public final class SubsiteCommentsFragment_MembersInjector implements MembersInjector<SubsiteCommentsFragment> {
  private final Provider<SubsiteCommentsModel.Factory> factoryProvider;

  private final Provider<NetworkManager> managerProvider;

  public SubsiteCommentsFragment_MembersInjector(
      Provider<SubsiteCommentsModel.Factory> factoryProvider,
      Provider<NetworkManager> managerProvider) {
    this.factoryProvider = factoryProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public void injectMembers(SubsiteCommentsFragment instance) {
    // Factory goes in first, then the manager; repeated calls replace both with fresh provider
    // results.
    injectFactory(instance, factoryProvider.get());
    injectManager(instance, managerProvider.get());
  }

  public static void injectFactory(SubsiteCommentsFragment instance,
      SubsiteCommentsModel.Factory factory) {
    instance.factory = factory;
  }

  /**
   * Writes the fragment's manager field, which must stay reachable from this package.
   */
  public static void injectManager(SubsiteCommentsFragment instance, NetworkManager manager) {
    instance.manager = manager;
  }
}
