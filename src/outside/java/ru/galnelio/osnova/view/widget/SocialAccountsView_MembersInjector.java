/*
 * Fills a SocialAccountsView's network manager and configuration fields: injectMembers takes one
 * value from each stored provider and passes it to the matching static setter, which can also be
 * called on its own.
 */
package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.util.NetworkManager;

public final class SocialAccountsView_MembersInjector implements MembersInjector<SocialAccountsView> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  /**
   * Providers are only stored here, and nothing is fetched until injectMembers runs.
   */
  public SocialAccountsView_MembersInjector(Provider<NetworkManager> networkManagerProvider,
      Provider<OsnovaConfiguration> configurationProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(SocialAccountsView instance) {
    // Each call queries the providers again, and the network manager is assigned before the
    // configuration.
    injectNetworkManager(instance, networkManagerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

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
