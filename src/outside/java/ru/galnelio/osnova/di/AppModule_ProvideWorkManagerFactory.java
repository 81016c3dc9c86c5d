/*
 * Obtains the WorkManager for the given Context from AppModule.instance and passes it through
 * Preconditions.c.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWorkManagerFactory implements Provider {
  public static WorkManager provideWorkManager(Context context)
  {
    return Preconditions.c(AppModule.instance.provideWorkManager(context));
  }
}
