package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * The setters assign fields directly, so JobsFragment's manager and configuration must not become
 * private.
 */
public final class JobsFragment_MembersInjector implements MembersInjector<JobsFragment> {
  public static void injectManager(JobsFragment instance, NetworkManager manager) {
    instance.manager = manager;
  }

  public static void injectConfiguration(JobsFragment instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
