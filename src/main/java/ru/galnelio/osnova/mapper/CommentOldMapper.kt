/*
 * Turns a legacy API comment into a DBComment row, copying most fields directly and handing likes,
 * etc-controls and donate data to injected sub-mappers. convertWithTag runs convert first and then
 * stamps the built row, so the tag fields are set after everything else.
 */
package ru.galnelio.osnova.mapper

import java.util.regex.Pattern

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBComment
import ru.galnelio.osnova.mapper.embeds.CommentEtcControlsMapper
import ru.galnelio.osnova.mapper.embeds.CommentLikesOldMapper
import ru.galnelio.osnova.mapper.embeds.DonateMapper
import ru.galnelio.osnova.sdk.model.CommentOld

class CommentOldMapper @Inject constructor(
    private val likesMapper: CommentLikesOldMapper,
    private val etcControlsMapper: CommentEtcControlsMapper,
    private val donateMapper: DonateMapper
) : Mapper<CommentOld, DBComment> {
    /**
     * Attachments are dropped when the comment is deleted, etcControls is mapped only when
     * present, and inAppPosition repeats position.
     */
    override fun convert(data: CommentOld) = DBComment(
        position = data.position,
        commentId = data.id,
        authorId = data.author?.id,
        date = data.date,
        isFavorited = data.isFavorited,
        isEdited = data.isEdited,
        entryId = data.entry?.id,
        attaches = if (data.isDeleted) null else data.attaches,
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
        // Whether the text contains the party popper emoji; null when there is no text
        inAppHasParty = data.text?.let { Pattern.compile("\uD83C\uDF89").matcher(it).find() },
        inAppPosition = data.position
    )

    fun convertWithTag(comment: CommentOld, tag: String): DBComment =
        convert(comment).apply {
            inAppTagName = tag
            // Scopes the hash to the tag, so the same comment under two tags gets two values: tag
            // "feed" and id 42 give "feed-42".
            entityHash = "$tag-${comment.id}"
        }
}
