package ru.galnelio.osnova.view.activity;

import dagger.MembersInjector;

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
  public static void injectConfiguration(CoubFullScreenActivity instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectModelFactory(CoubFullScreenActivity instance,
      CoubFullScreenModel.Factory modelFactory) {
    instance.modelFactory = modelFactory;
  }
}
