/*
 * Wires authentication into the singleton graph. provideAuth builds the Auth implementation,
 * attaches the callback, and sends every unauthorized API response to logout. The callback
 * refreshes the web socket hashes on each subsite update and, while authorized, subscribes to
 * notifications and connects the messenger when it is enabled. On logout it clears the hashes,
 * disconnects the messenger and unsubscribes. Auth and the callback depend on each other, so the
 * callback receives Auth as a Dagger Lazy.
 */
package ru.galnelio.osnova.di

import android.content.Context
import com.google.gson.Gson
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthImpl
import ru.galnelio.osnova.modules.messenger.Messenger
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO

@Module
@InstallIn(SingletonComponent::class)
object AuthModule {

    /**
     * Because this is a singleton, api.callback is assigned once, and that assignment replaces any
     * callback set on the API before.
     */
    @Provides
    @Singleton
    fun provideAuth(
        @ApplicationContext context: Context,
        coroutineScope: CoroutineScope,
        configuration: OsnovaConfiguration,
        gson: Gson,
        api: API,
        sharedPreferenceStorage: SharedPreferenceStorage,
        subsiteV2Mapper: SubsiteV2Mapper,
        authCallback: Auth.AuthCallback,
        deviceTokenManager: DeviceTokenManager,
    ): Auth {
        val auth = AuthImpl(
            context,
            configuration,
            gson,
            api,
            sharedPreferenceStorage,
            subsiteV2Mapper,
            deviceTokenManager,
            coroutineScope,
        )

        auth.setCallback(authCallback)

        // API callback that logs the user out
        api.callback = object : API.Callback {
            override fun onUnauthorized() {
                auth.logout()
            }
        }

        return auth
    }

    /**
     * Lazy defers lookups until a callback method runs, which lets this callback be built before
     * Auth exists.
     */
    @Provides
    fun provideAuthCallback(
        configuration: OsnovaConfiguration,
        webSocketIO: Lazy<WebSocketIO>,
        messenger: Messenger,
        notifications: Lazy<Notifications>,
        auth: Lazy<Auth>,
    ): Auth.AuthCallback {
        return object : Auth.AuthCallback {
            override fun onSubsiteUpdated(subsite: DBSubsite?) {
                // A null subsite still reaches this call, passing null for both hashes.
                webSocketIO.get().updateHashes(
                    subsite?.userHash,
                    subsite?.messengerHashIfEnabled
                )

                // Authorization is checked at call time, so an update while logged out refreshes
                // only the hashes.
                if (auth.get().isAuthorized()) {
                    notifications.get().subscribe()

                    if (configuration.isMessengerEnabled()) {
                        messenger.connect()
                    }
                }
            }

            override fun onLoggedOut() {
                webSocketIO.get().updateHashes()

                if (configuration.isMessengerEnabled()) {
                    messenger.disconnect()
                }

                // Unsubscribing happens only when a subscription is active, so repeated logouts do
                // not unsubscribe twice.
                if (notifications.get().isSubscribed()) {
                    notifications.get().unsubscribe()
                }
            }
        }
    }
}
