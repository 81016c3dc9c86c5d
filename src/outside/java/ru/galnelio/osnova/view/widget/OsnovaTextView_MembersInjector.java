package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;

/**
 * Stores the configuration in the field appConfiguration, whose name differs from the parameter's.
 */
public final class OsnovaTextView_MembersInjector implements MembersInjector<OsnovaTextView> {
    public static void injectConfiguration(OsnovaTextView instance, OsnovaConfiguration configuration) {
        instance.appConfiguration = configuration;
    }
}
