package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.storage.EntriesRepo;

/**
 * Each method sets one fragment field directly, so those fields need package or wider visibility.
 */
public final class AbstractHomeFragment_MembersInjector implements
    MembersInjector<AbstractHomeFragment> {
  public static void injectConfiguration(AbstractHomeFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectEntriesRepo(AbstractHomeFragment instance, EntriesRepo entriesRepo) {
    instance.entriesRepo = entriesRepo;
  }
}
