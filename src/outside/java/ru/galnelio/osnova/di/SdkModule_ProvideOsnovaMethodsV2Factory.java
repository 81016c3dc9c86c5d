/*
 * Creates OsnovaMethodsV2.Methods from a Retrofit through
 * SdkModule.instance.provideOsnovaMethodsV2 and returns the result after Preconditions.c, holding
 * no state.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2;

public final class SdkModule_ProvideOsnovaMethodsV2Factory implements Provider {
  public static OsnovaMethodsV2.Methods provideOsnovaMethodsV2(Retrofit retrofit) {
    return Preconditions.c(SdkModule.instance.provideOsnovaMethodsV2(retrofit));
  }
}
