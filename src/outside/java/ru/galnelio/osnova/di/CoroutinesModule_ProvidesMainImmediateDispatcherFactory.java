/*
 * Provides the immediate main CoroutineDispatcher from CoroutinesModule.instance; get only calls
 * the static method, so both paths return the same kind of result.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvidesMainImmediateDispatcherFactory implements Provider {
  public static CoroutineDispatcher provideMainImmediateDispatcher()
  {
    return Preconditions.c(CoroutinesModule.instance.provideMainImmediateDispatcher());
  }
  
  @Override
  public CoroutineDispatcher get()
  {
    return provideMainImmediateDispatcher();
  }
}
