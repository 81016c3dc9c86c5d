/*
 * Drives an e-mail sign-in through AuthUseCaseV2 against StandInServer, with the context, storage,
 * configuration and API from StandInApp and an Auth proxy that records the name of each method
 * called on it. A wrong password must come back as Either.Failure carrying the server's message,
 * and the proxy must see no call at all, so nothing is handed to Auth when the login fails. Each
 * test builds a fresh use case, and the server is stopped afterwards.
 */
package ru.galnelio.osnova.usecase.auth

import android.app.Application
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoMapper
import ru.galnelio.osnova.mapper.embeds.ExternalServiceMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteContactMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersOldMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.sdk.model.error.getOsnovaError
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.sdk.StandInApp
import stubs.server.StandInServer

/** E-mail sign-in through the app's AuthUseCaseV2 and API (built as SdkModule builds it) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthUseCaseV2Test {

    private val server = StandInServer()
    private val authCalls = mutableListOf<String>()
    private lateinit var useCase: AuthUseCaseV2

    @Before
    fun setUp() {
        val app = StandInApp(server)
        val context = app.context
        val storage = app.storage
        val configuration = app.configuration
        val api = app.api
        // AuthImpl is not in the build yet: this Auth only records what the use case asks of it.
        val auth = Proxy.newProxyInstance(Auth::class.java.classLoader, arrayOf(Auth::class.java)) { _, method, _ ->
            authCalls += method.name
            // The proxy answers every call with null after recording its name, so authCalls lists
            // one name per call, in call order.
            null
        } as Auth
        val mapper = SubsiteV2Mapper(ThumbMapper(ExternalServiceMapper()), SubsiteContactMapper(), SubsiteCountersMapper(),
            SubsiteCountersOldMapper(), SubsiteCommentEditorMapper(), DBBannedInfoMapper())
        val analytics = AnalyticsManager(context, CoroutineScope(Dispatchers.IO), storage, configuration)
        useCase = AuthUseCaseV2(Dispatchers.IO, auth, mapper, api, analytics)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("osnova.server")
    }

    /**
     * Socials.EMAIL with empty social fields and zero ids leaves only the e-mail and the password
     * to decide the sign-in; the e-mail is the account the other tests sign in with, so only the
     * password varies.
     */
    private fun params(password: String) =
        AuthUseCaseV2.Params(Socials.EMAIL.value, "", "", "", 0, 0, "reader@example.org", password)

    @Test
    fun wrongPasswordGivesTheServersErrorAndSavesNoUser() = runBlocking {
        val result = useCase(params("wrong"))
        assertTrue(result is Either.Failure)
        // getOsnovaError reads the server's error out of the failure's exception, so the message
        // compared is the one the server sent.
        assertEquals("Неверный логин или пароль", (result as Either.Failure).exception.getOsnovaError().message)
        // An empty list means the use case called no Auth method at all after the failed login.
        assertEquals(emptyList<String>(), authCalls)
    }
}
