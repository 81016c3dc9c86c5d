/*
 * Makes FragmentC a child of the component that installs this module, ActivityC, and binds its
 * Builder as FragmentComponentBuilder.
 */
package ru.galnelio.osnova;

import dagger.Binds;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

@dagger.Module(subcomponents = MainApplication_HiltComponents$FragmentC.class)
interface MainApplication_HiltComponents$FragmentCBuilderModule {
  @Binds
  FragmentComponentBuilder bindFragmentComponentBuilder(MainApplication_HiltComponents$FragmentC.Builder builder);
}
