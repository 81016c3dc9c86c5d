/*
 * Makes ViewModelC a child of ActivityRetainedC, which installs this module, and binds its Builder
 * as ViewModelComponentBuilder.
 */
package ru.galnelio.osnova;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

@dagger.Module(subcomponents = MainApplication_HiltComponents$ViewModelC.class)
interface MainApplication_HiltComponents$ViewModelCBuilderModule {
  @Binds
  ViewModelComponentBuilder bindViewModelComponentBuilder(MainApplication_HiltComponents$ViewModelC.Builder builder);
}
