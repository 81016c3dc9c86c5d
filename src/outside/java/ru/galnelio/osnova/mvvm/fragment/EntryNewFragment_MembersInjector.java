/*
 * Sets the single configuration field of an EntryNewFragment. The value is pulled from its
 * Provider on each injectMembers call and written through injectConfiguration.
 */
package ru.galnelio.osnova.mvvm.fragment;

import javax.inject.Provider;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class EntryNewFragment_MembersInjector implements MembersInjector<EntryNewFragment> {
	@Override
	public void injectMembers(EntryNewFragment instance) {
		EntryNewFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
	}

	private final Provider<OsnovaConfiguration> configurationProvider;

	/**
	 * Keeps the Provider unresolved until injection, so nothing is built here.
	 */
	public EntryNewFragment_MembersInjector(
		Provider<OsnovaConfiguration> configurationProvider) {
		this.configurationProvider = configurationProvider;
	}

	public static void injectConfiguration(EntryNewFragment instance,
		OsnovaConfiguration configuration) {
		instance.configuration = configuration;
	}
}
