/*
 * Sends a report on a comment, with a chosen reason id, through the API.
 */
package ru.galnelio.osnova.usecase.comment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class CommentReportUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<CommentReportUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        // The response is not inspected, so execute finishes once this call returns.
        api.methods.commentReport(params.commentId, params.reasonId)
    }

    data class Params(val commentId: Int, val reasonId: Int)
}
