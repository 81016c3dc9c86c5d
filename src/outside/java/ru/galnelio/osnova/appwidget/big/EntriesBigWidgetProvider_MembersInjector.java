/*
 * Puts an analytics manager, an API client, a coroutine scope and an entries repository into an
 * EntriesBigWidgetProvider that already exists, rather than passing them through its constructor.
 * injectMembers takes one value from each stored Provider and hands it to the matching static
 * setter. Code that already holds a value can call the static setters alone. No value is checked
 * for null or cached here.
 */
package ru.galnelio.osnova.appwidget.big;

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
public final class EntriesBigWidgetProvider_MembersInjector implements MembersInjector<EntriesBigWidgetProvider> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<API> apiProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<EntriesRepo> entriesRepoProvider;

  /**
   * The Providers are only stored here. None of them is asked for a value until injectMembers
   * runs, so creating this injector creates no dependency.
   */
  public EntriesBigWidgetProvider_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<API> apiProvider, Provider<CoroutineScope> scopeProvider,
      Provider<EntriesRepo> entriesRepoProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.apiProvider = apiProvider;
    this.scopeProvider = scopeProvider;
    this.entriesRepoProvider = entriesRepoProvider;
  }

  @Override
  public void injectMembers(EntriesBigWidgetProvider instance) {
    // Each Provider's get is called once per injection, in the order analytics, API, scope,
    // repository. If one of them throws, the fields after it keep whatever they held before.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectApi(instance, apiProvider.get());
    injectScope(instance, scopeProvider.get());
    injectEntriesRepo(instance, entriesRepoProvider.get());
  }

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
