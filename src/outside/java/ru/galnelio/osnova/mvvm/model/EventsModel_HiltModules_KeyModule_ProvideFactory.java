/*
 * Supplies the EventsModel key string as a Provider; get delegates to the static provideKey, which
 * reads the key module's constant.
 */
package ru.galnelio.osnova.mvvm.model;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    return Preconditions.c(EventsModel_HiltModules$KeyModule.provide());
  }
}
