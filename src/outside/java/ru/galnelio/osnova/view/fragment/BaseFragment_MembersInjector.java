package ru.galnelio.osnova.view.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.util.helper.AnalyticsManager;

/**
 * Each method assigns one field directly, so these BaseFragment fields must not become private.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  public static void injectAuth(BaseFragment instance, Auth auth) {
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
