/*
 * Sets the SubsiteInfoModel factory of a SubsiteInfoFragment, reading the provider kept since
 * construction once per injectMembers call.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.SubsiteInfoModel;

public final class SubsiteInfoFragment_MembersInjector implements MembersInjector<SubsiteInfoFragment> {
  private final Provider<SubsiteInfoModel.Factory> factoryProvider;

  public SubsiteInfoFragment_MembersInjector(Provider<SubsiteInfoModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(SubsiteInfoFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Stores the factory as passed, without a check, and can be called without an injector.
   */
  public static void injectFactory(SubsiteInfoFragment instance,
      SubsiteInfoModel.Factory factory) {
    instance.factory = factory;
  }
}
