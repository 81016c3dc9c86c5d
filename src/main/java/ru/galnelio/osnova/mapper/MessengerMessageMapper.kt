/*
 * Turns an API messenger message into its database entity. A plain conversion leaves the reply
 * empty, and a second entry point attaches a summary of the quoted message afterwards.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBMessengerMessage
import ru.galnelio.osnova.sdk.model.messenger.Message

class MessengerMessageMapper @Inject constructor() : Mapper<Message, DBMessengerMessage> {
    override fun convert(data: Message): DBMessengerMessage = with(data) {
        // replyTo is always null here. A missing channel is embedded with an empty id and type 0,
        // so the embed is never null.
        return@with DBMessengerMessage(
            messageId = id.orEmpty(),
            type = type,
            status = status,
            authorId = author?.id,
            text = text,
            replyTo = null,
            removed = removed,
            dtCreated = dtCreatedToLong,
            channel = Embeds.MessengerChannel(channel?.id ?: "", channel?.idOriginal, channel?.type ?: 0),
            paramsJson = params
        )
    }

    /**
     * Runs the plain conversion and then overwrites replyTo on the result. The reply embed is
     * created only when the original message exists and has a non-empty id, which is why the !!
     * below cannot throw. Its media is reduced to a count, which is 0 when media is null.
     */
    fun convertWithReplyTo(message: Message, original: Message?): DBMessengerMessage {
        return convert(message).apply {
            replyTo = when {
                original == null || original.id.isNullOrEmpty() -> null
                else -> Embeds.MessengerReplyTo(
                    id = original.id!!,
                    type = original.type,
                    authorId = original.author?.id,
                    authorTitle = original.author?.title,
                    status = original.status,
                    text = original.text,
                    removed = original.removed,
                    mediaCount = original.media?.size ?: 0
                )
            }
        }
    }
}
