/*
 * Dagger module that supplies AuthRefreshModel's fully qualified class name as a String key for
 * the ViewModel binding.
 */
package ru.galnelio.osnova.view.model;

import dagger.Provides;

@dagger.Module
public final class AuthRefreshModel_HiltModules$KeyModule {
    private AuthRefreshModel_HiltModules$KeyModule() {
    }

    @Provides
    public static String provideKey() {
        return "ru.galnelio.osnova.view.model.AuthRefreshModel";
    }
}
