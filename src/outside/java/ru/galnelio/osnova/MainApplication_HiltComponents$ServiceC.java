/*
 * Declares the subcomponent for one Android Service. It is a child of
 * MainApplication_HiltComponents$SingletonC through
 * MainApplication_HiltComponents$ServiceCBuilderModule, so it sees the singleton bindings, the
 * Service and what MusicServiceModule binds.
 */
package ru.galnelio.osnova;

import android.app.Service;

import dagger.BindsInstance;
import dagger.Subcomponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

import ru.galnelio.osnova.appwidget.big.EntriesBigWidgetService_GeneratedInjector;
import ru.galnelio.osnova.appwidget.small.EntriesSmallWidgetService_GeneratedInjector;
import ru.galnelio.osnova.di.MusicServiceModule;
import ru.galnelio.osnova.service.MusicService_GeneratedInjector;

/**
 * MusicServiceModule belongs to the component, not to one class, so the two widget services see
 * its bindings too.
 */
@Subcomponent(
    modules = MusicServiceModule.class
)
public abstract class MainApplication_HiltComponents$ServiceC implements ServiceComponent,
    GeneratedComponent,
    EntriesBigWidgetService_GeneratedInjector,
    EntriesSmallWidgetService_GeneratedInjector,
    MusicService_GeneratedInjector {
  @Subcomponent.Builder
  interface Builder extends ServiceComponentBuilder {
    @Override
    ServiceComponentBuilder service(@BindsInstance Service service);
  }
}
