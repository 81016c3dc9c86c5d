/*
 * Builds the Retrofit from OsnovaConfiguration, Converter.Factory and API by calling
 * SdkModule.instance.provideMainRetrofit, and returns it after Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.sdk.API;

public final class SdkModule_ProvideRetrofitFactory implements Provider {
  public static Retrofit provideRetrofit(OsnovaConfiguration osnova,
      Converter.Factory converterFactory, API api) {
    return Preconditions.c(SdkModule.instance.provideMainRetrofit(osnova, converterFactory, api));
  }
}
