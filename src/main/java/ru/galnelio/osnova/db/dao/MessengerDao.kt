/*
 * Declares storage operations for messenger channels, messages, attachments, authors and channel
 * settings, read mainly as LiveData and written through inserts, deletes and single-field updates.
 * The default insert optionally wipes everything through deleteAll, then writes channels,
 * messages, attachments and authors in that order, turning null lists into empty ones.
 * deleteMessageData removes one message's attachments and the message itself, then calls that
 * insert without clearing. clearChannel and deleteChannelData run the same two channel deletes,
 * the first as a suspend function and the second as a blocking one.
 */
package ru.galnelio.osnova.db.dao

import androidx.lifecycle.LiveData

import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.entities.DBMessengerAuthor
import ru.galnelio.osnova.db.entities.DBMessengerChannel
import ru.galnelio.osnova.db.entities.DBMessengerChannelSettings
import ru.galnelio.osnova.db.entities.DBMessengerMessage
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO
import ru.galnelio.osnova.db.pojo.MessengerMessagePOJO

interface MessengerDao {
    fun getChannelsLiveData(): LiveData<List<MessengerChannelPOJO>>

    fun getChannelLiveData(channelId: String): LiveData<MessengerChannelPOJO>

    fun getMessagesLiveData(channelId: String): LiveData<List<MessengerMessagePOJO>>

    fun setChannelLastMessage(channelId: String, createdAt: Int)

    fun updateMembers(channelId: String, members: List<String>)

    fun setChannelMuted(channelId: String, isMuted: Boolean)

    suspend fun setChannelHidden(channelId: String, isHidden: Boolean)

    fun setUnreadCount(channelId: String, count: Int)

    fun deleteChannelMessages(channelId: String)

    fun deleteMessages(ids: List<Long>, channelId: String)

    fun deleteMessage(messageId: String)

    fun deleteChannelAuthors(channelId: String)

    fun deleteMessageAttachments(messageId: String)

    fun deleteAll()

    fun getMessage(messageId: String): MessengerMessagePOJO

    fun getChannelSettings(channelId: String): DBMessengerChannelSettings

    fun countMessagesSince(channelId: String, time: Long): Int

    fun countChannels(): Int

    suspend fun updateMuteSetting(id: String, isMuted: Boolean, until: Int)

    fun insertChannelSettings(channelSettings: DBMessengerChannelSettings)

    fun insertChannels(channels: List<DBMessengerChannel>?)

    fun insertMessages(messages: List<DBMessengerMessage>?)

    fun insertAttachments(attaches: List<DBAttach>?)

    fun insertAuthors(authors: List<DBMessengerAuthor>?)

    // With clear set, all stored messenger data is dropped before inserting
    fun insert(channels: List<DBMessengerChannel>?, messages: List<DBMessengerMessage>?, attaches: List<DBAttach>?, authors: List<DBMessengerAuthor>?, clear: Boolean = false) {
        if (clear) {
            deleteAll()
        }
        // Order is channels, messages, attachments, authors; a null argument is written as an
        // empty list, not skipped.
        insertChannels(channels ?: emptyList())
        insertMessages(messages ?: emptyList())
        insertAttachments(attaches ?: emptyList())
        insertAuthors(authors ?: emptyList())
    }

    /**
     * Suspend variant of deleteChannelData: authors first, then messages; the channel row itself
     * is left in place.
     */
    suspend fun clearChannel(channelId: String) {
        deleteChannelAuthors(channelId)
        deleteChannelMessages(channelId)
    }

    /**
     * Same steps as clearChannel, but blocking, so callers must be off the main thread.
     */
    fun deleteChannelData(channelId: String) {
        deleteChannelAuthors(channelId)
        deleteChannelMessages(channelId)
    }

    fun deleteMessageData(
        messageId: String,
        channels: List<DBMessengerChannel>?,
        messages: List<DBMessengerMessage>?,
        attaches: List<DBAttach>?,
        authors: List<DBMessengerAuthor>?
    ) {
        // Attachments are removed before their message, then the passed lists are inserted with
        // clear left false, so other stored messenger data is kept.
        deleteMessageAttachments(messageId)
        deleteMessage(messageId)
        insert(
            channels ?: emptyList(),
            messages ?: emptyList(),
            attaches ?: emptyList(),
            authors ?: emptyList()
        )
    }

    suspend fun messengerChannelLeave(channelId: String)
}
