/*
 * Obtains the ConnectivityManager for the given Context from AppModule.instance and passes it
 * through Preconditions.c before returning it.
 */
package ru.galnelio.osnova.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideConnectivityManagerFactory implements Provider {
  public static ConnectivityManager provideConnectivityManager(Context context)
  {
    return Preconditions.c(AppModule.instance.provideConnectivityManager(context));
  }
}
