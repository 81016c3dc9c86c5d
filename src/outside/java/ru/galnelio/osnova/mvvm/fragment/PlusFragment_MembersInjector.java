package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class PlusFragment_MembersInjector implements MembersInjector<PlusFragment> {
  public static void injectConfiguration(PlusFragment instance, OsnovaConfiguration configuration) {
    // This is a direct field write, so PlusFragment.configuration cannot be private.
    instance.configuration = configuration;
  }
}
