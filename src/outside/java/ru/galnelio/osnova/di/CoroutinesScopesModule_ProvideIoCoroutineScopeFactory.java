/*
 * Builds a CoroutineScope from the IO dispatcher by calling
 * CoroutinesScopesModule.instance.provideBackgroundScope, and passes the result through
 * Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesScopesModule_ProvideIoCoroutineScopeFactory implements Provider {
  public static CoroutineScope provideIoCoroutineScope(CoroutineDispatcher ioDispatcher)
  {
    return Preconditions.c(CoroutinesScopesModule.instance.provideBackgroundScope(ioDispatcher));
  }
}
