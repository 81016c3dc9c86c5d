/*
 * Takes the same three inputs as the other Retrofit factories but hands them to
 * SdkModule.instance.provideTertiaryRetrofit, returning that Retrofit through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.sdk.API;

public final class SdkModule_ProvideRetrofitV2Factory implements Provider {
  public static Retrofit provideRetrofitV2(OsnovaConfiguration osnova,
      Converter.Factory converterFactory, API api) {
    return Preconditions.c(SdkModule.instance.provideTertiaryRetrofit(osnova, converterFactory, api));
  }
}
