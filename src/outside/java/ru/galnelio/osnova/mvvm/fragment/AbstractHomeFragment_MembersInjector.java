/*
 * Gives an AbstractHomeFragment its configuration and entries repository. injectMembers takes one
 * value from each stored provider, configuration first, and hands it to the matching static
 * setter. Those setters are public and can also be called alone to set one field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.storage.EntriesRepo;

/**
 * Each static method sets one fragment field directly, so those fields need package or wider visibility.
 */
public final class AbstractHomeFragment_MembersInjector implements
    MembersInjector<AbstractHomeFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<EntriesRepo> entriesRepoProvider;

  public AbstractHomeFragment_MembersInjector(Provider<OsnovaConfiguration> configurationProvider,
      Provider<EntriesRepo> entriesRepoProvider) {
    this.configurationProvider = configurationProvider;
    this.entriesRepoProvider = entriesRepoProvider;
  }

  @Override
  public void injectMembers(AbstractHomeFragment instance) {
    // Values are fetched when injection runs, not when the injector is built, so providers are not
    // resolved early.
    injectConfiguration(instance, configurationProvider.get());
    injectEntriesRepo(instance, entriesRepoProvider.get());
  }

  public static void injectConfiguration(AbstractHomeFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectEntriesRepo(AbstractHomeFragment instance, EntriesRepo entriesRepo) {
    instance.entriesRepo = entriesRepo;
  }
}
