/*
 * Sets a FiltersFragment's model factory. injectMembers takes the factory from its Provider and
 * injectFactory writes it straight into the fragment's factory field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import javax.inject.Provider;

import dagger.MembersInjector;

import ru.galnelio.osnova.mvvm.model.FiltersModel;

public final class FiltersFragment_MembersInjector implements MembersInjector<FiltersFragment> {
	@Override
	public void injectMembers(FiltersFragment instance) {
		FiltersFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
	}

	private final Provider<FiltersModel.Factory> factoryProvider;

	/**
	 * The Provider is only stored here; its get runs on each injectMembers.
	 */
	public FiltersFragment_MembersInjector(
		Provider<FiltersModel.Factory> factoryProvider) {
		this.factoryProvider = factoryProvider;
	}

	public static void injectFactory(FiltersFragment instance,
		FiltersModel.Factory factory) {
		instance.factory = factory;
	}
}
