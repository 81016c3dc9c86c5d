/*
 * Dagger module whose single binding supplies FavoriteTabsModel wherever this module's ViewModel
 * is requested.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class FavoriteTabsModel_HiltModules$BindsModule {
  private FavoriteTabsModel_HiltModules$BindsModule() {
  }

  @Binds
  public abstract ViewModel bind(FavoriteTabsModel viewModel);
}
