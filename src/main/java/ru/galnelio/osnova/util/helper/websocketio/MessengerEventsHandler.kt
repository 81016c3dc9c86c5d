/*
 * Parses messenger events from topics containing "m:" and dispatches on the action field. New
 * messages are stored and may trigger a notification through the callback. Typing events are
 * forwarded with a local timestamp. Read marks and message removals update the repository. Every
 * parsed payload, any unknown action and any exception ends with true; only a null parse returns
 * false.
 */
package ru.galnelio.osnova.util.helper.websocketio

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.messenger.Messenger
import ru.galnelio.osnova.sdk.model.messenger.Author
import ru.galnelio.osnova.sdk.model.messenger.Channel
import ru.galnelio.osnova.sdk.model.messenger.Message
import ru.galnelio.osnova.storage.MessengerRepository
import timber.log.Timber

class MessengerEventsHandler(
    private val gson: Gson,
    private val auth: Auth,
    private val messengerRepository: MessengerRepository,
    private val messenger: Messenger,
    private val callback: Callback
) : WebSocketEventHandler() {

    /**
     * messenger_event is the only event type this handler declares.
     */
    override val eventTypes: Array<String>
        get() = arrayOf("messenger_event")

    override fun acceptsTopic(topic: String?): Boolean = topic?.contains("m:") ?: false

    override fun handleEvent(obj: JSONObject?): Boolean {
        return try {
            val payload = gson.fromJson(
                obj.toString(),
                WebSocketPayload::class.java
            ) ?: return false
            // An action not listed below falls through and still returns true.
            when (payload.action) {
                "addMessage" -> {
                    val chat = payload.channel
                    val message = payload.message
                    val idTms = payload.idTmp
                    // Saving the channel comes before reading the total count, so the counter
                    // includes this channel.
                    if (chat != null) {
                        messengerRepository.saveChannel(chat)
                        val totalCount = messengerRepository.getTotalCount()
                        messenger.setCounter(totalCount)
                    }
                    if (message != null) {
                        val channelId = chat?.id
                        // A message whose payload has no channel, or whose channel id is empty, is
                        // neither stored nor notified.
                        if (!channelId.isNullOrEmpty()) {
                            // A temporary id is used only for the current user's own messages;
                            // otherwise the message is saved under the channel id.
                            if (idTms != null) {
                                val authorId = message.author?.id?.toIntOrNull()
                                if (auth.isCurrentSubsite(authorId)) {
                                    messengerRepository.insertMessageWithAuthors(
                                        idTms.toString(),
                                        message,
                                        2
                                    )
                                } else {
                                    messengerRepository.saveMessage(channelId, message)
                                }
                            } else {
                                messengerRepository.saveMessage(channelId, message)
                            }
                            val id = message.id
                            val isCurrentUser = message.author?.id
                            val authorName = message.author?.title
                            var text = message.text
                            val avatar = message.author?.picture
                            // chat is non-null here because channelId came from it. The early
                            // return skips notifications for the user's own messages, for ignored
                            // or muted channels, and for messages without an id or author name,
                            // while still reporting the event as handled.
                            if (auth.isCurrentSubsite(isCurrentUser?.toIntOrNull()) || chat!!.isIgnored
                                || chat.isMuted || id.isNullOrEmpty() || authorName.isNullOrEmpty()
                            ) {
                                return true
                            }
                            // Empty text is replaced by a fixed placeholder symbol so the
                            // notification always has text.
                            if (text.isNullOrEmpty()) {
                                text = "\uD83D\uDDBC"
                            }
                            callback.onNotification(
                                WebSocketPayload.MessengerNotification(
                                    channelId,
                                    id,
                                    message.dtCreatedToLong,
                                    authorName,
                                    text,
                                    avatar
                                )
                            )
                        }
                    }
                }
                "typing" -> {
                    // The timestamp is the receive time on this device. channelId and author may
                    // be null.
                    val author = payload.author
                    val channelId = payload.channelId
                    callback.onTyping(
                        WebSocketPayload.TypingData(
                            System.currentTimeMillis(),
                            channelId,
                            author
                        )
                    )
                }
                "markAsRead" -> {
                    val channelId = payload.channelId
                    val beforeTime = payload.beforeTimeMillis
                    // A missing beforeTime becomes 0 and is skipped, as are negative values.
                    if (channelId != null && beforeTime > 0) {
                        messengerRepository.setChannelReadTime(channelId, beforeTime)
                    }
                }
                "messagesRemoved" -> {
                    val channelId = payload.channelId
                    val messageIds = payload.messagesIds
                    // A null or empty id list is ignored.
                    if (channelId != null && messageIds != null && messageIds.size > 0) {
                        messengerRepository.removeMessages(channelId, messageIds)
                    }
                }
            }
            true
        } catch (e: java.lang.Exception) {
            Timber.d(e)
            true
        }
    }

    /**
     * Implemented by the receiver of notifications and typing updates; both methods run on the
     * thread that calls handleEvent.
     */
    interface Callback {
        fun onNotification(notification: WebSocketPayload.MessengerNotification)
        fun onTyping(typingData: WebSocketPayload.TypingData)
    }

    data class WebSocketPayload(
        @Expose
        @SerializedName("action")
        val action: String? = null,
        @SerializedName("type")
        @Expose
        val type: String? = null,
        @SerializedName("channel")
        @Expose
        val channel: Channel? = null,
        @Expose
        @SerializedName("message")
        val message: Message? = null,
        @SerializedName("channelId")
        @Expose
        val channelId: String? = null,
        @SerializedName("author")
        @Expose
        val author: Author? = null,
        @SerializedName("messagesIds")
        @Expose
        val messagesIds: List<String>? = null,
        @SerializedName("beforeTime")
        @Expose
        val beforeTime: Double? = null,
        @SerializedName("idTmp")
        @Expose
        val idTmp: Long? = null
    ) {
        /**
         * Values below 1e12 are taken as seconds and scaled to milliseconds; larger ones are
         * already milliseconds. For example, 1500.5 gives 1500500, while 2e12 stays 2000000000000.
         * Fractional milliseconds are truncated by toLong.
         */
        val beforeTimeMillis: Long
            get() {
                val value = beforeTime ?: 0.0
                return (value * if (value < 1_000_000_000_000L) 1_000 else 1).toLong()
            }

        companion object

        data class TypingData(
            val time: Long,
            val channelId: String?,
            val author: Author?
        )

        data class MessengerNotification(
            val channelId: String,
            val messageId: String,
            val dtCreated: Long,
            val authorName: String,
            val text: String,
            val authorAvatar: String?
        )
    }
}
