/*
 * Builds a DBEntry from a legacy Entry that may be null, so each read goes through a safe call.
 * Ids, counts and flags fall back to 0 or false, and nullable fields stay null. Nested likes, HTML
 * content, seen-comments count and comment editor pass through injected sub-mappers only when
 * present; the etc-controls mapper is the one sub-mapper called even with a null value.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.mapper.embeds.EntryCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.EntryEtcControlsMapper
import ru.galnelio.osnova.mapper.embeds.EntryLikesOldMapper
import ru.galnelio.osnova.mapper.embeds.HtmlOldMapper
import ru.galnelio.osnova.sdk.model.Entry

class EntryMapper @Inject constructor(
    private val entryLikesOldMapper: EntryLikesOldMapper,
    private val htmlOldMapper: HtmlOldMapper,
    private val commentsSeenCountMapper: CommentsSeenCountMapper,
    private val etcControlsMapper: EntryEtcControlsMapper,
    private val commentEditorMapper: EntryCommentEditorMapper
) : Mapper<Entry?, DBEntry> {
    /**
     * Counters are assembled here from commentsCount and favoritesCount rather than by a counters
     * mapper, with reposts left null. A null entry still yields an object: id, authorId, subsiteId
     * and repostAuthorId of 0, every flag false, and counters of 0 comments and 0 favorites.
     */
    override fun convert(entry: Entry?) = DBEntry(
        id = entry?.id ?: 0,
        title = entry?.title,
        date = entry?.date,
        hitsCount = entry?.hitsCount ?: 0,
        isFavorited = entry?.isFavorited ?: false,
        isLikesEnabled = entry?.isEnabledLikes ?: false,
        isCommentsEnabled = entry?.isEnabledComments ?: false,
        isEditorial = entry?.isEditorial ?: false,
        isPinned = entry?.isPinned ?: false,
        isRepost = entry?.isRepost ?: false,
        isPromoted = entry?.isPromoted ?: false,
        subscribedToThreads = entry?.subscribedToThreads ?: false,
        audioUrl = entry?.audioUrl,
        canEdit = entry?.canEdit ?: false,
        isShowThanks = entry?.isShowThanks ?: false,
        isStillUpdating = entry?.isStillUpdating ?: false,
        isFilledEditors = entry?.isFilledEditors ?: false,
        authorId = entry?.author?.id ?: 0,
        coAuthorId = entry?.coAuthor?.id,
        subsiteId = entry?.subsite?.id ?: 0,
        repostAuthorId = entry?.repost?.author?.id ?: 0,
        counters = Embeds.EntryCounters(
            comments = entry?.commentsCount ?: 0,
            favorites = entry?.favoritesCount ?: 0,
            reposts = null
        ),
        likes = entry?.likes?.let { entryLikesOldMapper.convert(it) },
        html = entry?.entryContent?.let { htmlOldMapper.convert(it) },
        commentsSeenCount = entry?.commentsSeenCount?.let { commentsSeenCountMapper.convertToEmbed(it) },
        etcControls = etcControlsMapper.convert(entry?.etcControls),
        commentEditor = entry?.commentEditor?.let { commentEditorMapper.convert(it) },
        inAppIsOffline = entry?.isOffline ?: false,
        inAppIsNative = entry?.isNative ?: false,
        type = entry?.type
    )
}
