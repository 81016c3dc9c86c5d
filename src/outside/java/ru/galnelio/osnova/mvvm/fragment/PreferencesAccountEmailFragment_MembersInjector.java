/*
 * Fills the NetworkManager field of a PreferencesAccountEmailFragment, either through the Dagger
 * MembersInjector contract using the stored provider or directly through the static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.util.NetworkManager;

public final class PreferencesAccountEmailFragment_MembersInjector implements MembersInjector<PreferencesAccountEmailFragment> {
  private final Provider<NetworkManager> managerProvider;

  public PreferencesAccountEmailFragment_MembersInjector(Provider<NetworkManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public void injectMembers(PreferencesAccountEmailFragment instance) {
    // The provider is asked on every call, so injecting the same fragment twice overwrites manager
    // with whatever the provider returns then.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(PreferencesAccountEmailFragment instance, NetworkManager manager) {
    instance.manager = manager;
  }
}
