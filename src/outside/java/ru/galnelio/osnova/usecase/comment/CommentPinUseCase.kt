/*
 * Pins or unpins a comment through the API, then writes the returned result into the comments
 * repository.
 */
package ru.galnelio.osnova.usecase.comment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.base.UseCase

class CommentPinUseCase @Inject constructor(
    private val commentsRepo: CommentsRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<CommentPinUseCase.Params, Unit>(dispatcher) {

    data class Params(val commentId: Int, val pin: Boolean)

    override suspend fun execute(params: Params) {
        /**
         * A null result throws before the repository is touched, so local state changes only after
         * the server has answered.
         */
        val response = api.methods().commentPin(params.commentId, params.pin).result ?: throw Exception("При запросе произошла ошибка")
        commentsRepo.saveCommentPin(response)
    }
}
