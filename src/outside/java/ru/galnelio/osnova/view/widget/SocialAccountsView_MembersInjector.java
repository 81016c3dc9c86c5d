package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.util.NetworkManager;

public final class SocialAccountsView_MembersInjector implements MembersInjector<SocialAccountsView> {
  /**
   * These static setters assign the view's fields directly, so those fields must be visible within
   * this package.
   */
  public static void injectNetworkManager(SocialAccountsView instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectConfiguration(SocialAccountsView instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
