/*
 * Sets the network manager and preference storage on an OsnovaMediaView that already exists.
 * injectMembers asks each provider for one value and passes it to the matching static setter,
 * network manager first and storage second. The setters are public and static, so a caller that
 * already holds the values can assign them without the providers.
 */
package ru.galnelio.osnova.view.widget.media;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Both setters assign fields directly, so networkManager and storage in OsnovaMediaView must stay
 * non-private and non-final.
 */
public final class OsnovaMediaView_MembersInjector implements MembersInjector<OsnovaMediaView> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<SharedPreferenceStorage> storageProvider;

  public OsnovaMediaView_MembersInjector(Provider<NetworkManager> networkManagerProvider,
      Provider<SharedPreferenceStorage> storageProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public void injectMembers(OsnovaMediaView instance) {
    // The providers are queried here on every call, not in the constructor, so the stored values
    // reflect the bindings at injection time.
    injectNetworkManager(instance, networkManagerProvider.get());
    injectStorage(instance, storageProvider.get());
  }

  public static void injectNetworkManager(OsnovaMediaView instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectStorage(OsnovaMediaView instance, SharedPreferenceStorage storage) {
    instance.storage = storage;
  }
}
