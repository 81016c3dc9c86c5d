/*
 * Declares the Dagger subcomponent for one Activity.
 * MainApplication_HiltComponents$ActivityRetainedC installs
 * MainApplication_HiltComponents$ActivityCBuilderModule, which makes this component its child.
 * This component in turn installs the builder modules for the fragment and view subcomponents. The
 * Activity given to its builder can be injected here and in every child.
 */
package ru.galnelio.osnova;

import android.app.Activity;

import dagger.BindsInstance;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.internal.GeneratedComponent;

import ru.galnelio.osnova.view.activity.AppLinksActivity_GeneratedInjector;
import ru.galnelio.osnova.view.activity.GalleryActivity_GeneratedInjector;
import ru.galnelio.osnova.view.activity.OsnovaActivity_GeneratedInjector;
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity_GeneratedInjector;

/**
 * The two builder entry points are how Hilt's FragmentComponentManager and ViewComponentManager
 * reach the child builders. BasicMain_GeneratedInjector and Main_GeneratedInjector have no import,
 * so they resolve in this package.
 */
@Subcomponent(
    modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        MainApplication_HiltComponents$FragmentCBuilderModule.class,
        MainApplication_HiltComponents$ViewCBuilderModule.class
    }
)
public abstract class MainApplication_HiltComponents$ActivityC implements ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    GeneratedComponent,
    BasicMain_GeneratedInjector,
    Main_GeneratedInjector,
    AppLinksActivity_GeneratedInjector,
    GalleryActivity_GeneratedInjector,
    OsnovaActivity_GeneratedInjector,
    OsnovaSlingerActivity_GeneratedInjector {
  @Subcomponent.Builder
  interface Builder extends ActivityComponentBuilder {
    @Override
    ActivityComponentBuilder activity(@BindsInstance Activity activity);
  }
}
