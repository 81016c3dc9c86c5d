/*
 * Puts an API client, the app configuration, a coroutine scope and an entries repository into an
 * EntriesBigWidgetService that already exists. injectMembers takes one value from each stored
 * Provider and passes it to a static setter that writes one field. Each injectMembers call asks
 * every Provider again, so whether two services share an instance depends on how those Providers
 * are bound, not on this class.
 */
package ru.galnelio.osnova.appwidget.big;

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
public final class EntriesBigWidgetService_MembersInjector implements MembersInjector<EntriesBigWidgetService> {
  private final Provider<API> apiProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<EntriesRepo> entriesRepoProvider;

  /**
   * The constructor only stores the four Providers. Values are fetched later, once for each
   * injectMembers call.
   */
  public EntriesBigWidgetService_MembersInjector(Provider<API> apiProvider,
      Provider<OsnovaConfiguration> configurationProvider, Provider<CoroutineScope> scopeProvider,
      Provider<EntriesRepo> entriesRepoProvider) {
    this.apiProvider = apiProvider;
    this.configurationProvider = configurationProvider;
    this.scopeProvider = scopeProvider;
    this.entriesRepoProvider = entriesRepoProvider;
  }

  @Override
  public void injectMembers(EntriesBigWidgetService instance) {
    // The setters run in a fixed order: API, configuration, scope, repository. If a get call fails
    // partway, the fields after it are left as they were.
    injectApi(instance, apiProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectScope(instance, scopeProvider.get());
    injectEntriesRepo(instance, entriesRepoProvider.get());
  }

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
