/*
 * Fills a TokenAuthenticator's device token manager and API fields with Lazy wrappers around the
 * given providers. injectMembers wraps each provider and hands the result to a static setter per
 * field, and those setters can also be called directly with any Lazy.
 */
package ru.galnelio.osnova.sdk;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import ru.galnelio.osnova.devicetoken.DeviceTokenManager;

public final class TokenAuthenticator_MembersInjector implements MembersInjector<TokenAuthenticator> {
  private final Provider<DeviceTokenManager> deviceTokenLazyProvider;

  private final Provider<API> apiProvider;

  public TokenAuthenticator_MembersInjector(
      Provider<DeviceTokenManager> deviceTokenLazyProvider,
      Provider<API> apiProvider) {
    this.deviceTokenLazyProvider = deviceTokenLazyProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(TokenAuthenticator instance) {
    // DoubleCheck.lazy defers calling the provider until the first get and then reuses that
    // instance, so nothing is built during injection itself.
    injectDeviceTokenManager(instance, DoubleCheck.lazy(deviceTokenLazyProvider));
    injectApi(instance, DoubleCheck.lazy(apiProvider));
  }

  /**
   * Writes straight to the field, so the instance must expose deviceTokenLazy to this package.
   */
  public static void injectDeviceTokenManager(TokenAuthenticator instance,
      Lazy<DeviceTokenManager> deviceTokenManager) {
    instance.deviceTokenLazy = deviceTokenManager;
  }

  public static void injectApi(TokenAuthenticator instance, Lazy<API> api) {
    instance.api = api;
  }
}
