package ru.galnelio.osnova.util.helper.websocketio

import org.json.JSONObject

/**
 * One handler of the socket's "event" messages. WebSocketIO hands it the event data of every topic
 * it accepts whose type is in eventTypes (any type when empty); true from handleEvent stops the
 * search. onTimerEvent runs every 15 s while connected, for handlers that batch their events.
 */
abstract class WebSocketEventHandler {

    open val eventTypes: Array<String>
        get() = emptyArray()

    abstract fun acceptsTopic(topic: String?): Boolean

    abstract fun handleEvent(obj: JSONObject?): Boolean

    open fun onTimerEvent() {}
}
