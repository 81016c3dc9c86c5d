package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class AppLinksActivity_MembersInjector
    implements MembersInjector<AppLinksActivity> {
  /**
   * The field is assigned directly, so configuration must not be private.
   */
  public static void injectConfiguration(AppLinksActivity instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
