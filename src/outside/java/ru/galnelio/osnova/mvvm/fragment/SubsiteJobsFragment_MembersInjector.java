/*
 * Injects a SubsiteJobsModel factory into a SubsiteJobsFragment; the provider is stored by the
 * constructor and queried only when injectMembers runs.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.SubsiteJobsModel;

public final class SubsiteJobsFragment_MembersInjector implements MembersInjector<SubsiteJobsFragment> {
  private final Provider<SubsiteJobsModel.Factory> factoryProvider;

  public SubsiteJobsFragment_MembersInjector(Provider<SubsiteJobsModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(SubsiteJobsFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Writes factory directly, so the field must stay reachable from this package.
   */
  public static void injectFactory(SubsiteJobsFragment instance,
      SubsiteJobsModel.Factory factory) {
    instance.factory = factory;
  }
}
