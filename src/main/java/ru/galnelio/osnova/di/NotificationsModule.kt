/*
 * Provides the app-wide Notifications object by building NotificationsImpl by hand from its five
 * dependencies. The CoroutineScope parameter has no qualifier, so it resolves to the SupervisorJob
 * scope on Dispatchers.IO from CoroutinesScopesModule, not to the default or main scope.
 */
package ru.galnelio.osnova.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.notifications.NotificationsImpl
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase

@Module
@InstallIn(SingletonComponent::class)
object NotificationsModule {

    @Provides
    @Singleton
    fun provideNotifications(
        coroutineScope: CoroutineScope,
        @ApplicationContext mContext: Context,
        api: API,
        sharedPreferenceStorage: SharedPreferenceStorage,
        notificationsCountUseCase: NotificationsCountUseCase
    ): Notifications {
        return NotificationsImpl(
            coroutineScope,
            mContext,
            api,
            sharedPreferenceStorage,
            notificationsCountUseCase
        )
    }
}
