package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class OsnovaSlingerActivity_MembersInjector
    implements MembersInjector<OsnovaSlingerActivity> {
  /**
   * osnovaConfiguration is assigned directly, so that field must not be private.
   */
  public static void injectOsnovaConfiguration(OsnovaSlingerActivity instance,
      OsnovaConfiguration osnovaConfiguration) {
    instance.osnovaConfiguration = osnovaConfiguration;
  }
}
