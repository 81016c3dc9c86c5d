/*
 * Builds a Retrofit from configuration, converter factory and API, but through
 * SdkModule.instance.provideSecondaryRetrofit rather than the main builder; the three Retrofit
 * factories differ only in which module method they call.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.sdk.API;

public final class SdkModule_ProvideRetrofitBoosterFactory implements Provider {
  public static Retrofit provideRetrofitBooster(OsnovaConfiguration osnova,
      Converter.Factory converterFactory, API api) {
    return Preconditions.c(SdkModule.instance.provideSecondaryRetrofit(osnova, converterFactory, api));
  }
}
