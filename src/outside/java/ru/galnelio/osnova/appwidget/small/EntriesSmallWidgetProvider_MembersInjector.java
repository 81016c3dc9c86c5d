/*
 * Puts an analytics manager, an API client, a coroutine scope and an entries repository into an
 * EntriesSmallWidgetProvider that has already been created. injectMembers reads each stored
 * Provider once and routes the value through the matching static setter. Code that already holds a
 * value can also call the static setters directly. Null arguments are assigned as given, since
 * nothing here checks them.
 */
package ru.galnelio.osnova.appwidget.small;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.storage.EntriesRepo;
import ru.galnelio.osnova.util.helper.AnalyticsManager;

/**
 * Static setters assign straight into the provider's fields, so those fields must stay visible to
 * this package. Each call replaces the previous value, and injectScope fills coroutineScope.
 */
public final class EntriesSmallWidgetProvider_MembersInjector implements MembersInjector<EntriesSmallWidgetProvider> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<API> apiProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<EntriesRepo> entriesRepoProvider;

  /**
   * Storing the Providers does no lookup. Each dependency is obtained only when injectMembers is
   * called.
   */
  public EntriesSmallWidgetProvider_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<API> apiProvider,
      Provider<CoroutineScope> scopeProvider, Provider<EntriesRepo> entriesRepoProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.apiProvider = apiProvider;
    this.scopeProvider = scopeProvider;
    this.entriesRepoProvider = entriesRepoProvider;
  }

  @Override
  public void injectMembers(EntriesSmallWidgetProvider instance) {
    // The order is analytics, API, scope, repository, with one get per Provider on every call. A
    // Provider that throws stops the sequence, so the later fields keep their earlier values.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectApi(instance, apiProvider.get());
    injectScope(instance, scopeProvider.get());
    injectEntriesRepo(instance, entriesRepoProvider.get());
  }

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
