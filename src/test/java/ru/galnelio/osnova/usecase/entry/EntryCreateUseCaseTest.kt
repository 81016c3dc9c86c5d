package ru.galnelio.osnova.usecase.entry

import android.app.Application
import android.content.Context
import com.google.gson.JsonPrimitive
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.data
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.TokenAuthenticator
import ru.galnelio.osnova.util.helper.AnalyticsManager
import stubs.server.StandInServer

/** Writing an entry (P05): EntryCreateUseCase posts the text with files and links and returns the new entry's id as text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryCreateUseCaseTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("osnova.server")
    }

    @Test
    fun createdEntryIdComesBackAsTextAndTheEntryCanBeRead() = runBlocking {
        System.setProperty("osnova.server", "http://127.0.0.1:" + server.start(0))
        val context: Context = RuntimeEnvironment.getApplication()
        val storage = SharedPreferenceStorage(context)
        val tokens = DeviceTokenManager(context, storage)
        val configuration = OsnovaConfiguration()
        val authenticator = TokenAuthenticator()
        val gson = SdkModule.provideGson()
        val api = SdkModule.provideApi(context, gson, configuration, authenticator, tokens, storage)
        authenticator.api = Lazy { api }
        authenticator.deviceToken = Lazy { tokens }
        api.methodsV2.authLogin("reader@example.org", "secret123")
        // A cancelled scope: the analytics event is logged but never reported to a provider.
        val analytics = AnalyticsManager(context, CoroutineScope(Job().apply { cancel() }), storage, configuration)

        val id = EntryCreateUseCase(Dispatchers.IO, gson, api, analytics)(
            EntryCreateUseCase.Params("Первая строка\nвторая", 0, listOf(JsonPrimitive("file")), listOf(JsonPrimitive("link")))
        ).data!!

        assertEquals(id.toInt().toString(), id)
        assertEquals("Первая строка", api.methodsV2.content(id.toInt()).result!!.title)
    }
}
