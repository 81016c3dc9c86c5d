/*
 * Turns an API messenger channel into its database entity, folding the channel's last message into
 * an embedded record and choosing one picture URL. Channels whose last message has no id are
 * stored with no embedded last message.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBMessengerChannel
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.model.messenger.Channel

class MessengerChannelMapper @Inject constructor() : Mapper<Channel, DBMessengerChannel> {
    override fun convert(data: Channel): DBMessengerChannel = with(data) {
        val lastMessage = data.lastMessage
        val embedLastMessage = when {
            // The embed is built only when the last message has a non-null id. The id is stored as
            // a string, and the media list is reduced to its size, which is 0 when media is null.
            lastMessage?.id != null -> Embeds.MessengerLastMessage(
                lastMessage.id.toString(),
                lastMessage.type,
                lastMessage.author?.id,
                lastMessage.author?.title,
                lastMessage.author?.lastSeen,
                lastMessage.text,
                lastMessage.status,
                lastMessage.removed,
                lastMessage.dtCreatedToLong,
                lastMessage.media?.size ?: 0,
                lastMessage.params)
            else -> null
        }

        // A null channel id is stored as an empty string. The picture is a 310 crop URL taken from
        // the picture data's uuid; if that call returns null, the square crop of the plain picture
        // is used instead.
        return@with DBMessengerChannel(
            idOriginal,
            id.orEmpty(),
            type,
            title,
            description,
            LeonardoOsnova.getCropUrl(pictureData?.data?.uuid, 310)
                ?: LeonardoOsnova.getSquareCropUrl(picture, 310),
            embedLastMessage,
            dtCreated,
            dtUpdated,
            dtLeave,
            pendingAcceptance,
            role,
            membersCount,
            unreadCount,
            isMuted,
            isEnabledMessenger,
            isIgnored,
            ignoredType,
            isBanned,
            isVerified,
            isInexistent,
            isNew
        )
    }
}
