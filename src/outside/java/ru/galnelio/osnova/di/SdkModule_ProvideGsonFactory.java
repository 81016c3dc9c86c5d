/*
 * Gets Gson from SdkModule.instance with no inputs; both the static method and get() reach the
 * module, and this class caches nothing.
 */
package ru.galnelio.osnova.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkModule_ProvideGsonFactory implements Provider {
  public static Gson provideGson() {
    return Preconditions.c(SdkModule.instance.provideGson());
  }

  @Override
  public Gson get() {
    return provideGson();
  }
}
