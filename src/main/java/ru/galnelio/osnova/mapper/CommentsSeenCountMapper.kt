/*
 * Maps a CommentsSeen count and date either to a standalone CommentsSeenCountModel or, through
 * convertToEmbed, to the Embeds form that both entry mappers place inside DBEntry.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.models.CommentsSeenCountModel
import ru.galnelio.osnova.sdk.model.CommentsSeen

class CommentsSeenCountMapper @Inject constructor() : Mapper<CommentsSeen, CommentsSeenCountModel> {
    override fun convert(data: CommentsSeen) = CommentsSeenCountModel(
        data.count,
        data.date
    )

    fun convertToEmbed(data: CommentsSeen) = Embeds.CommentsSeenCount(data.count, data.date)
}
