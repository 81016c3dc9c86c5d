/*
 * Dagger module that provides a String key for JobsModel: the fully qualified name of that class.
 */
package ru.galnelio.osnova.mvvm.model.jobs;

import dagger.Module;
import dagger.Provides;

@Module
public final class JobsModel_HiltModules$KeyModule {
  private JobsModel_HiltModules$KeyModule() {}

  @Provides
  public static String provide() {
    return "ru.galnelio.osnova.mvvm.model.jobs.JobsModel";
  }
}
