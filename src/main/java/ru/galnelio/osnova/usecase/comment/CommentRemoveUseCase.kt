/*
 * Deletes one comment, or its whole branch when removeBranch is set, through the matching API
 * method. It then removes the same data from the local comments store. The store receives the
 * server's removal result, not the comment id.
 */
package ru.galnelio.osnova.usecase.comment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.base.UseCase

class CommentRemoveUseCase @Inject constructor(
    private val methods: OsnovaMethods.Methods,
    private val commentsRepo: CommentsRepo,
    dispatcher: CoroutineDispatcher
) : UseCase<CommentRemoveUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        if (params.removeBranch) {
            val result = methods.commentRemoveBranch(params.commentId).result
            // A missing result and one with isRemoved false both count as failure and throw,
            // leaving local data untouched.
            if (result == null || !result.isRemoved) {
                throw Exception("При запросе произошла ошибка")
            }

            commentsRepo.removeCommentBranch(result)
        } else {
            val result = methods.commentRemove(params.commentId).result
            if (result == null || !result.isRemoved) {
                throw Exception("При запросе произошла ошибка")
            }

            commentsRepo.removeComment(result)
        }
    }

    data class Params(
        val commentId: Int,
        val removeBranch: Boolean
    )
}
