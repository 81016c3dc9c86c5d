package ru.galnelio.osnova.sdk

import android.content.Context
import com.google.gson.Gson
import dagger.Lazy
import org.robolectric.RuntimeEnvironment
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import stubs.server.StandInServer

/**
 * The app's API joined as Hilt joins it (AppModule's configuration, SdkModule's providers, TokenAuthenticator's
 * injected fields), pointed at the given stand-in server, which this starts.
 */
class StandInApp(server: StandInServer) {
    init {
        System.setProperty("osnova.server", "http://127.0.0.1:" + server.start(0))
    }

    val context: Context = RuntimeEnvironment.getApplication()
    val storage = SharedPreferenceStorage(context)
    val tokens = DeviceTokenManager(context, storage)
    val configuration = OsnovaConfiguration()
    val gson: Gson = SdkModule.provideGson()
    val api: API = TokenAuthenticator().let { authenticator ->
        SdkModule.provideApi(context, gson, configuration, authenticator, tokens, storage).also { api ->
            authenticator.api = Lazy { api }
            authenticator.deviceToken = Lazy { tokens }
        }
    }
}
