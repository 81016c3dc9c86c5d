/*
 * Dagger module that provides a String key for EventsModel: the fully qualified name of that
 * class, including its events package.
 */
package ru.galnelio.osnova.mvvm.model.events;

import dagger.Module;
import dagger.Provides;

@Module
public final class EventsModel_HiltModules$KeyModule {
  private EventsModel_HiltModules$KeyModule() {}

  @Provides
  public static String provide() {
    return "ru.galnelio.osnova.mvvm.model.events.EventsModel";
  }
}
