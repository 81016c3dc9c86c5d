/*
 * Dagger module with one binding, so a ViewModel request can be met by an injected JobsModel.
 */
package ru.galnelio.osnova.mvvm.model.jobs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class JobsModel_HiltModules$BindsModule {
  private JobsModel_HiltModules$BindsModule() {}

  @Binds
  public abstract ViewModel bindJobsModel(JobsModel vm);
}
