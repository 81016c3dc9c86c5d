/*
 * Dagger module with one binding, so a ViewModel request can be met by an injected EventsModel.
 */
package ru.galnelio.osnova.mvvm.model.events;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class EventsModel_HiltModules$BindsModule {
  private EventsModel_HiltModules$BindsModule() {}

  @Binds
  public abstract ViewModel bindEventsModel(EventsModel vm);
}
