/*
 * Dagger module with one binding, so a ViewModel request can be met by an injected RepostsModel.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class RepostsModel_HiltModules$BindsModule {
  private RepostsModel_HiltModules$BindsModule() {}

  @Binds
  public abstract ViewModel bindRepostsModel(RepostsModel vm);
}
