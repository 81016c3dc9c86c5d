/*
 * Dagger module with one binding, so a request for a ViewModel can be met by an injected
 * ProfileMoreModel.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ProfileMoreModel_HiltModules$BindsModule {
  private ProfileMoreModel_HiltModules$BindsModule() {}

  @Binds
  public abstract ViewModel bindProfileMoreModel(ProfileMoreModel vm);
}
