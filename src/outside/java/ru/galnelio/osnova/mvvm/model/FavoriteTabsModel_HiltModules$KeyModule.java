package ru.galnelio.osnova.mvvm.model;

import dagger.Provides;

@dagger.Module
public final class FavoriteTabsModel_HiltModules$KeyModule {
  private FavoriteTabsModel_HiltModules$KeyModule() {
  }

  // Key under which the view model is registered.
  @Provides
  public static String provide() {
    // A plain literal; renaming or moving FavoriteTabsModel does not change it.
    return "ru.galnelio.osnova.mvvm.model.FavoriteTabsModel";
  }
}
