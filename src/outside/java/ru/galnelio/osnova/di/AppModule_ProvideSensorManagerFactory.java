/*
 * Obtains the SensorManager for the given Context from AppModule.instance and passes it through
 * Preconditions.c.
 */
package ru.galnelio.osnova.di;

import android.content.Context;
import android.hardware.SensorManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSensorManagerFactory implements Provider {
  public static SensorManager provideSensorManager(Context context)
  {
    return Preconditions.c(AppModule.instance.provideSensorManager(context));
  }
}
