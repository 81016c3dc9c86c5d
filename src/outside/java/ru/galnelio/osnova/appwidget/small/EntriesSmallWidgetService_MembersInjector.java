/*
 * Puts an API client, the app configuration, a coroutine scope and an entries repository into an
 * EntriesSmallWidgetService that already exists. injectMembers pulls one value from each stored
 * Provider and passes it to a static setter that assigns a single field. Since every call queries
 * the Providers again, whether instances are shared is decided by the Providers' own bindings, not
 * by this class.
 */
package ru.galnelio.osnova.appwidget.small;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.storage.EntriesRepo;

/**
 * Assigns directly into the service's fields, which must stay package-visible. Note the mapping:
 * injectConfiguration fills appConfiguration and injectScope fills coroutineScope.
 */
public final class EntriesSmallWidgetService_MembersInjector implements MembersInjector<EntriesSmallWidgetService> {
  private final Provider<API> apiProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<EntriesRepo> entriesRepoProvider;

  /**
   * Only references to the Providers are kept here. No dependency is resolved until injectMembers
   * runs.
   */
  public EntriesSmallWidgetService_MembersInjector(Provider<API> apiProvider,
      Provider<OsnovaConfiguration> configurationProvider, Provider<CoroutineScope> scopeProvider,
      Provider<EntriesRepo> entriesRepoProvider) {
    this.apiProvider = apiProvider;
    this.configurationProvider = configurationProvider;
    this.scopeProvider = scopeProvider;
    this.entriesRepoProvider = entriesRepoProvider;
  }

  @Override
  public void injectMembers(EntriesSmallWidgetService instance) {
    // The fields are filled in the order API, configuration, scope, repository. If any get throws,
    // the remaining fields stay unchanged.
    injectApi(instance, apiProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectScope(instance, scopeProvider.get());
    injectEntriesRepo(instance, entriesRepoProvider.get());
  }

  public static void injectApi(EntriesSmallWidgetService instance, API api) {
    instance.api = api;
  }

  public static void injectConfiguration(EntriesSmallWidgetService instance,
      OsnovaConfiguration configuration) {
    instance.appConfiguration = configuration;
  }

  public static void injectScope(EntriesSmallWidgetService instance, CoroutineScope scope) {
    instance.coroutineScope = scope;
  }

  public static void injectEntriesRepo(EntriesSmallWidgetService instance,
      EntriesRepo entriesRepo) {
    instance.entriesRepo = entriesRepo;
  }
}
