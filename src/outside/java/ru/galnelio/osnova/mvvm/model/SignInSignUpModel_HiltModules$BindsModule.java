/*
 * Dagger module whose single binding supplies SignInSignUpModel wherever this module's ViewModel
 * is requested.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class SignInSignUpModel_HiltModules$BindsModule {
  private SignInSignUpModel_HiltModules$BindsModule() {
  }

  @Binds
  public abstract ViewModel bind(SignInSignUpModel viewModel);
}
