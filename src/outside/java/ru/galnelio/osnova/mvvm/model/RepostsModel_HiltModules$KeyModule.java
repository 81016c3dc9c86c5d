/*
 * Dagger module that provides a String key for RepostsModel: the fully qualified name of that
 * class.
 */
package ru.galnelio.osnova.mvvm.model;

import dagger.Module;
import dagger.Provides;

@Module
public final class RepostsModel_HiltModules$KeyModule {
  private RepostsModel_HiltModules$KeyModule() {}

  @Provides
  public static String provide() {
    return "ru.galnelio.osnova.mvvm.model.RepostsModel";
  }
}
