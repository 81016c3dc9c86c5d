/*
 * Creates JobServiceImpl.JobApi from the given Retrofit instance through
 * JobModule.instance.provideJobApi, then applies Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galnelio.osnova.job.JobServiceImpl;

public final class JobModule_JobApiFactory implements Provider {
  public static JobServiceImpl.JobApi provideJobApi(Retrofit retrofit)
  {
    return Preconditions.c(JobModule.instance.provideJobApi(retrofit));
  }
}
