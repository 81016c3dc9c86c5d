/*
 * Builds a DBComment row from an API Comment. It copies most fields directly, reduces author and
 * entry to their ids, and hands likes, the extra controls and donation data to their injected
 * mappers. convertWithTag runs convert and then adds a tag name and a key built from the tag and
 * comment id.
 */
package ru.galnelio.osnova.mapper

import java.util.regex.Pattern

import javax.inject.Inject

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBComment
import ru.galnelio.osnova.mapper.embeds.CommentEtcControlsMapper
import ru.galnelio.osnova.mapper.embeds.CommentLikesMapper
import ru.galnelio.osnova.mapper.embeds.DonateMapper
import ru.galnelio.osnova.sdk.model.Comment

class CommentMapper @Inject constructor(
    private val likesMapper: CommentLikesMapper,
    private val etcControlsMapper: CommentEtcControlsMapper,
    private val donateMapper: DonateMapper
) : Mapper<Comment, DBComment> {
    override fun convert(data: Comment): DBComment {
        // Attachments are kept only for comments not marked deleted. etcControls is converted only
        // when present, while likes and donate go to their mappers even when null. position fills
        // both position and inAppPosition.
        return DBComment(
            position = data.position,
            commentId = data.id,
            authorId = data.author?.id,
            date = data.date,
            lastModificationDate = data.lastModificationDate,
            isFavorited = data.isFavorited,
            dateFavorite = data.dateFavorite,
            isEdited = data.isEdited,
            entryId = data.entry?.id,
            attaches = if (!data.isDeleted) data.media else null,
            level = data.level,
            isPinned = data.isPinned,
            isIgnored = data.isIgnored,
            isRemoved = data.isRemoved,
            replyTo = data.replyTo,
            text = data.text,
            likes = likesMapper.convert(data.likes),
            etcControls = data.etcControls?.let { etcControlsMapper.convert(it) },
            donate = donateMapper.convert(data.donate),
            hasBranch = data.hasBranch,
            isPinnedTop = data.isPinnedTop,
            isPinnedBottom = data.isPinnedBottom,
            // set when the text contains the party popper emoji
            inAppHasParty = data.text?.let { Pattern.compile("\uD83C\uDF89").matcher(it) }?.find(),
            inAppPosition = data.position
        )
    }

    fun convertWithTag(comment: Comment, tag: String): DBComment = convert(comment).apply {
        inAppTagName = tag
        // The key joins tag and comment id with a hyphen, so tag "popular" and id 42 give
        // "popular-42". The same comment under two tags therefore gets two keys.
        entityHash = "${tag}-${comment.id}"
    }
}
