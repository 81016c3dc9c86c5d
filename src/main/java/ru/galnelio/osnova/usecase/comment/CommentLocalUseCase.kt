/*
 * Reads one stored comment from CommentsRepo by comment id and tag and returns it as a
 * CommentPOJO, turning a missing row into an exception.
 */
package ru.galnelio.osnova.usecase.comment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.base.UseCase

open class CommentLocalUseCase @Inject constructor(
    private val commentsRepo: CommentsRepo,
    dispatcher: CoroutineDispatcher
): UseCase<CommentLocalUseCase.Params, CommentPOJO>(dispatcher) {
    override suspend fun execute(params: Params): CommentPOJO {
        // A null lookup, meaning no comment for that id and tag, surfaces as a generic Exception
        // with a fixed Russian message.
        return commentsRepo.getCommentForTag(params.commentId, params.tag) ?: throw Exception("При запросе произошла ошибка")
    }

    data class Params(val commentId: Int, val tag: String)
}
