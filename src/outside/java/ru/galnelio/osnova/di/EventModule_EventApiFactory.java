/*
 * Creates EventServiceImpl.EventApi from the given Retrofit instance through
 * EventModule.instance.provideEventApi, then applies Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galnelio.osnova.event.EventServiceImpl;

public final class EventModule_EventApiFactory implements Provider {
  public static EventServiceImpl.EventApi provideEventApi(Retrofit retrofit)
  {
    return Preconditions.c(EventModule.instance.provideEventApi(retrofit));
  }
}
