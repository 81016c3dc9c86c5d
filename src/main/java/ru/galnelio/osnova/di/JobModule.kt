/*
 * Provides the job API from the "v1" Retrofit instance and binds JobService and JobUseCase to
 * their implementation classes. The layout matches EventModule: an object holds the @Provides
 * method, and an included abstract class holds the @Binds methods.
 */
package ru.galnelio.osnova.di

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import retrofit2.Retrofit
import ru.galnelio.osnova.job.JobService
import ru.galnelio.osnova.job.JobServiceImpl
import ru.galnelio.osnova.job.JobUseCase
import ru.galnelio.osnova.job.JobUseCaseImpl

@Module(
    includes = [
        JobModule.BindsModule::class
    ]
)
@InstallIn(SingletonComponent::class)
object JobModule {

    /**
     * Unscoped, so Retrofit creates a fresh JobApi proxy each time one is injected.
     */
    @Provides
    fun provideJobApi(@Named("v1") retrofit: Retrofit): JobServiceImpl.JobApi {
        return retrofit.create(JobServiceImpl.JobApi::class.java)
    }

    @Module
    @InstallIn(SingletonComponent::class)
    abstract class BindsModule {
        /**
         * Any injection of JobService resolves to JobServiceImpl, which Hilt must be able to
         * construct through its own injectable constructor.
         */
        @Binds
        abstract fun bindJobService(impl: JobServiceImpl): JobService

        @Binds
        abstract fun bindJobUseCase(impl: JobUseCaseImpl): JobUseCase
    }
}
