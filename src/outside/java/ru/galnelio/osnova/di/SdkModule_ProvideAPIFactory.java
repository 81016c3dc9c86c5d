/*
 * Builds the API object by passing all six inputs, the Android Context, Gson, OsnovaConfiguration,
 * TokenAuthenticator, DeviceTokenManager and SharedPreferenceStorage, unchanged to
 * SdkModule.instance.provideApi.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.devicetoken.DeviceTokenManager;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.TokenAuthenticator;

public final class SdkModule_ProvideAPIFactory implements Provider {
  public static API provideApi(Context context, Gson gson,
      OsnovaConfiguration configuration, TokenAuthenticator authenticator,
      DeviceTokenManager deviceTokenManager, SharedPreferenceStorage preferenceStorage) {
    // This API feeds the three Retrofit factories in this package, each of which takes an API
    // argument; it is returned via Preconditions.c.
    return Preconditions.c(SdkModule.instance.provideApi(context, gson, configuration, authenticator, deviceTokenManager, preferenceStorage));
  }
}
