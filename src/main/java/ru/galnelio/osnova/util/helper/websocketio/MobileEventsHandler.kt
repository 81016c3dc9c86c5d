/*
 * Accepts topics containing "mobile:" and parses each event into a counter payload, but
 * handleEvent returns false for every event. Gson exceptions are not caught here and propagate to
 * the caller.
 */
package ru.galnelio.osnova.util.helper.websocketio

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class MobileEventsHandler(
    private val gson: Gson
) : WebSocketEventHandler() {

    override fun acceptsTopic(topic: String?): Boolean = topic?.contains("mobile:") ?: false

    override fun handleEvent(obj: JSONObject?): Boolean {
        // The payload is parsed but not used
        val payload = gson.fromJson(obj.toString(), WebSocketPayload::class.java)
        return false
    }

    data class WebSocketPayload(
        @Expose
        @SerializedName("counter")
        val counter: Int? = null
    )
}
