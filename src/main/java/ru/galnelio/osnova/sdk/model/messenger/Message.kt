/*
 * Models a messenger message mapped to JSON by Gson field names, with its channel, author, media,
 * an optional replied-to message and a params value kept as a string through RawJsonAdapter.
 * Status and type arrive as plain integers, and the derived flags compare them with the companion
 * constants. The companion also holds helpers for avatar colours and for markdown used while
 * editing, and none of them depend on a message instance.
 */
package ru.galnelio.osnova.sdk.model.messenger

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.gson.RawJsonAdapter
import ru.galnelio.osnova.sdk.model.Attach

data class Message(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("type")
    val type: Int = 0,

    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("removed")
    val removed: Boolean = false,

    @SerializedName("channel")
    val channel: Channel? = null,

    @SerializedName("dtCreated")
    val dtCreated: Double = 0.0,

    @SerializedName("author")
    val author: Author? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("media")
    val media: List<Attach>? = emptyList(),

    @SerializedName("replyTo")
    var replyTo: Message? = null,

    @JsonAdapter(RawJsonAdapter::class)
    val params: String? = null
) {
    data class SystemMessageData (
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("avatar")
        val avatar: String? = null
    )

    data class Params(
        @SerializedName("title")
        val title: String? = null,

        @SerializedName("picture")
        val picture: Attach? = null,

        @SerializedName("user")
        val user: Author? = null,

        @SerializedName("channel")
        val channel: Channel? = null,

        @SerializedName("member")
        val member: Author? = null,

        @SerializedName("members")
        val members: List<Author>? = null
    )

    val isSent: Boolean
        get() = this.status == STATUS_SEND

    val isDelivered: Boolean
        get() = this.status == STATUS_DELIVERED

    val isRead: Boolean
        get() = this.status == STATUS_READ

    val isMessage: Boolean
        get() = this.type == TYPE_MESSAGE_DEFAULT

    /**
     * Covers types 1 to 6, while type 0 is a plain message, so any other number makes both
     * isMessage and isSystemMessage false.
     */
    val isSystemMessage: Boolean
        get() = type in intArrayOf(
            TYPE_MESSAGE_ADD_MEMBERS,
            TYPE_MESSAGE_KICK_MEMBER,
            TYPE_MESSAGE_CHANGE_ROLE,
            TYPE_MESSAGE_CREATE_CHANNEL,
            TYPE_MESSAGE_EDIT_CHANNEL,
            TYPE_MESSAGE_LEAVE_CHANNEL
        )

    // Values below 1e12 are taken as seconds and turned into milliseconds
    val dtCreatedToLong: Long
        get() = if (dtCreated < 1000000000000) (dtCreated * 1000L).toLong() else dtCreated.toLong()

    companion object {

        // Picks a colour from the last hex digit of the id, or a random one if that fails
        fun getAvatarColor(userId: String?): String {
            val array = listOf("#613DC1", "#EE7674", "#F08700", "#00A6A6", "#EFCA08", "#D33F49", "#266DD3", "#C64191")

            return if (userId == null || userId.isEmpty()) {
                // Math.random() lies in [0, 1), so the floored product is an index from 0 to 7 of
                // the eight colours.
                array[Math.floor(Math.random() * array.size).toInt()]
            } else {
                try {
                    val lastID = userId.substring(userId.length - 1)
                    // A hex digit gives 0 to 15 and halving maps it to 0 to 7; for example an id
                    // ending in "a" gives 10, then 5, then "#D33F49", and a non-hex last character
                    // throws NumberFormatException and falls to the random branch.
                    array[Math.floor(lastID.toInt(16) / 2.0).toInt()]
                } catch (e: Exception) {
                    array[Math.floor(Math.random() * array.size).toInt()]
                }
            }
        }

        fun getMarkdownBold(string: String?, editing: Boolean): String {
            // Text is wrapped only while editing, and a null input yields an empty string either
            // way.
            if (editing && string != null) {
                return "**$string**"
            }
            return string ?: ""
        }

        fun getMarkdownForSubsite(subsite: String?, visibleName: String?, editing: Boolean): String {
            // While editing with both parts present, it builds a bold markdown link to the subsite
            // through the osnova scheme; otherwise it returns only the visible name or an empty
            // string.
            return if (editing && visibleName != null && subsite != null) {
                getMarkdownBold("[$visibleName](osnova://subsite-unspecified/$subsite)", editing)
            } else {
                visibleName ?: ""
            }
        }

        // The constructor default status 0 equals STATUS_SEND, so a Message built without a status
        // reports isSent.
        const val STATUS_SEND = 0
        const val STATUS_DELIVERED = 1
        const val STATUS_READ = 2

        const val TYPE_MESSAGE_DEFAULT : Int = 0
        const val TYPE_MESSAGE_ADD_MEMBERS = 1
        const val TYPE_MESSAGE_KICK_MEMBER = 2
        const val TYPE_MESSAGE_CHANGE_ROLE = 3
        const val TYPE_MESSAGE_LEAVE_CHANNEL = 4
        const val TYPE_MESSAGE_CREATE_CHANNEL = 5
        const val TYPE_MESSAGE_EDIT_CHANNEL = 6

    }
}
