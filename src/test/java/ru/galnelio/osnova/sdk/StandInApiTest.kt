package ru.galnelio.osnova.sdk

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.error.getOsnovaError
import stubs.server.StandInServer

/** The app's API and methods, built as SdkModule builds them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInApiTest {

    private val server = StandInServer()
    /**
     * These are lateinit because they come from StandInApp, which starts the server, so they are
     * set only in setUp.
     */
    private lateinit var tokens: DeviceTokenManager
    private lateinit var methods: OsnovaMethods.Methods
    private lateinit var methodsV2: OsnovaMethodsV2.Methods

    @Before
    fun setUp() {
        val app = StandInApp(server)
        val configuration = app.configuration
        val gson = app.gson
        tokens = app.tokens
        val api = app.api
        val converter = SdkModule.provideConverterFactory(gson)
        // The old methods go through the main Retrofit and the V2 methods through the tertiary
        // one.
        methods = SdkModule.provideOsnovaMethods(SdkModule.provideMainRetrofit(configuration, converter, api))
        methodsV2 = SdkModule.provideOsnovaMethodsV2(SdkModule.provideTertiaryRetrofit(configuration, converter, api))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("osnova.server")
    }

    private suspend fun login() = methodsV2.authLogin("reader@example.org", "secret123")

    @Test
    fun timelineEntryAndCommentsComeBack() = runBlocking {
        assertEquals(7, methodsV2.timeline(true, "date", 0, 0).result!!.items.size)
        assertEquals("Новый парк открыт", methodsV2.content(101).result!!.title)
        assertEquals(2, methods.entryComments(101, "date", "").result!!.size)
    }

    @Test
    fun addedCommentIsReadBack() = runBlocking {
        login()
        val added = methods.commentAdd(101, "Был там вчера", "0", "").result!!
        // The id from the add reply is matched, together with its text, against the comment list
        // fetched next.
        assertTrue(methods.entryComments(101, "date", "").result!!.any { it.id == added.id && it.text == "Был там вчера" })
    }

    @Test
    fun favoriteIsReadBackInBookmarks() = runBlocking {
        login()
        // The favourite type is sent as the enum's ordinal number.
        assertTrue(methodsV2.favorite(102, FaveType.ENTRY.ordinal).result!!.success)
        assertEquals(102, methodsV2.bookmarks("entry", 10, 0).result!!.single().entryV2!!.id)
    }

    @Test
    fun errorBodyReachesTheCallerAsOsnovaResultError() = runBlocking {
        // content(999) throws on the 404, and getOsnovaError turns that exception into the parsed
        // error body with its code and message.
        val error = runCatching { methodsV2.content(999) }.exceptionOrNull()!!.getOsnovaError()
        assertEquals(404, error.error!!.code)
        assertEquals("Не найдено", error.message)
    }

    @Test
    fun emptyNullableNumberIsReadAsZero() {
        // With the app's Gson, an empty string in a numeric field parses to 0 instead of throwing.
        assertEquals(0, SdkModule.provideGson().fromJson("""{"code":""}""", OsnovaError::class.java).code)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallSucceeds() = runBlocking {
        login()
        val old = tokens.deviceToken
        server.expireDeviceTokens()
        // The app knows a token has expired from the expiry the server sent with it: that time has now passed.
        tokens.setDeviceTokenExpires((System.currentTimeMillis() / 1000 - 1).toString())
        // The call succeeds as user 1, and the stored device token differs from the old one, so a
        // refresh took place.
        assertEquals(1, methodsV2.subsiteMe().result!!.id)
        assertNotEquals(old, tokens.deviceToken)
    }
}
