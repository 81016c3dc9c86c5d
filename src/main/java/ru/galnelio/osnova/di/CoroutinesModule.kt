/*
 * A Hilt module that supplies the kotlinx coroutine dispatchers and bundles them into one
 * AppDispatchers object. The IO dispatcher is bound without a qualifier, while default, main and
 * mainImmediate need @Named. As a result, any plain CoroutineDispatcher injection anywhere in the
 * singleton graph receives Dispatchers.IO.
 */
package ru.galnelio.osnova.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import ru.galnelio.osnova.coroutines.AppDispatchers
import ru.galnelio.osnova.coroutines.CommonDispatchers

@Module
@InstallIn(SingletonComponent::class)
object CoroutinesModule {

    /**
     * There is no scope annotation, so each injection builds a new CommonDispatchers wrapper
     * around the same four shared dispatchers.
     */
    @Provides
    fun provideAppDispatchers(
        @Named("default") default: CoroutineDispatcher,
        io: CoroutineDispatcher,
        @Named("main") main: CoroutineDispatcher,
        @Named("mainImmediate") mainImmediate: CoroutineDispatcher
    ): AppDispatchers {
        return CommonDispatchers(
            defaultDispatcher = default,
            ioDispatcher = io,
            mainDispatcher = main,
            mainImmediateDispatcher = mainImmediate
        )
    }

    @Provides
    @Named("default")
    fun provideDefaultDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    /**
     * This is the unqualified binding that CoroutinesScopesModule's unqualified scope is built on.
     */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @Provides
    @Named("main")
    fun provideMainDispatcher(): CoroutineDispatcher {
        return Dispatchers.Main
    }

    @Provides
    @Named("mainImmediate")
    fun provideMainImmediateDispatcher(): CoroutineDispatcher {
        // Main.immediate runs a coroutine in place when it is already on the main thread, instead
        // of posting it to the main looper again.
        return Dispatchers.Main.immediate
    }
}
