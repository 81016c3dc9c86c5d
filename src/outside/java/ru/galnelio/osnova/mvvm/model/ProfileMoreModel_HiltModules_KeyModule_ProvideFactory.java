/*
 * Provider for the ProfileMoreModel key string: get() calls the static provideNonNullKey, which
 * passes the KeyModule.provide() value through Preconditions.c.
 */
package ru.galnelio.osnova.mvvm.model;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileMoreModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provideNonNullKey();
  }

  public static String provideNonNullKey() {
    return Preconditions.c(ProfileMoreModel_HiltModules$KeyModule.provide());
  }
}
