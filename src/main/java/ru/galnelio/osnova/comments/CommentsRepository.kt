/*
 * Declares storage for comment drafts: a stream whose value may be null, and suspending calls that
 * save or delete a draft.
 */
package ru.galnelio.osnova.comments

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.models.CommentDraftModel

/**
 * Drafts are keyed by entry id.
 */
interface CommentsRepository {
    fun observeDraft(entryId: Int): Flow<CommentDraftModel?>

    suspend fun saveDraft(model: CommentDraftModel)

    suspend fun deleteDraft(entryId: Int)
}
