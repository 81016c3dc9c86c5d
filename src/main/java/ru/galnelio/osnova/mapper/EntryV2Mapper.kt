/*
 * Builds a DBEntry from the newer EntryV2 model and, beyond what EntryMapper sets, fills
 * dateFavorite, isRepostedByMe and isBlur. Scalars are copied directly. Nested HTML, counters,
 * seen-comments count, likes and comment editor go through injected sub-mappers only when present,
 * while etc-controls are always passed to their mapper, even when null.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.mapper.embeds.EntryCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.EntryCountersMapper
import ru.galnelio.osnova.mapper.embeds.EntryEtcControlsMapper
import ru.galnelio.osnova.mapper.embeds.EntryLikesMapper
import ru.galnelio.osnova.mapper.embeds.HtmlMapper
import ru.galnelio.osnova.sdk.model.EntryV2

class EntryV2Mapper @Inject constructor(
    private val htmlMapper: HtmlMapper,
    private val countersMapper: EntryCountersMapper,
    private val commentsSeenCountMapper: CommentsSeenCountMapper,
    private val likesMapper: EntryLikesMapper,
    private val etcControlsMapper: EntryEtcControlsMapper,
    private val commentEditorMapper: EntryCommentEditorMapper
) : Mapper<EntryV2, DBEntry> {
    /**
     * subsiteId prefers the embedded subsite's id and falls back to the plain subsiteId field,
     * while author and repost author ids fall back to 0 when missing. Counters come wholesale from
     * countersMapper, so a missing counters object leaves the DBEntry counters null.
     */
    override fun convert(data: EntryV2) = DBEntry(
        id = data.id,
        authorId = data.author?.id ?: 0,
        subsiteId = data.subsite?.id ?: data.subsiteId,
        title = data.title,
        date = data.date,
        dateFavorite = data.dateFavorite,
        hitsCount = data.hitsCount,
        isCommentsEnabled = data.isCommentsEnabled,
        isLikesEnabled = data.isLikesEnabled,
        isFavorited = data.isFavorited,
        isRepost = data.isRepost,
        isPinned = data.isPinned,
        canEdit = data.canEdit,
        repostAuthorId = data.repost?.author?.id ?: 0,
        isRepostedByMe = data.isRepostedByMe,
        subscribedToThreads = data.subscribedToThreads,
        isShowThanks = data.isShowThanks,
        isStillUpdating = data.isStillUpdating,
        isFilledEditors = data.isFilledEditors,
        isEditorial = data.isEditorial,
        isPromoted = data.isPromoted,
        isBlur = data.isBlur,
        audioUrl = data.audioUrl,
        coAuthorId = data.coAuthor?.id,
        html = data.html?.let { htmlMapper.convert(it) },
        counters = data.counters?.let { countersMapper.convert(it) },
        commentsSeenCount = data.commentsSeenCount?.let { commentsSeenCountMapper.convertToEmbed(it) },
        likes = data.likes?.let { likesMapper.convert(it) },
        etcControls = etcControlsMapper.convert(data.etcControls),
        commentEditor = data.commentEditor?.let { commentEditorMapper.convert(it) },
        inAppIsOffline = data.isOffline,
        inAppIsNative = data.isNative(),
        inAppIsQuizNative = data.isNative(),
        type = data.type
    )
}
