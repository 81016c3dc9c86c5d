/*
 * Exposes comment draft operations to callers by passing each one to CommentsRepository.
 */
package ru.galnelio.osnova.comments

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.models.CommentDraftModel

class CommentsUseCaseImpl @Inject constructor(
    private val commentsService: CommentsService,
    private val commentsRepository: CommentsRepository,
): CommentsUseCase {
    override fun observeDraft(id: Int): Flow<CommentDraftModel?> = commentsRepository.observeDraft(id)

    override suspend fun deleteDraft(id: Int) {
        commentsRepository.deleteDraft(id)
    }

    /**
     * Wraps the entry id, the text and the optional reply target in a CommentDraftModel and saves
     * it through the repository; a null replyCommentId is passed on as null.
     */
    override suspend fun sendComment(entryId: Int, text: String, replyCommentId: Int?) {
        commentsRepository.saveDraft(CommentDraftModel(
            entryId = entryId,
            text = text,
            replyCommentId = replyCommentId,
        ))
    }
}
