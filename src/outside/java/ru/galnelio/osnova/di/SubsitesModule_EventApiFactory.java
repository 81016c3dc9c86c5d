/*
 * Unlike the other factories here, takes the SubsitesModule object as a parameter instead of using
 * a static instance, and calls its provideSubsitesApi with the Retrofit.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galnelio.osnova.subsites.SubsitesServiceImpl;

public final class SubsitesModule_EventApiFactory implements Provider {
  public static SubsitesServiceImpl.SubsitesApi provideEventApi(SubsitesModule instance, Retrofit retrofit) {
    return Preconditions.c(instance.provideSubsitesApi(retrofit));
  }
}
