/*
 * Dagger module whose single binding supplies OnboardingModel wherever this module's ViewModel is
 * requested.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class OnboardingModel_HiltModules$BindsModule {
  private OnboardingModel_HiltModules$BindsModule() {
  }

  @Binds
  public abstract ViewModel bind(OnboardingModel viewModel);
}
