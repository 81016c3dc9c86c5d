/*
 * Sets a JobsFragment's network manager and configuration from two Providers through Dagger's
 * MembersInjector. The constructor keeps the providers without calling them. Each injectMembers
 * call asks both for a value, manager first, and assigns it through a static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * The setters assign fields directly, so JobsFragment's manager and configuration must not become
 * private.
 */
public final class JobsFragment_MembersInjector implements MembersInjector<JobsFragment> {
  private final Provider<NetworkManager> managerProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  public JobsFragment_MembersInjector(Provider<NetworkManager> managerProvider,
      Provider<OsnovaConfiguration> configurationProvider) {
    this.managerProvider = managerProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(JobsFragment instance) {
    // Calling injectMembers again asks the providers anew and overwrites both fields with whatever
    // they return.
    injectManager(instance, managerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectManager(JobsFragment instance, NetworkManager manager) {
    instance.manager = manager;
  }

  public static void injectConfiguration(JobsFragment instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
