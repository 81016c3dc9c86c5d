/*
 * Makes ServiceC a child of SingletonC, which installs this module, and binds its Builder as
 * ServiceComponentBuilder.
 */
package ru.galnelio.osnova;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

@dagger.Module(subcomponents = MainApplication_HiltComponents$ServiceC.class)
interface MainApplication_HiltComponents$ServiceCBuilderModule {
  @Binds
  ServiceComponentBuilder bindServiceComponentBuilder(MainApplication_HiltComponents$ServiceC.Builder builder);
}
