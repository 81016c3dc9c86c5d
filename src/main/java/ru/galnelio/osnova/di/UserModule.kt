/*
 * Supplies the user layer: a Retrofit proxy resolved against the v2 base URL, plus bindings from
 * the user service and use case interfaces to their implementations.
 */
package ru.galnelio.osnova.di

import dagger.Binds
import dagger.Module
import dagger.Provides

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import retrofit2.Retrofit

import ru.galnelio.osnova.user.UserService
import ru.galnelio.osnova.user.UserServiceImpl
import ru.galnelio.osnova.user.UserUseCase
import ru.galnelio.osnova.user.UserUseCaseImpl

@Module(includes = [UserModule.BindsModule::class])
@InstallIn(SingletonComponent::class)
object UserModule {

    /**
     * Unscoped, so each injection creates a fresh proxy from the singleton v2 Retrofit.
     */
    @Provides
    fun provideUserApi(@Named("v2") retrofit: Retrofit): UserServiceImpl.UserApi {
        return retrofit.create(UserServiceImpl.UserApi::class.java)
    }

    @Module
    @InstallIn(SingletonComponent::class)
    abstract class BindsModule {

        /**
         * These bindings carry no scope of their own, so each injection gets whatever scope the
         * implementation class declares.
         */
        @Binds
        abstract fun bindUserService(impl: UserServiceImpl): UserService

        @Binds
        abstract fun bindUserUseCase(impl: UserUseCaseImpl): UserUseCase
    }
}
