package ru.galnelio.osnova.mvvm.model;

import dagger.Provides;

@dagger.Module
public final class SignInSignUpModel_HiltModules$KeyModule {
  private SignInSignUpModel_HiltModules$KeyModule() {
  }

  // Key under which the view model is registered.
  @Provides
  public static String provide() {
    // A plain literal; renaming or moving SignInSignUpModel does not change it.
    return "ru.galnelio.osnova.mvvm.model.SignInSignUpModel";
  }
}
