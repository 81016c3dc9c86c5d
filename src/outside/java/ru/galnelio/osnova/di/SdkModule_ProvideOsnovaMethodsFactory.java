/*
 * Creates OsnovaMethods.Methods from the given Retrofit by calling
 * SdkModule.instance.provideOsnovaMethods, returning its result through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galnelio.osnova.sdk.methods.OsnovaMethods;

public final class SdkModule_ProvideOsnovaMethodsFactory implements Provider {
  public static OsnovaMethods.Methods provideOsnovaMethods(Retrofit retrofit) {
    return Preconditions.c(SdkModule.instance.provideOsnovaMethods(retrofit));
  }
}
