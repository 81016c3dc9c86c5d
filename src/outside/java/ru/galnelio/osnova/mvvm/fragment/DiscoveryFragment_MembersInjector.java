/*
 * Sets the single configuration field of a DiscoveryFragment. The value is taken from its Provider
 * at each injectMembers call and written through the static injectConfiguration setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import javax.inject.Provider;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

public final class DiscoveryFragment_MembersInjector implements MembersInjector<DiscoveryFragment> {
	@Override
	public void injectMembers(DiscoveryFragment instance) {
		DiscoveryFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
	}

	private final Provider<OsnovaConfiguration> configurationProvider;

	/**
	 * Stores the Provider without calling it, so resolution waits until injection.
	 */
	public DiscoveryFragment_MembersInjector(
		Provider<OsnovaConfiguration> configurationProvider) {
		this.configurationProvider = configurationProvider;
	}

	public static void injectConfiguration(DiscoveryFragment instance,
		OsnovaConfiguration configuration) {
		instance.configuration = configuration;
	}
}
