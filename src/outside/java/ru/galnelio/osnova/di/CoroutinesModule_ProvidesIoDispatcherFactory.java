/*
 * Provides the IO CoroutineDispatcher from CoroutinesModule.instance; get just delegates to the
 * static method, so both paths behave alike.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvidesIoDispatcherFactory implements Provider {
  public static CoroutineDispatcher provideIoDispatcher()
  {
    return Preconditions.c(CoroutinesModule.instance.provideIoDispatcher());
  }
  
  @Override
  public CoroutineDispatcher get()
  {
    return provideIoDispatcher();
  }
}
