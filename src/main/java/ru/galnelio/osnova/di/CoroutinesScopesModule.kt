/*
 * Creates three app-wide CoroutineScopes, one per dispatcher from CoroutinesModule. Each scope
 * pairs its own SupervisorJob with that dispatcher. Each scope is @Singleton, so all injections of
 * a given qualifier share one job.
 */
package ru.galnelio.osnova.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutinesScopesModule {

    @Provides
    @Singleton
    @Named("default")
    fun provideScope(@Named("default") dispatcher: CoroutineDispatcher): CoroutineScope {
        return dispatcher.createScope()
    }

    @Provides
    @Singleton
    fun provideBackgroundScope(dispatcher: CoroutineDispatcher): CoroutineScope {
        return dispatcher.createScope()
    }

    @Provides
    @Singleton
    @Named("main")
    fun provideUiScope(@Named("main") dispatcher: CoroutineDispatcher): CoroutineScope {
        return dispatcher.createScope()
    }

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings or the scope
     * itself, so later launches on the same scope still run.
     */
    private fun CoroutineDispatcher.createScope(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + this)
    }
}
