/*
 * Handles "coub_processed" websocket events on topics starting with "mobile:". It parses each
 * event's JSON with Gson into WebSocketPayload and passes its content_id to Callback.
 */
package ru.galnelio.osnova.util.helper.websocketio

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class CoubEventsHandler(
    private val gson: Gson,
    val callback: Callback
) : WebSocketEventHandler() {
    override val eventTypes: Array<String>
        get() = arrayOf("coub_processed")

    override fun acceptsTopic(eventName: String?): Boolean {
        return eventName?.startsWith("mobile:") == true
    }

    override fun handleEvent(json: JSONObject?): Boolean {
        // A null json becomes the string "null", which Gson parses to a null payload, so the event
        // counts as not handled.
        val payload = gson.fromJson(json.toString(), WebSocketPayload::class.java)

        return when {
            payload?.contentId != null -> {
                callback.onCoubProcessed(payload.contentId!!)
                true
            }
            else -> false
        }
    }

    data class WebSocketPayload(
        @SerializedName("type") var type: String? = null,
        @SerializedName("content_id") var contentId: Int? = null,
    )

    interface Callback {
        fun onCoubProcessed(coubId: Int)
    }
}
