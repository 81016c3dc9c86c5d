/*
 * Dagger module that supplies PreferencesModel's fully qualified class name as a String key for
 * the ViewModel binding.
 */
package ru.galnelio.osnova.view.model;

import dagger.Provides;

@dagger.Module
public final class PreferencesModel_HiltModules$KeyModule {
    private PreferencesModel_HiltModules$KeyModule() {
    }

    @Provides
    public static String provideKey() {
        return "ru.galnelio.osnova.view.model.PreferencesModel";
    }
}
