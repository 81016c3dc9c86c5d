package ru.galnelio.osnova.mvvm.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.notifications.Notifications;

/**
 * Static setters that write straight into the fragment's fields. They check nothing and may be
 * called in any order.
 */
public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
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
