/*
 * Supplies a SubsiteSortingsFragment with a SubsiteSortingsModel factory, drawn from the stored
 * provider at each injectMembers call and placed by the static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.SubsiteSortingsModel;

public final class SubsiteSortingsFragment_MembersInjector implements MembersInjector<SubsiteSortingsFragment> {
  private final Provider<SubsiteSortingsModel.Factory> factoryProvider;

  public SubsiteSortingsFragment_MembersInjector(
      Provider<SubsiteSortingsModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(SubsiteSortingsFragment instance) {
    // A get that throws leaves the fragment's factory unchanged, since the assignment never runs.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(SubsiteSortingsFragment instance,
      SubsiteSortingsModel.Factory factory) {
    instance.factory = factory;
  }
}
