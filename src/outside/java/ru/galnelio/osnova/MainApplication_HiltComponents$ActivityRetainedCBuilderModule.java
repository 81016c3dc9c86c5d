/*
 * Makes ActivityRetainedC a child of the component that installs this module, here SingletonC, and
 * binds its Builder as ActivityRetainedComponentBuilder.
 */
package ru.galnelio.osnova;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

@dagger.Module(subcomponents = MainApplication_HiltComponents$ActivityRetainedC.class)
interface MainApplication_HiltComponents$ActivityRetainedCBuilderModule {
  @Binds
  ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(MainApplication_HiltComponents$ActivityRetainedC.Builder builder);
}
