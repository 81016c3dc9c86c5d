/*
 * Dagger module that exposes AuthRefreshModel as a ViewModel binding; the private constructor
 * keeps the module from being instantiated.
 */
package ru.galnelio.osnova.view.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class AuthRefreshModel_HiltModules$BindsModule {
    private AuthRefreshModel_HiltModules$BindsModule() {
    }

    @Binds
    public abstract ViewModel bindViewModel(AuthRefreshModel viewModel);
}
