/*
 * Fills a CustomWebView's configuration, Gson and device-token-manager fields from three
 * providers, following Dagger's MembersInjector contract. The constructor only keeps the
 * providers, and nothing is fetched until injectMembers runs. That method asks each provider once
 * and passes the result to the matching static setter.
 */
package ru.galnelio.osnova.view.widget;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.devicetoken.DeviceTokenManager;

/**
 * These static setters write CustomWebView's fields directly, so those fields cannot be private.
 */
public final class CustomWebView_MembersInjector implements MembersInjector<CustomWebView> {
    /**
     * The providers are stored without checks, so a null one fails only when injectMembers calls
     * get on it.
     */
    private final Provider<OsnovaConfiguration> configurationProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<DeviceTokenManager> deviceTokenManagerProvider;

    public CustomWebView_MembersInjector(Provider<OsnovaConfiguration> configurationProvider,
            Provider<Gson> gsonProvider, Provider<DeviceTokenManager> deviceTokenManagerProvider) {
        this.configurationProvider = configurationProvider;
        this.gsonProvider = gsonProvider;
        this.deviceTokenManagerProvider = deviceTokenManagerProvider;
    }

    @Override
    public void injectMembers(CustomWebView instance) {
        // Fields are set in this order, so if a provider's get throws, the fields after it keep
        // their earlier values.
        injectConfiguration(instance, configurationProvider.get());
        injectGson(instance, gsonProvider.get());
        injectDeviceTokenManager(instance, deviceTokenManagerProvider.get());
    }

    /**
     * Each setter only assigns and stores a null argument as given.
     */
    public static void injectConfiguration(CustomWebView instance, OsnovaConfiguration configuration) {
        instance.configuration = configuration;
    }

    public static void injectGson(CustomWebView instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectDeviceTokenManager(CustomWebView instance, DeviceTokenManager deviceTokenManager) {
        instance.deviceTokenManager = deviceTokenManager;
    }
}
