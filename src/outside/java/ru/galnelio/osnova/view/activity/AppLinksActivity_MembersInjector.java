/*
 * Sets the configuration field of an AppLinksActivity from a Provider stored at construction.
 * injectMembers asks that provider for a value each time it runs and passes it to the static
 * injectConfiguration, which can also be called directly with any value.
 */
package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class AppLinksActivity_MembersInjector
    implements MembersInjector<AppLinksActivity> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  public AppLinksActivity_MembersInjector(Provider<OsnovaConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(AppLinksActivity instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * The field is assigned directly, so configuration must not be private.
   */
  public static void injectConfiguration(AppLinksActivity instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
