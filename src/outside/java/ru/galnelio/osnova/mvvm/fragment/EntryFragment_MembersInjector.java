/*
 * Fills five fields of an EntryFragment from Providers: model factory, device, configuration,
 * media picker provider and web socket. injectMembers resolves each Provider in turn and passes
 * the value to a static setter that assigns the field directly. The setters can also be used alone
 * with ready values, and each writes only its own field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import javax.inject.Provider;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.EntryModel;
import ru.galnelio.osnova.util.device.Device;
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO;
import ru.galnelio.osnova.view.dialog.mediaPicker.MediaPickerProvider;

public final class EntryFragment_MembersInjector implements MembersInjector<EntryFragment> {
	@Override
	public void injectMembers(EntryFragment instance) {
		// The order is factory, device, configuration, media picker, web socket; an exception from
		// one Provider leaves every later field unset.
		EntryFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
		EntryFragment_MembersInjector.injectDevice(instance, deviceProvider.get());
		EntryFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
		EntryFragment_MembersInjector.injectMediaPickerProvider(instance,
			mediaPickerProvider.get());
		EntryFragment_MembersInjector.injectWebSocketIO(instance, webSocketIOProvider.get());
	}

	/**
	 * The fragment field this feeds is named modelFactory, not factory, as injectFactory shows.
	 */
	private final Provider<EntryModel.Factory> factoryProvider;

	private final Provider<Device> deviceProvider;

	private final Provider<OsnovaConfiguration> configurationProvider;

	/**
	 * Provider of a MediaPickerProvider, so get yields the picker provider itself and not a
	 * further Provider.
	 */
	private final Provider<MediaPickerProvider> mediaPickerProvider;

	private final Provider<WebSocketIO> webSocketIOProvider;

	/**
	 * Only stores the five Providers; every get waits until injectMembers.
	 */
	public EntryFragment_MembersInjector(Provider<EntryModel.Factory> factoryProvider,
		Provider<Device> deviceProvider,
		Provider<OsnovaConfiguration> configurationProvider,
		Provider<MediaPickerProvider> mediaPickerProvider,
		Provider<WebSocketIO> webSocketIOProvider) {
		this.factoryProvider = factoryProvider;
		this.deviceProvider = deviceProvider;
		this.configurationProvider = configurationProvider;
		this.mediaPickerProvider = mediaPickerProvider;
		this.webSocketIOProvider = webSocketIOProvider;
	}

	public static void injectConfiguration(EntryFragment instance,
		OsnovaConfiguration configuration) {
		instance.configuration = configuration;
	}

	public static void injectDevice(EntryFragment instance, Device device) {
		instance.device = device;
	}

	public static void injectFactory(EntryFragment instance,
		EntryModel.Factory factory) {
		// Writes to modelFactory, unlike the other injectors here, which assign a field called
		// factory.
		instance.modelFactory = factory;
	}

	public static void injectMediaPickerProvider(EntryFragment instance,
		MediaPickerProvider mediaPickerProvider) {
		instance.mediaPickerProvider = mediaPickerProvider;
	}

	public static void injectWebSocketIO(EntryFragment instance,
		WebSocketIO webSocketIO) {
		instance.webSocketIO = webSocketIO;
	}
}
