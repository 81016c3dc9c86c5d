/*
 * Handles topics containing "mobile:", the same test MobileEventsHandler uses. handleEvent parses
 * the JSON into a payload, passes it to extractNotification, and forwards any resulting
 * notification to the callback. A notification means the event is reported as handled (true); no
 * notification gives false.
 */
package ru.galnelio.osnova.util.helper.websocketio

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import ru.galnelio.osnova.view.widget.InAppNotification

class NotificationsEventsHandler(
    private val context: Context,
    private val gson: Gson,
    private val callback: NotificationsEventsHandler.Callback
) : WebSocketEventHandler() {

    /**
     * Null topics are rejected.
     */
    override fun acceptsTopic(topic: String?): Boolean {
        return topic?.contains("mobile:") ?: false
    }

    override fun handleEvent(obj: JSONObject?): Boolean {
        var payload: WebSocketPayload? = null
        // Parse failures are swallowed, leaving payload null, which extractNotification maps to
        // null and handleEvent to false.
        try {
            payload = gson.fromJson(obj.toString(), WebSocketPayload::class.java)
        } catch (ignored: Exception) {
        }
        val notification = extractNotification(payload)
        return if (notification != null) {
            callback.onNotification(notification)
            true
        } else {
            false
        }
    }

    /**
     * A null payload short-circuits before any field is read.
     */
    fun extractNotification(payload: WebSocketPayload?): WebSocketPayload.Notification? {
        if (payload == null) {
            return null
        }
        payload.type
        payload.data
        payload.text
        payload.textParts
        // No notification is built from the payload
        return null
    }

    /**
     * The receiver of built notifications, called synchronously from handleEvent.
     */
    interface Callback {
        fun onNotification(notification: WebSocketPayload.Notification)
    }

    /**
     * The JSON key "icon" is stored as avatarId; the other keys map by the same name.
     */
    data class WebSocketPayload(
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("data")
        val data: Data? = null,
        @SerializedName("textParts")
        val textParts: TextParts? = null,
        @SerializedName("icon")
        val avatarId: String? = null
    ) {
        companion object

        class Data

        class TextParts

        class Notification {
            val actionType: InAppNotification.NotificationActionType
                get() = throw NullPointerException()

            val title: String
                get() = throw NullPointerException()

            val avatarId: Int?
                get() = throw NullPointerException()

            val count: Int?
                get() = throw NullPointerException()

            val url: String
                get() = throw NullPointerException()

            override fun hashCode(): Int {
                throw NullPointerException()
            }

        }
    }
}
