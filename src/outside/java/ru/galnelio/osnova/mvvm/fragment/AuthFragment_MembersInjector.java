/*
 * Supplies an AuthFragment with a Gson instance, the app configuration and a Notifications object,
 * each taken from its own Dagger provider when injectMembers runs.
 */
package ru.galnelio.osnova.mvvm.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.notifications.Notifications;

/**
 * Static setters that write straight into the fragment's fields. They check nothing and may be
 * called in any order.
 */
public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
  private final Provider<Gson> gsonProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Notifications> notificationsProvider;

  /**
   * Only stores the three providers without calling them, so nothing is fetched until
   * injectMembers runs.
   */
  public AuthFragment_MembersInjector(Provider<Gson> gsonProvider,
      Provider<OsnovaConfiguration> configurationProvider,
      Provider<Notifications> notificationsProvider) {
    this.gsonProvider = gsonProvider;
    this.configurationProvider = configurationProvider;
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public void injectMembers(AuthFragment instance) {
    // Providers are queried in the order gson, configuration, notifications, once per call.
    // Calling injectMembers again replaces all three fields with new get() results.
    injectGson(instance, gsonProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectNotifications(instance, notificationsProvider.get());
  }

  public static void injectGson(AuthFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectConfiguration(AuthFragment instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectNotifications(AuthFragment instance, Notifications notifications) {
    instance.notifications = notifications;
  }
}
