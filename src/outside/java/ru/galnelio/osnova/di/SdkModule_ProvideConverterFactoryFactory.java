/*
 * Builds the Retrofit Converter.Factory from a Gson instance via SdkModule.instance; that factory
 * is in turn an input to all three Retrofit factories here.
 */
package ru.galnelio.osnova.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class SdkModule_ProvideConverterFactoryFactory implements Provider {
  public static Converter.Factory provideConverterFactory(Gson gson) {
    return Preconditions.c(SdkModule.instance.provideConverterFactory(gson));
  }
}
