/*
 * Makes ViewC a child of ActivityC, which installs this module, and binds its Builder as
 * ViewComponentBuilder.
 */
package ru.galnelio.osnova;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;

@dagger.Module(subcomponents = MainApplication_HiltComponents$ViewC.class)
interface MainApplication_HiltComponents$ViewCBuilderModule {
  @Binds
  ViewComponentBuilder bindViewComponentBuilder(MainApplication_HiltComponents$ViewC.Builder builder);
}
