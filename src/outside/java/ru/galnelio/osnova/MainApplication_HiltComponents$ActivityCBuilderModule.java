/*
 * Makes ActivityC a child of the component that installs this module, and binds its Builder as
 * ActivityComponentBuilder.
 */
package ru.galnelio.osnova;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

@dagger.Module(subcomponents = MainApplication_HiltComponents$ActivityC.class)
interface MainApplication_HiltComponents$ActivityCBuilderModule {
  @Binds
  ActivityComponentBuilder bindActivityComponentBuilder(MainApplication_HiltComponents$ActivityC.Builder builder);
}
