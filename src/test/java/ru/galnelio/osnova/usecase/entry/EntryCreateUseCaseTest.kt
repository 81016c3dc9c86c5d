/*
 * Creates an entry through EntryCreateUseCase against StandInServer after signing in, then reads
 * it back through the API. The result is the new id as text, so the test checks that it is a plain
 * integer and that the entry's title is the first line of the text.
 */
package ru.galnelio.osnova.usecase.entry

import android.app.Application
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.data
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.sdk.StandInApp
import stubs.server.StandInServer

/** Writing an entry: EntryCreateUseCase posts the text with files and links and returns the new entry's id as text. */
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
        val app = StandInApp(server)
        val context = app.context
        val storage = app.storage
        val configuration = app.configuration
        val gson = app.gson
        val api = app.api
        api.methodsV2.authLogin("reader@example.org", "secret123")
        // A cancelled scope: the analytics event is logged but never reported to a provider.
        val analytics = AnalyticsManager(context, CoroutineScope(Job().apply { cancel() }), storage, configuration)

        // Files and links go as lists of JSON values, here one plain string each; data!! fails the
        // test if the use case gives no result.
        val id = EntryCreateUseCase(Dispatchers.IO, gson, api, analytics)(
            EntryCreateUseCase.Params("Первая строка\nвторая", 0, listOf(JsonPrimitive("file")), listOf(JsonPrimitive("link")))
        ).data!!

        // Converting to Int and back must give the same text, so the id has no spaces, sign or
        // leading zeros: "12" passes but "012" would not.
        assertEquals(id.toInt().toString(), id)
        // The title is only the text before the first line break, "Первая строка", not the whole
        // text.
        assertEquals("Первая строка", api.methodsV2.content(id.toInt()).result!!.title)
    }
}
