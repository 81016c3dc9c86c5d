package ru.galnelio.osnova.appwidget.big;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.storage.EntriesRepo;

/**
 * Assigns directly into the service's fields, which must stay package-visible. Note the mapping:
 * injectConfiguration fills appConfiguration and injectScope fills coroutineScope.
 */
public final class EntriesBigWidgetService_MembersInjector implements MembersInjector<EntriesBigWidgetService> {
  public static void injectApi(EntriesBigWidgetService instance, API api) {
    instance.api = api;
  }

  public static void injectConfiguration(EntriesBigWidgetService instance,
      OsnovaConfiguration configuration) {
    instance.appConfiguration = configuration;
  }

  public static void injectScope(EntriesBigWidgetService instance, CoroutineScope scope) {
    instance.coroutineScope = scope;
  }

  public static void injectEntriesRepo(EntriesBigWidgetService instance,
      EntriesRepo entriesRepo) {
    instance.entriesRepo = entriesRepo;
  }
}
