/*
 * Builds the Auth module by forwarding nine dependencies to AppModule.instance.provideAuth,
 * including the Auth.AuthCallback from the factory above, and passes the result through
 * Preconditions.c.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.devicetoken.DeviceTokenManager;
import ru.galnelio.osnova.mapper.SubsiteV2Mapper;
import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;
import ru.galnelio.osnova.sdk.API;

public final class AppModule_ProvideAuthFactory implements Provider {
  /**
   * The callback is taken eagerly rather than as a Lazy, so it must be fully built before Auth is.
   */
  public static Auth provideAuth(Context context, CoroutineScope applicationScope, OsnovaConfiguration configuration, Gson gson, API api, SharedPreferenceStorage sharedPreferenceStorage, SubsiteV2Mapper subsiteV2Mapper, Auth.AuthCallback authCallback, DeviceTokenManager deviceTokenManager)
  {
    return Preconditions.c(AppModule.instance.provideAuth(context, applicationScope, configuration, gson, api, sharedPreferenceStorage, subsiteV2Mapper, authCallback, deviceTokenManager));
  }
}
