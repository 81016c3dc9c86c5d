/*
 * Makes ViewWithFragmentC a child of FragmentC, which installs this module, and binds its Builder
 * as ViewWithFragmentComponentBuilder.
 */
package ru.galnelio.osnova;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;

@dagger.Module(subcomponents = MainApplication_HiltComponents$ViewWithFragmentC.class)
interface MainApplication_HiltComponents$ViewWithFragmentCBuilderModule {
  @Binds
  ViewWithFragmentComponentBuilder bindViewWithFragmentComponentBuilder(MainApplication_HiltComponents$ViewWithFragmentC.Builder builder);
}
