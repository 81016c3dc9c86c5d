package ru.galnelio.osnova.mvvm.model;

import dagger.Provides;

@dagger.Module
public final class JobsModel_HiltModules$KeyModule {
  private JobsModel_HiltModules$KeyModule() {
  }

  // Key under which the view model is registered.
  @Provides
  public static String provide() {
    // A plain literal; renaming or moving JobsModel does not change it.
    return "ru.galnelio.osnova.mvvm.model.JobsModel";
  }
}
