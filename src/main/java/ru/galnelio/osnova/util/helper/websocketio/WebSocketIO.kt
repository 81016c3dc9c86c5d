/*
 * Keeps one Socket.IO connection for the app, subscribes it to a list of named channels and routes
 * each incoming "event" message to the first matching handler in a fixed chain. Handlers parse the
 * payloads and report back through callbacks that end in listener. Listener wraps each payload in
 * a LiveDataEvent and posts it to liveEvent; messenger, typing and notification payloads also go
 * to wsListeners. start registers the socket listeners and watches connectivity. onConnect
 * subscribes every channel and starts a 15-second timer that calls onTimerEvent on each handler,
 * and stop or a disconnect cancels that timer. updateHashes swaps the user and messenger channels
 * when those hashes change.
 */
package ru.galnelio.osnova.util.helper.websocketio

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.util.ConcurrentModificationException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.livedata.SingleLiveEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.messenger.Messenger
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.MessengerRepository
import ru.galnelio.osnova.util.ConnectionStateMonitor
import timber.log.Timber

/**
 * As a singleton, every caller shares one socket, one channel list, one payload timer and one
 * liveEvent stream.
 */
@Singleton
class WebSocketIO @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson,
    private val auth: Auth,
    private val wsListeners: WSListeners,
    appConfiguration: OsnovaConfiguration,
    messengerRepository: MessengerRepository,
    entriesRepo: EntriesRepo,
    messenger: Messenger
) {
    /**
     * End of every handler callback chain. postValue lets these methods run on any thread,
     * including the socket's event thread.
     */
    val listener = object : Listener {
        override fun onNewEntriesPublished(it: List<FeedEventsHandler.WebSocketPayload.NewEntryPublished>) {
            LiveDataEvent( "ACTION_NEW_ENTRIES",entries = it).also {
                liveEvent.postValue(it)
            }
        }

        // Messenger notifications go to each registered wsListener in order, then to liveEvent.
        // Feed events such as new entries, comments and hits only reach liveEvent.
        override fun onNotification(it: MessengerEventsHandler.WebSocketPayload.MessengerNotification) {
            LiveDataEvent(
                "ACTION_MESSENGER_MESSAGE",
                messengerNotification = it
            ).also {
                for (l in wsListeners.getListeners()) {
                    l.onEvent(it)
                }
                liveEvent.postValue(it)
            }
        }

        override fun onNotification(it: NotificationsEventsHandler.WebSocketPayload.Notification) {
            LiveDataEvent(
                "ACTION_NOTIFICATION",
                notification = it
            ).also {
                for (l in wsListeners.getListeners()) {
                    l.onEvent(it)
                }
                liveEvent.postValue(it)
            }
        }

        override fun onCommentsUpdated(it: FeedEventsHandler.WebSocketPayload.CommentsPayload) {
            LiveDataEvent(
                "ACTION_COMMENTS_CHANGED",
                commentsPayload = it
            ).also {
                liveEvent.postValue(it)
            }
        }

        // Typing data takes the same two routes as messenger notifications.
        override fun onTyping(it: MessengerEventsHandler.WebSocketPayload.TypingData) {
            LiveDataEvent(
                "ACTION_MESSENGER_TYPING",
                messengerTypingData = it
            ).also {
                for (l in wsListeners.getListeners()) {
                    l.onEvent(it)
                }
                liveEvent.postValue(it)
            }
        }

        override fun onEntryHits(it: FeedEventsHandler.WebSocketPayload.EntryHits) {
            LiveDataEvent(
                "ACTION_ENTRY_HITS",
                entryHits = it
            ).also {
                liveEvent.postValue(it)
            }
        }
    }
    /**
     * One stream for every event built by listener. The action string tells observers which
     * payload field is filled.
     */
    val liveEvent = SingleLiveEvent<LiveDataEvent>()

    /**
     * distinctUntilChanged keeps repeated "connected" values from calling start again.
     */
    private var connectionState: LiveData<Boolean> =
        ConnectionStateMonitor.get(context).distinctUntilChanged()
    /**
     * Calls start whenever connectivity reports true. start registers this same observer again,
     * which LiveData accepts for an observer added with observeForever.
     */
    private val connectionObserver = Observer<Boolean> {
        if (it) {
            Timber.tag("WebSocketIO").d("connectionObserver on data connection")
            start()
        }
    }
    /**
     * Initial hashes come from the subsite known at construction, and updateHashes replaces them
     * later. A null hash leaves its channel out.
     */
    private var messengerHash: String? = auth.subsite?.messengerHashIfEnabled
    private var userHash: String? = auth.subsite?.userHash

    /**
     * Only the websocket transport is allowed, so the client does not begin with HTTP
     * long-polling.
     */
    private val socketOptions = IO.Options().apply {
        transports = arrayOf("websocket")
    }
    private val socket: Socket = IO.socket(appConfiguration.socketUrl, socketOptions)
    /**
     * Example: userHash "abc" and no messenger hash give [mobile:abc, api, online]. onConnect
     * subscribes to every entry on each connect.
     */
    private val subscribedChannels = CopyOnWriteArrayList(buildChannels(userHash, messengerHash))
    /**
     * onEvent tries handlers in this order and stops at the first whose handleEvent returns true.
     */
    private val handlers = listOf<WebSocketEventHandler>(
        FeedEventsHandler(
            gson,
            entriesRepo,
            object : FeedEventsHandler.Callback {
            override fun onNewEntriesPublished(it: List<FeedEventsHandler.WebSocketPayload.NewEntryPublished>) =
                listener.onNewEntriesPublished(it)

            override fun onCommentsUpdated(it: FeedEventsHandler.WebSocketPayload.CommentsPayload) =
                listener.onCommentsUpdated(it)

            override fun onEntryHits(it: FeedEventsHandler.WebSocketPayload.EntryHits) =
                listener.onEntryHits(it)
        }),
        MessengerEventsHandler(
            gson,
            auth,
            messengerRepository,
            messenger,
            object : MessengerEventsHandler.Callback {
            override fun onNotification(it: MessengerEventsHandler.WebSocketPayload.MessengerNotification) =
                listener.onNotification(it)

            override fun onTyping(it: MessengerEventsHandler.WebSocketPayload.TypingData) =
                listener.onTyping(it)
        }),
        MobileEventsHandler(gson),
        LiveEventsHandler(
            gson,
            messengerRepository,
            object : LiveEventsHandler.Callback {}),
        NotificationsEventsHandler(context, gson, object : NotificationsEventsHandler.Callback {
            override fun onNotification(it: NotificationsEventsHandler.WebSocketPayload.Notification) {
                listener.onNotification(it)
            }
        })
    )

    /**
     * Builds list of channels
     */
    private fun buildChannels(
        userHash: String?,
        messengerHash: String?
    ) = listOfNotNull(
        userHash?.let { "mobile:$it" },
        messengerHash?.let { "m:$it" },
        "api",
        "online"
    ).toMutableList()

    /**
     * Builds {"channel": name}, the body of both subscribe and unsubscribe emits.
     */
    private fun createChannelPayload(s: String): JSONObject {
        val channels = JSONObject()
        channels.put("channel", s)
        return channels
    }

    /**
     * Matches the prefixes buildChannels gives the user and messenger channels. api and online
     * never match, so updateHashes leaves them subscribed.
     */
    private fun isMobileChannel(s: String) = s.startsWith("mobile:") || s.startsWith("m:")

    // Registers the listener on the socket only if the event has no listeners yet
    private fun Emitter.onIfAbsent(s: String, listener: Emitter.Listener): Emitter {
        Timber.tag("WebSocketIO").d("onIfAbsent $s")
        // The check and the registration go to socket, not the receiver. Returning the receiver
        // lets start chain the calls.
        if (!socket.hasListeners(s)) {
            Timber.tag("WebSocketIO").d("onIfAbsent !hasListeners $s")
            socket.on(s, listener)
        }
        return this
    }

    /**
     * The server is told to unsubscribe every channel, but the list is kept, so onConnect
     * subscribes them again after a reconnect. The payload timer stays off until then.
     */
    private fun onDisconnect(args: Array<out Any>) {
        val message = args.first()
        try {
            // subscribe and unsubscribe can change subscribedChannels during this loop; the loop
            // iterates a snapshot of the list.
            for (channel in subscribedChannels) {
                socket.emit("unsubscribe", createChannelPayload(channel))
                Timber.tag("WebSocketIO").d("unsubscribe $channel")
            }
        } catch (e: ConcurrentModificationException) {
            Timber.e(e)
        }
        payloadTimerTask?.cancel()
        payloadTimerTask = null
        Timber.tag("WebSocketIO").d("EVENT_DISCONNECT $message")
    }

    private fun onConnectError(args: Array<out Any>) {
        val message = args.first()
        Timber.tag("WebSocketIO").d("EVENT_CONNECT_ERROR $message")
    }

    private fun onError(args: Array<out Any>) {
        val message = args.first()
        Timber.tag("WebSocketIO").d("EVENT_ERROR $message")
    }

    /**
     * Expects {channel, data: {type, ...}}. A message that is not a JSONObject is only logged.
     */
    private fun onEvent(args: Array<out Any>) {
        val message = args.first()
        Timber.tag("WebSocketIO").d("event $message")
        val json: JSONObject? = message as? JSONObject
        val channel = json?.getString("channel")
        val data = json?.getJSONObject("data")
        val eventType = data?.getString("type")
        if (eventType != null && data != null) {
            try {
                // A handler is tried when it accepts the channel and either lists no event types
                // or lists this one; an empty list means every type. Example: type "x" skips
                // handlers whose non-empty eventTypes lack "x".
                for (handler in handlers) {
                    val accepted = handler.acceptsTopic(channel)
                            && (handler.eventTypes.isEmpty() || handler.eventTypes.contains(eventType))
                    if (!accepted) continue
                    // A false return passes the event on to later handlers.
                    if (handler.handleEvent(data)) {
                        break // event was handled
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Runs on each connect, reconnects included. It resubscribes every channel and replaces any
     * running payload timer.
     */
    private fun onConnect(args: Array<out Any>) {
        Timber.tag("WebSocketIO").d("EVENT_CONNECT " + gson.toJson(args))
        try {
            for (channel in subscribedChannels) {
                socket.emit("subscribe", createChannelPayload(channel))
                Timber.tag("WebSocketIO").d("subscribe $channel")
            }
        } catch (e: ConcurrentModificationException) {
            Timber.e(e)
        }
        payloadTimerTask?.cancel()
        // A new Timer is made per connect. Its thread is not a daemon and runs until the task's
        // cancel below also cancels the Timer.
        val timer = Timer("WebSocketPayloadsTimer", false)
        val timerTask = object : TimerTask() {
            override fun cancel(): Boolean {
                timer.cancel()
                return super.cancel()
            }

            override fun run() {
                // Each onTimerEvent gets its own try, so one failure does not skip the other
                // handlers.
                for (handler in handlers) {
                    try {
                        handler.onTimerEvent()
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
        // First run comes 15 s after connect, then every 15 s.
        timer.schedule(timerTask, 15000L, 15000L)
        payloadTimerTask = timerTask
    }

    /**
     * Both parameters default to null, so a call with no arguments clears both hashes. Example:
     * hashes a and b changing to a and null unsubscribe mobile:a and m:b, then subscribe mobile:a.
     */
    fun updateHashes(
        userHash: String? = null,
        messengerHash: String? = null
    ) {
        if (this.userHash == userHash && this.messengerHash == messengerHash) return
        Timber.tag("WebSocketIO").d("onAuthStateChanged() userHash=$userHash, messengerHash=$messengerHash")
        this.userHash = userHash
        this.messengerHash = messengerHash
        // The old mobile channels are collected before subscribe adds new ones. An unchanged
        // channel such as mobile:a is therefore removed and added back, not lost.
        val allChannels = ArrayList(subscribedChannels)
        val newChannels = buildChannels(userHash, messengerHash)
        unsubscribe(allChannels.filter { isMobileChannel(it) })
        subscribe(newChannels.filter { isMobileChannel(it) })
    }

    /**
     * Can run repeatedly, including from connectionObserver. Socket listeners are added only where
     * missing, and observeForever must be called on the main thread, as LiveData requires.
     */
    fun start() {
        socket.onIfAbsent("connect") {
            onConnect(it)
        }.onIfAbsent("disconnect") {
            onDisconnect(it)
        }.onIfAbsent("connect_error") {
            onConnectError(it)
        }.onIfAbsent("error") {
            onError(it)
        }.onIfAbsent("event") {
            onEvent(it)
        }

        Timber.tag("WebSocketIO").d("start()")
        connectionState.observeForever(connectionObserver)
        socket.connect()
    }

    fun stop() {
        Timber.tag("WebSocketIO").d("stop()")
        // off() removes every listener, so a later start registers all of them again through
        // onIfAbsent.
        socket.off()
        socket.disconnect()
        // off() also removed the disconnect listener, so onDisconnect does not run here. The timer
        // is cancelled directly, and no unsubscribe messages are sent.
        payloadTimerTask?.cancel()
        payloadTimerTask = null
        // Without this, a later connectivity change would call start again after stop.
        connectionState.removeObserver(connectionObserver)
    }

    /**
     * Recording the channel lets onConnect repeat it after reconnects. A channel already present
     * is added again, and each unsubscribe call removes one copy.
     */
    fun subscribe(channels: List<String>) {
        for (channel in channels) {
            socket.emit("subscribe", createChannelPayload(channel))
            subscribedChannels.add(channel)
            Timber.tag("WebSocketIO").d("subscribeTo $channel")
        }
    }

    fun unsubscribe(channels: List<String>) {
        for (channel in channels) {
            socket.emit("unsubscribe", createChannelPayload(channel))
            subscribedChannels.remove(channel)
            Timber.tag("WebSocketIO").d("unsubscribeFrom $channel")
        }
    }

    /**
     * Each instance built by listener sets action and the one payload field that matches it.
     */
    data class LiveDataEvent(
        val action: String,
        val messengerNotification: MessengerEventsHandler.WebSocketPayload.MessengerNotification? = null,
        val messengerTypingData: MessengerEventsHandler.WebSocketPayload.TypingData? = null,
        val onlineUserId: LiveEventsHandler.WebSocketPayload.Data? = null,
        val entries: List<FeedEventsHandler.WebSocketPayload.NewEntryPublished>? = null,
        val commentsPayload: FeedEventsHandler.WebSocketPayload.CommentsPayload? = null,
        val entryHits: FeedEventsHandler.WebSocketPayload.EntryHits? = null,
        val notification: NotificationsEventsHandler.WebSocketPayload.Notification? = null
    ) {
        companion object
    }

    /**
     * Joins the handler callback interfaces so one listener object can serve all of them.
     */
    interface Listener :
        LiveEventsHandler.Callback, MessengerEventsHandler.Callback, FeedEventsHandler.Callback, NotificationsEventsHandler.Callback

    companion object

    /**
     * Task of the running payload timer, or null when none runs. Its cancel also stops the Timer
     * thread.
     */
    private var payloadTimerTask: TimerTask? = null
}
