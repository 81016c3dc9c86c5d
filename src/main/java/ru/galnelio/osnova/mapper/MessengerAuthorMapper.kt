/*
 * Turns a messenger Author into a DBMessengerAuthor and returns null for a null author. The
 * channel id is left empty by convert and filled only by convertWithChannel.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBMessengerAuthor
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.model.messenger.Author

class MessengerAuthorMapper @Inject constructor() : Mapper<Author?, DBMessengerAuthor?> {
    override fun convert(author: Author?): DBMessengerAuthor? {
        author ?: return null

        val uuid = author.pictureData?.data?.uuid
        // Prefers a crop built from the picture data's uuid and falls back to a square crop of the
        // picture field when that yields null.
        val crop = LeonardoOsnova.getCropUrl(uuid, 310) ?: LeonardoOsnova.getSquareCropUrl(author.picture, 310)

        return DBMessengerAuthor(
            chId = "",
            id = author.id ?: "",
            isBanned = author.isBanned,
            isVerified = author.isVerified,
            lastSeen = author.lastSeen,
            picture = crop,
            title = author.title
        )
    }

    fun convertWithChannel(author: Author, channelId: String)
        = convert(author)?.apply {
            chId = channelId
        }

}
