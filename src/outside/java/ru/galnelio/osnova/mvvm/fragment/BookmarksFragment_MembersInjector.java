/*
 * Fills four fields of a BookmarksFragment: model factory, network manager, configuration and
 * device. injectMembers calls each Provider once and routes the value through a matching static
 * setter, which writes the field directly, so those fields cannot be private. The setters can also
 * be called alone when values are already at hand.
 */
package ru.galnelio.osnova.mvvm.fragment;

import javax.inject.Provider;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.bookmarks.BookmarksModel;
import ru.galnelio.osnova.util.NetworkManager;
import ru.galnelio.osnova.util.device.Device;

public final class BookmarksFragment_MembersInjector implements MembersInjector<BookmarksFragment> {
	@Override
	public void injectMembers(BookmarksFragment instance) {
		// The order is factory, network manager, configuration, device; a Provider that throws
		// leaves every field after it unset.
		BookmarksFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
		BookmarksFragment_MembersInjector.injectNetworkManager(instance,
			networkManagerProvider.get());
		BookmarksFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
		BookmarksFragment_MembersInjector.injectDevice(instance, deviceProvider.get());
	}

	private final Provider<BookmarksModel.Factory> factoryProvider;

	private final Provider<NetworkManager> networkManagerProvider;

	private final Provider<OsnovaConfiguration> configurationProvider;

	private final Provider<Device> deviceProvider;

	/**
	 * Only stores the Providers; nothing is resolved until injectMembers runs, so each injection
	 * gets whatever instance the Providers hand out then.
	 */
	public BookmarksFragment_MembersInjector(
		Provider<BookmarksModel.Factory> factoryProvider,
		Provider<NetworkManager> networkManagerProvider,
		Provider<OsnovaConfiguration> configurationProvider,
		Provider<Device> deviceProvider) {
		this.factoryProvider = factoryProvider;
		this.networkManagerProvider = networkManagerProvider;
		this.configurationProvider = configurationProvider;
		this.deviceProvider = deviceProvider;
	}

	public static void injectConfiguration(BookmarksFragment instance,
		OsnovaConfiguration configuration) {
		instance.configuration = configuration;
	}

	public static void injectDevice(BookmarksFragment instance, Device device) {
		instance.device = device;
	}

	public static void injectFactory(BookmarksFragment instance,
		BookmarksModel.Factory factory) {
		instance.factory = factory;
	}

	public static void injectNetworkManager(BookmarksFragment instance,
		NetworkManager networkManager) {
		instance.networkManager = networkManager;
	}
}
