/*
 * Provider that hands out PreferencesModel's class-name key by passing KeyModule.provideKey()
 * through Preconditions.c.
 */
package ru.galnelio.osnova.view.model;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    /**
     * Static form, so callers can get the key without holding a factory instance.
     */
    public static String provideKeyValue() {
        return Preconditions.c(PreferencesModel_HiltModules$KeyModule.provideKey());
    }

    @Override // javax.inject.Provider
    public String get() {
        return provideKeyValue();
    }
}
