package ru.galnelio.osnova.appwidget.big;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.storage.EntriesRepo;
import ru.galnelio.osnova.util.helper.AnalyticsManager;

/**
 * Static setters assign straight into the provider's fields, so those fields must stay visible to
 * this package. Each call replaces the previous value, and injectScope fills coroutineScope.
 */
public final class EntriesBigWidgetProvider_MembersInjector implements MembersInjector<EntriesBigWidgetProvider> {
  public static void injectAnalyticsManager(EntriesBigWidgetProvider instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectApi(EntriesBigWidgetProvider instance, API api) {
    instance.api = api;
  }

  public static void injectScope(EntriesBigWidgetProvider instance, CoroutineScope scope) {
    instance.coroutineScope = scope;
  }

  public static void injectEntriesRepo(EntriesBigWidgetProvider instance,
      EntriesRepo entriesRepo) {
    instance.entriesRepo = entriesRepo;
  }
}
