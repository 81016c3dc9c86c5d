/*
 * Fills a BaseFragment's auth, appConfiguration and analyticsManager fields from three providers
 * held since construction. injectMembers asks each provider once per call, in the order auth,
 * configuration, analytics. Each value goes to a static setter that assigns it without checks. The
 * setters can also be called on their own to set a single field.
 */
package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.util.helper.AnalyticsManager;

/**
 * Each method assigns one field directly, so these BaseFragment fields must not become private.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<Auth> authProvider;

  private final Provider<OsnovaConfiguration> osnovaConfigurationProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public BaseFragment_MembersInjector(Provider<Auth> authProvider,
      Provider<OsnovaConfiguration> osnovaConfigurationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Only the providers are stored here and get is not called yet, so values are fetched at each
    // injection, not at construction.
    this.authProvider = authProvider;
    this.osnovaConfigurationProvider = osnovaConfigurationProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectAuth(instance, authProvider.get());
    injectConfiguration(instance, osnovaConfigurationProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAuth(BaseFragment instance, Auth auth) {
    // Nothing is checked: a null instance throws NullPointerException on this assignment, and a
    // null auth is stored as is.
    instance.auth = auth;
  }

  /**
   * This sets the field appConfiguration, although the method is named injectConfiguration.
   */
  public static void injectConfiguration(BaseFragment instance,
      OsnovaConfiguration osnovaConfiguration) {
    instance.appConfiguration = osnovaConfiguration;
  }

  public static void injectAnalyticsManager(BaseFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
