/*
 * Fills an EventsFragment's network manager and configuration fields. injectMembers resolves each
 * Provider at call time and routes the value through a static setter that writes the field
 * directly.
 */
package ru.galnelio.osnova.mvvm.fragment;

import javax.inject.Provider;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.util.NetworkManager;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {
	@Override
	public void injectMembers(EventsFragment instance) {
		// The network manager is set before the configuration, so if the configuration Provider
		// throws, the network manager is already in place.
		EventsFragment_MembersInjector.injectNetworkManager(instance, networkManagerProvider.get());
		EventsFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
	}

	private final Provider<NetworkManager> networkManagerProvider;

	private final Provider<OsnovaConfiguration> configurationProvider;

	/**
	 * Keeps both Providers unresolved until injection.
	 */
	public EventsFragment_MembersInjector(
		Provider<NetworkManager> networkManagerProvider,
		Provider<OsnovaConfiguration> configurationProvider) {
		this.networkManagerProvider = networkManagerProvider;
		this.configurationProvider = configurationProvider;
	}

	public static void injectConfiguration(EventsFragment instance,
		OsnovaConfiguration configuration) {
		instance.configuration = configuration;
	}

	public static void injectNetworkManager(EventsFragment instance,
		NetworkManager networkManager) {
		instance.networkManager = networkManager;
	}
}
