/*
 * Builds a CoroutineScope from the default dispatcher by calling
 * CoroutinesScopesModule.instance.provideScope, and passes the result through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesScopesModule_ProvideDefaultCoroutineScopeFactory implements Provider {
  public static CoroutineScope provideDefaultCoroutineScope(CoroutineDispatcher defaultDispatcher)
  {
    return Preconditions.c(CoroutinesScopesModule.instance.provideScope(defaultDispatcher));
  }
}
