package ru.galnelio.osnova.mvvm.model;

import dagger.Provides;

@dagger.Module
public final class EventsModel_HiltModules$KeyModule {
  private EventsModel_HiltModules$KeyModule() {
  }

  // Key under which the view model is registered.
  @Provides
  public static String provide() {
    // A plain literal; renaming or moving EventsModel does not change it.
    return "ru.galnelio.osnova.mvvm.model.EventsModel";
  }
}
