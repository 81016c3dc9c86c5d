/*
 * Gives a SubsiteEventsFragment its SubsiteEventsModel factory, fetched from the stored provider
 * on each injectMembers call and assigned via the static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.mvvm.model.SubsiteEventsModel;

public final class SubsiteEventsFragment_MembersInjector implements MembersInjector<SubsiteEventsFragment> {
  private final Provider<SubsiteEventsModel.Factory> factoryProvider;

  public SubsiteEventsFragment_MembersInjector(
      Provider<SubsiteEventsModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(SubsiteEventsFragment instance) {
    // Each call asks the provider again, so repeated injection replaces the factory.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(SubsiteEventsFragment instance,
      SubsiteEventsModel.Factory factory) {
    instance.factory = factory;
  }
}
