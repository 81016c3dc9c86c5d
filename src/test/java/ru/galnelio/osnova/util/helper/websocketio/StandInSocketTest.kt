/*
 * Starts StandInServer, points OsnovaConfiguration at it through the osnova.server and
 * osnova.socket properties, and connects a Socket.IO client the way the app's socket code does. A
 * comment posted over plain HTTP by a signed-in reader must then arrive as an "event" on the entry
 * author's mobile channel, carrying a counter of 1. The event is then handed to the mobile and
 * coub handlers to check which of them accept its topic and type. tearDown disconnects the socket,
 * stops the server and clears both properties.
 */
package ru.galnelio.osnova.util.helper.websocketio

import android.app.Application
import com.google.gson.Gson
import io.socket.client.IO
import io.socket.client.Socket
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.OsnovaConfiguration
import stubs.server.StandInServer

/**
 * The socket address from OsnovaConfiguration reaches the stand-in's Socket.IO, and a store change
 * made over HTTP comes back as an "event" on the subscribed channel, which the app's handlers for
 * "mobile:" topics take as WebSocketIO's dispatch does (topic, then event type).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInSocketTest {

    private val server = StandInServer()
    private var socket: Socket? = null

    @After
    fun tearDown() {
        socket?.disconnect()
        server.stop()
        System.clearProperty("osnova.server")
        System.clearProperty("osnova.socket")
    }

    /**
     * Sends a form-encoded POST to a path under the server's base URL, adding the device token
     * header when one is given, and fails the test on any status but 200. Reading responseCode
     * completes the request, so callers can read response headers from the returned connection.
     */
    private fun post(path: String, form: String, token: String? = null): HttpURLConnection =
        (URL(server.baseUrl() + path).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            if (token != null) setRequestProperty("X-Device-Token", token)
            outputStream.use { it.write(form.toByteArray()) }
            assertEquals(200, responseCode)
        }

    @Test
    fun commentOnAnotherAuthorsEntryReachesTheMobileChannel() {
        // start(0) lets the server choose a free port and returns it; both properties are set
        // before OsnovaConfiguration is made, and its socketUrl is then checked against the socket
        // port.
        System.setProperty("osnova.server", "http://127.0.0.1:" + server.start(0))
        System.setProperty("osnova.socket", "http://127.0.0.1:" + server.socketPort())
        val configuration = OsnovaConfiguration()
        assertEquals("http://127.0.0.1:" + server.socketPort(), configuration.socketUrl)

        // As WebSocketIO: websocket transport only, subscribe on connect, listen to "event".
        val connected = CountDownLatch(1)
        val received = CountDownLatch(1)
        var event: JSONObject? = null
        // Allowing only the websocket transport keeps the client from starting with HTTP polling.
        socket = IO.socket(configuration.socketUrl, IO.Options().apply { transports = arrayOf("websocket") }).apply {
            on("connect") {
                // The subscription is sent from the connect handler, so it goes out on every
                // connect; the channel is the entry author's, not the reader's.
                emit("subscribe", JSONObject().put("channel", "mobile:u2hash"))
                connected.countDown()
            }
            // The event's first argument is its JSON body; the latch lets the test thread wait for
            // it.
            on("event") { event = it.first() as JSONObject; received.countDown() }
            connect()
        }
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        Thread.sleep(500) // the subscribe is a fire-and-forget emit

        // Reader (subsite 1) comments on entry 101 of subsite 2 (userHash u2hash).
        val token = post("v2/auth/login", "login=reader%40example.org&password=secret123").getHeaderField("X-Device-Token")
        // Entry 101 belongs to subsite 2, so the resulting event goes to that author's mobile
        // channel.
        post("comment/add", "id=101&text=%D0%9F%D1%80%D0%B8%D0%B2%D0%B5%D1%82&reply_to=0", token)

        assertTrue(received.await(10, TimeUnit.SECONDS))
        val channel = event!!.getString("channel")
        val data = event!!.getJSONObject("data")
        assertEquals("mobile:u2hash", channel)
        assertEquals("counter", data.getString("type"))
        assertEquals(1, data.getInt("counter"))

        val mobile = MobileEventsHandler(Gson())
        // The mobile handler accepts the "mobile:" channel and names no event types of its own.
        assertTrue(mobile.acceptsTopic(channel) && mobile.eventTypes.isEmpty())
        assertFalse(mobile.handleEvent(data)) // parsed, left to the next handler
        val coub = CoubEventsHandler(Gson(), object : CoubEventsHandler.Callback {
            // The callback throws if it is called, so any coub processing of this event would fail
            // the test.
            override fun onCoubProcessed(coubId: Int) = throw AssertionError()
        })
        assertTrue(coub.acceptsTopic(channel))
        // The coub handler accepts the topic too, but not the "counter" type, so it leaves this
        // event alone.
        assertFalse(coub.eventTypes.contains(data.getString("type")))
    }
}
