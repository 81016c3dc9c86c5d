/*
 * Makes the event feature injectable. It builds the Retrofit API from the "v1" Retrofit instance
 * and maps the EventService and EventUseCase interfaces to their implementations. The @Binds
 * methods sit in a nested abstract module, which is pulled in through includes.
 */
package ru.galnelio.osnova.di

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import retrofit2.Retrofit
import ru.galnelio.osnova.event.EventService
import ru.galnelio.osnova.event.EventServiceImpl
import ru.galnelio.osnova.event.EventUseCase
import ru.galnelio.osnova.event.EventUseCaseImpl

@Module(
    includes = [
        EventModule.BindsModule::class
    ]
)
@InstallIn(SingletonComponent::class)
internal object EventModule {

    /**
     * Retrofit.create builds a proxy from the annotations on EventApi. Because this method is
     * unscoped, a new proxy is created for every injection.
     */
    @Provides
    fun provideEventApi(@Named("v1") retrofit: Retrofit): EventServiceImpl.EventApi {
        return retrofit.create(EventServiceImpl.EventApi::class.java)
    }

    @Module
    @InstallIn(SingletonComponent::class)
    abstract class BindsModule {
        @Binds
        abstract fun bindEventService(impl: EventServiceImpl): EventService

        @Binds
        abstract fun bindEventUseCase(impl: EventUseCaseImpl): EventUseCase
    }
}
