/*
 * Groups four CoroutineDispatcher arguments into one AppDispatchers object through
 * CoroutinesModule.instance. The arguments are positional and share one type, so swapping two of
 * them would still compile.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.galnelio.osnova.coroutines.AppDispatchers;

public final class CoroutinesModule_ProvidesAppDispatchersFactory implements Provider {
  public static AppDispatchers provideAppDispatchers(CoroutineDispatcher defaultDispatcher, CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher, CoroutineDispatcher mainImmediateDispatcher)
  {
    return Preconditions.c(CoroutinesModule.instance.provideAppDispatchers(defaultDispatcher, ioDispatcher, mainDispatcher, mainImmediateDispatcher));
  }
}
