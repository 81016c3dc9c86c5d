/*
 * Wraps the data bundle of an incoming push message and copies its fields once, at construction,
 * into private properties that the getters expose.
 */
package ru.galnelio.osnova.notifications

import android.os.Bundle

data class PushBundle(private val bundle: Bundle) {
    /**
     * Bundle.getLong returns 0 for a missing key, so this is never null despite its type.
     */
    private val sentTime: Long? = bundle.getLong("google.sent_time")
    private val notificationId: String? = bundle.getString("id")
    private val googleMessageId: String? = bundle.getString("google.message_id")
    private val entryId: String? = bundle.getString("entryId")
    private val commentId: String? = bundle.getString("commentId")
    private val sender: String? = bundle.getString("from")
    private val collapseKey: String? = bundle.getString("collapse_key")
    private val channelId: String? = bundle.getString("channelIdOriginal")
    /**
     * A missing or non-numeric type becomes 0, so getType never returns null.
     */
    private val type: Int? = bundle.getString("type")?.toIntOrNull() ?: 0
    private val messageId: String? = bundle.getString("messageId")


    fun getChannelId(): String? = channelId

    fun getCommentId(): String? = commentId

    fun getEntryId(): String? = entryId

    fun getNotificationId(): String? = notificationId

    fun getType(): Int? = type

    fun hasContent(): Boolean {
        return !channelId.isNullOrEmpty() || !entryId.isNullOrEmpty()
    }
}
