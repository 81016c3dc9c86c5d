/*
 * Turns a given Retrofit into the BoosterMethods$Methods produced by
 * SdkModule.instance.provideBoosterMethods, returned after Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galnelio.osnova.sdk.methods.BoosterMethods$Methods;

public final class SdkModule_ProvideBoosterMethodsFactory implements Provider {
  public static BoosterMethods$Methods provideBoosterMethods(Retrofit retrofit) {
    return Preconditions.c(SdkModule.instance.provideBoosterMethods(retrofit));
  }
}
