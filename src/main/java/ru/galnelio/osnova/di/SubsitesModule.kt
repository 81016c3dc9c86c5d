/*
 * Supplies the subsites layer: a Retrofit service proxy resolved against the v1 base URL, and
 * bindings from the subsites service and use case interfaces to their implementations.
 */
package ru.galnelio.osnova.di

import dagger.Binds
import dagger.Module
import dagger.Provides

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import retrofit2.Retrofit

import ru.galnelio.osnova.subsites.SubsitesService
import ru.galnelio.osnova.subsites.SubsitesServiceImpl
import ru.galnelio.osnova.subsites.SubsitesUseCase
import ru.galnelio.osnova.subsites.SubsitesUseCaseImpl

@Module(includes = [SubsitesModule.BindsModule::class])
@InstallIn(SingletonComponent::class)
class SubsitesModule {
    /**
     * Unscoped, so each injection site gets a new proxy created from the shared v1 Retrofit.
     */
    @Provides
    fun provideSubsitesApi(@Named("v1") retrofit: Retrofit): SubsitesServiceImpl.SubsitesApi {
        return retrofit.create(SubsitesServiceImpl.SubsitesApi::class.java)
    }

    @Module
    @InstallIn(SingletonComponent::class)
    abstract class BindsModule {
        @Binds
        abstract fun bindSubsitesService(impl: SubsitesServiceImpl): SubsitesService

        @Binds
        abstract fun bindSubsitesUseCase(impl: SubsitesUseCaseImpl): SubsitesUseCase
    }
}
