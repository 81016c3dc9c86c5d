package ru.galnelio.osnova.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.notifications.NotificationsImpl
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase

@Module
object NotificationsModule {

    @Provides
    @Singleton
    fun provideNotifications(
        coroutineScope: CoroutineScope,
        mContext: Context,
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
