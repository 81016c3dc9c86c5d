/*
 * Buffers parsed presence events from topics containing "online" and applies them in batches.
 * handleEvent only parses and appends to pendingEvents. onTimerEvent later drains that list and
 * turns it into one markAuthorsOnline call. The list is shared state between the two methods, so
 * each timer tick sees only the events buffered since the previous tick.
 */
package ru.galnelio.osnova.util.helper.websocketio

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import ru.galnelio.osnova.storage.MessengerRepository
import timber.log.Timber

class LiveEventsHandler(
    private val gson: Gson,
    private val messengerRepository: MessengerRepository,
    private val callback: LiveEventsHandler.Callback
) : WebSocketEventHandler() {

    private val pendingEvents = mutableListOf<WebSocketPayload>()

    /**
     * A null topic is rejected.
     */
    override fun acceptsTopic(topic: String?): Boolean = topic?.contains("online") ?: false

    override fun handleEvent(obj: JSONObject?): Boolean {
        return try {
            // A null obj becomes the string "null", which Gson parses to null, so the method
            // returns false.
            val payload = gson.fromJson(obj.toString(), WebSocketPayload::class.java) ?: return false
            pendingEvents += payload
            true
        } catch (e: Exception) {
            Timber.d(e)
            // A payload that fails to parse is logged and still reported as handled.
            true
        }
    }

    override fun onTimerEvent() {
        // Snapshot then clear, so the loop works on a fixed copy.
        var events = pendingEvents.toList()
        pendingEvents.clear()
        var userIds = mutableListOf<Long>()
        events.forEach { e ->
            try {
                // For example, events with userId "42", "42", "7" and "x" give [42, 7]. The
                // duplicate is skipped, and "x" fails toLongOrNull.
                if (e.type == "user_turned_online") {
                    val uid = e.data?.userId?.toLongOrNull()
                    if (uid != null && !userIds.contains(uid)) {
                        userIds += uid
                    }
                }
            } catch (ignored: Exception) {}
        }
        // No repository call happens when no online event had a numeric id.
        if (!userIds.isEmpty()) {
            messengerRepository.markAuthorsOnline(userIds)
        }
    }

    interface Callback


    data class WebSocketPayload(
        @SerializedName("type") val type: String? = null,
        @SerializedName("data") val data: Data? = null
    ) {

        companion object {}
        data class Data(
            val userId: String? = null
        )
    }
}
