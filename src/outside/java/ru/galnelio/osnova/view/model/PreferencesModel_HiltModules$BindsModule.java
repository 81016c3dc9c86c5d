/*
 * Dagger module that exposes PreferencesModel as a ViewModel binding; the private constructor
 * keeps the module from being instantiated.
 */
package ru.galnelio.osnova.view.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class PreferencesModel_HiltModules$BindsModule {
    private PreferencesModel_HiltModules$BindsModule() {
    }

    @Binds
    public abstract ViewModel bindViewModel(PreferencesModel viewModel);
}
