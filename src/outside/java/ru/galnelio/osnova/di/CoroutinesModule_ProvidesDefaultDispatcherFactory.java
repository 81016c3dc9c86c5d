/*
 * Provides the default CoroutineDispatcher from CoroutinesModule.instance; get only calls the
 * static method, so both paths return the same kind of result.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvidesDefaultDispatcherFactory implements Provider {
  public static CoroutineDispatcher provideDefaultDispatcher()
  {
    return Preconditions.c(CoroutinesModule.instance.provideDefaultDispatcher());
  }
  
  @Override
  public CoroutineDispatcher get()
  {
    return provideDefaultDispatcher();
  }
}
