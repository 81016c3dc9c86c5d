/*
 * Dagger module whose single binding supplies EventsModel wherever this module's ViewModel is
 * requested.
 */
package ru.galnelio.osnova.mvvm.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class EventsModel_HiltModules$BindsModule {
  private EventsModel_HiltModules$BindsModule() {
  }

  @Binds
  public abstract ViewModel bind(EventsModel viewModel);
}
