/*
 * Exposes comment actions to screens: watching an entry's draft, sending a comment (optionally as
 * a reply), and discarding the draft.
 */
package ru.galnelio.osnova.comments

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.models.CommentDraftModel

interface CommentsUseCase {
    fun observeDraft(entryId: Int): Flow<CommentDraftModel?>

    /**
     * replyToId may be null, unlike entryId.
     */
    suspend fun sendComment(entryId: Int, text: String, replyToId: Int?)

    suspend fun deleteDraft(entryId: Int)
}
