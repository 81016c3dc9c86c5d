/*
 * Static factory that builds Auth by forwarding its nine dependencies to
 * AuthModule.INSTANCE.provideAuth and passing the result through Preconditions.c. It needs an
 * Auth.AuthCallback, such as the one from the provideAuthCallback factory. That factory takes Auth
 * only as Lazy, so the callback can exist before Auth is built.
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

public final class AuthModule_ProvideAuthFactory implements Provider {
  public static Auth provideAuth(Context context, CoroutineScope coroutineScope,
      OsnovaConfiguration config, Gson gson, API api, SharedPreferenceStorage storage,
      SubsiteV2Mapper subsiteV2Mapper, Auth.AuthCallback callback,
      DeviceTokenManager deviceTokenManager) {
    return Preconditions.c(AuthModule.INSTANCE.provideAuth(context, coroutineScope, config, gson, api, storage, subsiteV2Mapper, callback, deviceTokenManager));
  }
}
