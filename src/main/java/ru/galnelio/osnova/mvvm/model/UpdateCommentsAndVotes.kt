package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.models.WsVote
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler

/**
 * Votes are never dropped by entry; only their state is masked.
 */
suspend fun EntryModel.updateCommentsAndVotes(payload: FeedEventsHandler.WebSocketPayload.CommentsPayload) {
    val currentId = entryId

    // Comments without an entry, or belonging to this entry, are kept; a vote's state is kept only for the current user.
    commentsRepo.updateCommentsAndVotes(
        list = payload.newComments.filter { comment -> comment.entry?.id == null || comment.entry?.id == currentId },
        updated = payload.editedComments.filter { comment -> comment.entry?.id == null || comment.entry?.id == currentId },
        votes = payload.commentsVotes.map { vote ->
            val isCurrentUser = auth.subsite?.isCurrentHash(vote.userHash) ?: false
            // Other users' votes keep id, count and hash but lose state; with no subsite, no vote
            // is current.
            WsVote(vote.id, vote.count, vote.userHash, vote.state.takeIf { isCurrentUser })
        },
        tag = draftText.orEmpty(),
        entryId = entryId
    )
}
