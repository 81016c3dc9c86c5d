/*
 * Turns messenger models from the network layer into database rows for MessengerDao, and passes
 * the DAO's channel and message reads through. The write methods share one pattern: each input
 * goes through the author, channel, message and attach mappers, the results gather in local lists,
 * and the lists reach the DAO in one call. Attachments are tied to their message only through
 * toDbAttachments, which stamps the message id and list position on each.
 */
package ru.galnelio.osnova.storage

import androidx.lifecycle.LiveData
import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.dao.MessengerDao
import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.entities.DBMessengerAuthor
import ru.galnelio.osnova.db.entities.DBMessengerChannel
import ru.galnelio.osnova.db.entities.DBMessengerMessage
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO
import ru.galnelio.osnova.db.pojo.MessengerMessagePOJO
import ru.galnelio.osnova.mapper.AttachMapper
import ru.galnelio.osnova.mapper.MessengerAuthorMapper
import ru.galnelio.osnova.mapper.MessengerChannelMapper
import ru.galnelio.osnova.mapper.MessengerMessageMapper
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.sdk.model.messenger.Channel
import ru.galnelio.osnova.sdk.model.messenger.Message

class MessengerRepository @Inject constructor(
    database: AppDatabase,
    private val messengerDao: MessengerDao,
    private val attachMapper: AttachMapper,
    private val messengerAuthorMapper: MessengerAuthorMapper,
    private val messengerChannelMapper: MessengerChannelMapper,
    private val messengerMessageMapper: MessengerMessageMapper
) : Repo<MessengerDao>(database) {

    /**
     * Always returns a list, so a null messageId or a null or empty attaches gives an empty one.
     * With messageId "m1" and three attaches, the rows get positions 0, 1 and 2, each with mId
     * "m1".
     */
    private fun toDbAttachments(messageId: String?, attaches: List<Attach>?): List<DBAttach> {
        val result = mutableListOf<DBAttach>()
        if (messageId != null && !attaches.isNullOrEmpty()) {
            attaches.mapIndexedTo(result) { i, it -> toDbAttach(messageId, i, it) }
        }
        return result
    }

    private fun toDbAttach(messageId: String, index: Int, attach: Attach): DBAttach {
        // The list position is kept as the index, and mId is set on the converted row afterwards.
        // So the owning message id wins over any mId the mapper filled in.
        return attachMapper.convertWithTag(attach, "", 0, index).apply {
            mId = messageId
        }
    }

    fun removeMessages(channelId: String, messageIds: List<String>) {
        messengerDao.updateMembers(channelId, messageIds)
    }

    /**
     * Unlike the other writers here, this one suspends; the rest call the DAO on the caller's
     * thread.
     */
    suspend fun deleteChannel(channelId: String) {
        messengerDao.clearChannel(channelId)
    }

    /**
     * Writes one message through deleteMessageData keyed by messageId, with an empty channel
     * list, plus its author, the reply's author and its media.
     */
    fun insertMessageWithAuthors(
        messageId: String,
        message: Message,
        index: Int
    ) {
        val messages = ArrayList<DBMessengerMessage>()
        val authors = ArrayList<DBMessengerAuthor>()
        val attachments = ArrayList<DBAttach>()
        // The author of a replied message is stored along with the message
        val reply = message.replyTo
        // A reply counts only when it has a non-empty id; then its author is added to the list
        // ahead of the message's own author.
        if (
            reply != null &&
            !reply.id.isNullOrEmpty()
        ) {
            val replyChannelId = reply.channel?.id
            if (replyChannelId != null) {
                Embeds.MessengerChannel(
                    replyChannelId,
                    message.channel?.idOriginal,
                    message.channel?.type ?: 0
                )
            }
            val replyAuthor = messengerAuthorMapper.convert(reply.author)
            if (replyAuthor != null) authors.add(replyAuthor)
        }
        // The reply is passed even when it was skipped above. The channel the mapper sets is kept
        // here, whereas saveMessages replaces it.
        val dbMessage = messengerMessageMapper.convertWithReplyTo(message, reply)
        val dbAuthor = messengerAuthorMapper.convert(message.author)
        if (dbAuthor != null) authors.add(dbAuthor)
        messages.add(dbMessage)
        // Insert attachments of the message if present
        val messageAttaches = message.media ?: listOf()
        // Attachments are owned by the mapped message's messageId, not by the messageId argument.
        attachments.addAll(toDbAttachments(dbMessage.messageId, messageAttaches))
        // After the key and the empty list, the lists follow the order used by
        // messengerDao.insert: messages, attachments, authors.
        messengerDao.deleteMessageData(
            messageId,
            listOf(),
            messages,
            attachments,
            authors
        )
    }

    fun markAuthorsOnline(authorIds: List<Long>) {
        messengerDao.deleteMessages(authorIds, "Онлайн")
    }

    fun setChannelReadTime(channelId: String, time: Long) {
        messengerDao.countMessagesSince(channelId, time)
    }

    /**
     * Passes reset as true, while saveChannel keeps the default false.
     */
    fun saveChannels(channels: List<Channel>) {
        insertChannels(channels, true)
    }

    fun updateMessageState(messageId: String, state: Int) {
        messengerDao.setChannelLastMessage(messageId, state)
    }

    fun saveChannel(channel: Channel) {
        insertChannels(listOf(channel))
    }

    /**
     * Attachments are converted against message.messageId, and the channel and author lists go
     * empty. A null attachments list still saves the message.
     */
    fun saveMessageWithAttachments(
        message: DBMessengerMessage,
        attachments: List<Attach>?
    ) {
        messengerDao.insert(
            listOf(),
            listOf(message),
            toDbAttachments(message.messageId, attachments),
            listOf()
        )
    }

    /**
     * For each channel, collects the channel row, its members mapped with idOriginal (null results
     * dropped), the last message's author and that message's attachments. The last message itself
     * is not passed as a message, because the message list stays empty. An empty channels list
     * still makes one DAO call with empty lists.
     */
    fun insertChannels(
        channels: List<Channel>,
        reset: Boolean = false
    ) {
        val conversations = ArrayList<DBMessengerChannel>()
        val authors = ArrayList<DBMessengerAuthor>()
        val attaches = ArrayList<DBAttach>()
        for (channel in channels) {
            val dbConversation = messengerChannelMapper.convert(channel)
            val conversationAuthors = channel.members.orEmpty().mapNotNull {
                messengerAuthorMapper.convertWithChannel(it, channel.idOriginal)
            }
            val lastMessage = channel.lastMessage
            val lastAuthor = messengerAuthorMapper.convert(lastMessage?.author)
            conversations.add(dbConversation)
            if (lastAuthor != null) authors.add(lastAuthor)
            authors.addAll(conversationAuthors)
            // A channel with no last message, or one whose last message has a null id, adds no
            // attachments.
            attaches.addAll(toDbAttachments(channel.lastMessage?.id, channel.lastMessage?.media))
        }
        messengerDao.insert(
            conversations,
            listOf(),
            attaches,
            authors,
            reset
        )
    }

    /**
     * A null id makes no DAO call.
     */
    fun deleteMessageById(messageId: String?) {
        if (messageId != null) messengerDao.deleteChannelMessages(messageId)
    }

    fun getChannelLive(channelId: String): LiveData<MessengerChannelPOJO> {
        return messengerDao.getChannelLiveData(channelId)
    }

    fun getMessage(messageId: String): MessengerMessagePOJO? {
        return messengerDao.getMessage(messageId)
    }

    fun getChannelMessages(channelId: String): LiveData<List<MessengerMessagePOJO>> {
        return messengerDao.getMessagesLiveData(channelId)
    }

    fun getChannels(): LiveData<List<MessengerChannelPOJO>> {
        return messengerDao.getChannelsLiveData()
    }

    fun getTotalCount(): Int {
        return messengerDao.countChannels()
    }

    /**
     * A message with a null id is skipped by saveMessages, and the returned count is dropped.
     */
    fun saveMessage(channelId: String, message: Message) {
        saveMessages(channelId, listOf(message))
    }

    /**
     * The return value is the input size, not the number stored: three messages, one of them with
     * a null id, return 3 while two rows are written. All rows go to the DAO in one insert with an
     * empty channel list.
     */
    fun saveMessages(
        channelId: String,
        messages: List<Message>
    ): Int {
        val dbMessages = ArrayList<DBMessengerMessage>()
        val dbAttachments = ArrayList<DBAttach>()
        val dbAuthors = ArrayList<DBMessengerAuthor>()
        for (message in messages) {
            if (message.id != null) {
                // The author of a replied message is stored along with the message
                val reply = message.replyTo
                if (reply != null && !reply.id.isNullOrEmpty()) {
                    val replyChannelId = reply.channel?.id
                    if (replyChannelId != null) {
                        Embeds.MessengerChannel(
                            replyChannelId,
                            message.channel?.idOriginal,
                            message.channel?.type ?: 0
                        )
                    }
                    val replyAuthor = messengerAuthorMapper.convert(reply.author)
                    if (replyAuthor != null) dbAuthors.add(replyAuthor)
                }
                // copy swaps the mapped channel embed for one built from channelId, so every
                // message lands in the requested channel. idOriginal and type still come from
                // message.channel, with type 0 when it is null.
                val dbMessage = messengerMessageMapper.convertWithReplyTo(message, reply)
                    .copy(channel = Embeds.MessengerChannel(channelId, message.channel?.idOriginal, message.channel?.type ?: 0))
                dbMessages.add(dbMessage)
                // Insert attachments of the message if present
                val messageAttaches = message.media ?: listOf()
                dbAttachments.addAll(toDbAttachments(dbMessage.messageId, messageAttaches))

                val dbAuthor = messengerAuthorMapper.convert(message.author)
                if (dbAuthor != null) dbAuthors.add(dbAuthor)
            }
        }
        messengerDao.insert(
            listOf(),
            dbMessages,
            dbAttachments,
            dbAuthors
        )
        return messages.size
    }
}
