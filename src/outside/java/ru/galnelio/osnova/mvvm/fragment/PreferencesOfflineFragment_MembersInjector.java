/*
 * Fills a PreferencesOfflineFragment's NetworkManager field from a stored provider on every
 * injectMembers call, or directly through the static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.util.NetworkManager;

public final class PreferencesOfflineFragment_MembersInjector implements MembersInjector<PreferencesOfflineFragment> {
  private final Provider<NetworkManager> managerProvider;

  public PreferencesOfflineFragment_MembersInjector(Provider<NetworkManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public void injectMembers(PreferencesOfflineFragment instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Only assigns manager, so the fragment must keep that field visible in this package.
   */
  public static void injectManager(PreferencesOfflineFragment instance, NetworkManager manager) {
    instance.manager = manager;
  }
}
