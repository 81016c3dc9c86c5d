/*
 * Fills a CoubFullScreenActivity's configuration and model factory from two Dagger providers.
 * injectMembers calls each provider's get() and passes the result to the matching static setter,
 * configuration first, then modelFactory.
 */
package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.CoubFullScreenModel;

/**
 * Assigns configuration and modelFactory directly, so both fields must stay visible within this
 * package.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoubFullScreenActivity_MembersInjector implements MembersInjector<CoubFullScreenActivity> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<CoubFullScreenModel.Factory> modelFactoryProvider;

  // Stores the providers without calling them; values are fetched only when injectMembers runs.
  public CoubFullScreenActivity_MembersInjector(Provider<OsnovaConfiguration> configurationProvider,
      Provider<CoubFullScreenModel.Factory> modelFactoryProvider) {
    this.configurationProvider = configurationProvider;
    this.modelFactoryProvider = modelFactoryProvider;
  }

  // Neither provider is consulted until this call. If configurationProvider.get() throws,
  // modelFactory is left unassigned.
  @Override
  public void injectMembers(CoubFullScreenActivity instance) {
    injectConfiguration(instance, configurationProvider.get());
    injectModelFactory(instance, modelFactoryProvider.get());
  }

  public static void injectConfiguration(CoubFullScreenActivity instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectModelFactory(CoubFullScreenActivity instance,
      CoubFullScreenModel.Factory modelFactory) {
    instance.modelFactory = modelFactory;
  }
}
