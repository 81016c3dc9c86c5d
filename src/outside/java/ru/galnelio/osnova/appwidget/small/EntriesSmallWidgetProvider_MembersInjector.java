package ru.galnelio.osnova.appwidget.small;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.storage.EntriesRepo;
import ru.galnelio.osnova.util.helper.AnalyticsManager;

/**
 * Static setters assign straight into the provider's fields, so those fields must stay visible to
 * this package. Each call replaces the previous value, and injectScope fills coroutineScope.
 */
public final class EntriesSmallWidgetProvider_MembersInjector implements MembersInjector<EntriesSmallWidgetProvider> {
  public static void injectAnalyticsManager(EntriesSmallWidgetProvider instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectApi(EntriesSmallWidgetProvider instance, API api) {
    instance.api = api;
  }

  public static void injectScope(EntriesSmallWidgetProvider instance, CoroutineScope scope) {
    instance.coroutineScope = scope;
  }

  public static void injectEntriesRepo(EntriesSmallWidgetProvider instance,
      EntriesRepo entriesRepo) {
    instance.entriesRepo = entriesRepo;
  }
}
