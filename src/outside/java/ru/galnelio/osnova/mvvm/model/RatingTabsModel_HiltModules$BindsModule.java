/*
 * Dagger module with one binding, so a request for a ViewModel can be met by an injected
 * RatingTabsModel.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class RatingTabsModel_HiltModules$BindsModule {
  private RatingTabsModel_HiltModules$BindsModule() {}

  @Binds
  public abstract ViewModel bindRatingTabsModel(RatingTabsModel vm);
}
