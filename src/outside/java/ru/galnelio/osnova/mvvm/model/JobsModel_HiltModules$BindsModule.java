/*
 * Dagger module whose single binding supplies JobsModel wherever this module's ViewModel is
 * requested.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class JobsModel_HiltModules$BindsModule {
  private JobsModel_HiltModules$BindsModule() {
  }

  @Binds
  public abstract ViewModel bind(JobsModel viewModel);
}
