/*
 * Supplies an OsnovaTextView with the app configuration, fetched from the held provider when
 * injectMembers runs and written by the static setter, which can also be called on its own.
 */
package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * Stores the configuration in the field appConfiguration, whose name differs from the parameter's.
 */
public final class OsnovaTextView_MembersInjector implements MembersInjector<OsnovaTextView> {
    private final Provider<OsnovaConfiguration> configurationProvider;

    public OsnovaTextView_MembersInjector(Provider<OsnovaConfiguration> configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    @Override
    public void injectMembers(OsnovaTextView instance) {
        // There is one get per call, so injecting again replaces the stored configuration.
        injectConfiguration(instance, configurationProvider.get());
    }

    public static void injectConfiguration(OsnovaTextView instance, OsnovaConfiguration configuration) {
        instance.appConfiguration = configuration;
    }
}
