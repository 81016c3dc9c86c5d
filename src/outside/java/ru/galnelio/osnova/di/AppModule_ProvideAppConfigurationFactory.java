/*
 * Builds OsnovaConfiguration by calling provideAppConfiguration on the shared AppModule instance.
 * The preference storage is handed over as a Lazy, so it is not created until get is called on it.
 * The result goes through Preconditions.c before it is returned.
 */
package ru.galnelio.osnova.di;

import dagger.Lazy;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.preferences.SharedPreferenceStorage;

public final class AppModule_ProvideAppConfigurationFactory implements Provider {
  public static OsnovaConfiguration provideAppConfiguration(Lazy<SharedPreferenceStorage> preferenceStorage)
  {
    return Preconditions.c(AppModule.instance.provideAppConfiguration(preferenceStorage));
  }
}
