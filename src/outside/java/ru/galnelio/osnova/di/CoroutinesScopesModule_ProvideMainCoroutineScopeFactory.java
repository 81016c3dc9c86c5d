/*
 * Builds a CoroutineScope from the main dispatcher by calling
 * CoroutinesScopesModule.instance.provideUiScope, and passes the result through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesScopesModule_ProvideMainCoroutineScopeFactory implements Provider {
  public static CoroutineScope provideMainCoroutineScope(CoroutineDispatcher mainDispatcher)
  {
    return Preconditions.c(CoroutinesScopesModule.instance.provideUiScope(mainDispatcher));
  }
}
