/*
 * Sets the osnovaConfiguration field of an OsnovaSlingerActivity. The constructor stores one
 * Provider, and each injectMembers call takes a fresh value from it through get() and passes it to
 * the public static injectOsnovaConfiguration.
 */
package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class OsnovaSlingerActivity_MembersInjector
    implements MembersInjector<OsnovaSlingerActivity> {
  private final Provider<OsnovaConfiguration> osnovaConfigurationProvider;

  public OsnovaSlingerActivity_MembersInjector(
      Provider<OsnovaConfiguration> osnovaConfigurationProvider) {
    this.osnovaConfigurationProvider = osnovaConfigurationProvider;
  }

  @Override
  public void injectMembers(OsnovaSlingerActivity instance) {
    // Whatever get() returns, including null, is written to the field unchanged.
    injectOsnovaConfiguration(instance, osnovaConfigurationProvider.get());
  }

  /**
   * osnovaConfiguration is assigned directly, so that field must not be private.
   */
  public static void injectOsnovaConfiguration(OsnovaSlingerActivity instance,
      OsnovaConfiguration osnovaConfiguration) {
    instance.osnovaConfiguration = osnovaConfiguration;
  }
}
